/*
 * send only forwards to sendWithReply, so an implementor supplies sendWithReply and
 * setMessageHandler alone.
 */
package unnamed;

import java.nio.ByteBuffer;

/** Sends messages on named channels and routes incoming ones to their handlers. */
public interface MessageTransport {
    void sendWithReply(String channel, ByteBuffer message, ReplyCallback callback);

    void setMessageHandler(String channel, MessageHandler handler);

    default void send(String channel, ByteBuffer message, ReplyCallback callback) {
        sendWithReply(channel, message, callback);
    }
}
