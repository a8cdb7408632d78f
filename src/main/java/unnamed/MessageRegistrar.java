/*
 * The replyId ties a message to the reply it later expects, and ties a reply to the message it
 * answers.
 */
package unnamed;

import java.nio.ByteBuffer;

/** What the engine delivers to the app: a message from the UI, and the UI's reply to a message. */
public interface MessageRegistrar {
    void handleMessageFromDart(String channel, ByteBuffer message, int replyId, long messageData);

    void handlePlatformMessageResponse(int replyId, ByteBuffer reply);
}
