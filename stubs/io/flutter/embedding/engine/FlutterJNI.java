package io.flutter.embedding.engine;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MessageRegistrar;

/**
 * Stand-in for the engine's native bridge; the renderer and the UI's VM can't run here. It records
 * what the app sends towards the UI and the app's replies, and lets its holder play the UI: hand the
 * app a message on a channel, and answer a message that the app sent. It holds no app logic.
 */
public class FlutterJNI {
    /** One message from the app to the UI. */
    public static final class Message {
        public final String channel;
        public final byte[] data;
        public final int replyId;

        Message(String channel, byte[] data, int replyId) {
            this.channel = channel;
            this.data = data;
            this.replyId = replyId;
        }
    }

    public final List<Message> sent = new ArrayList<>();
    /** The app's reply to each message the UI sent, by the UI's id; null stands for an empty reply. */
    public final Map<Integer, ByteBuffer> replies = new HashMap<>();
    public float refreshRate;
    private MessageRegistrar handler;
    private int nextId = 1;

    public void setPlatformMessageHandler(MessageRegistrar handler) {
        this.handler = handler;
    }

    public void dispatchEmptyPlatformMessage(String channel, int replyId) {
        sent.add(new Message(channel, null, replyId));
    }

    /** The message is the buffer's first position bytes. */
    public void dispatchPlatformMessage(String channel, ByteBuffer message, int position, int replyId) {
        sent.add(new Message(channel, copy(message, position), replyId));
    }

    public void invokePlatformMessageResponseCallback(int replyId, ByteBuffer reply, int position) {
        replies.put(replyId, ByteBuffer.wrap(copy(reply, position)));
    }

    public void invokePlatformMessageEmptyResponseCallback(int replyId) {
        replies.put(replyId, null);
    }

    /**
     * Does nothing in this stub, unlike the engine's FlutterJNI, which passes the id to native
     * code so the memory that held that incoming message is freed.
     */
    public void cleanupMessageData(long messageData) {
    }

    public void setRefreshRateFPS(float refreshRate) {
        this.refreshRate = refreshRate;
    }

    /** The UI sends a message to the app; the app's reply appears in replies under the returned id. */
    public int sendToApp(String channel, ByteBuffer message) {
        int id = nextId++;
        ByteBuffer data = null;
        if (message != null) {
            byte[] bytes = copy(message, message.position());
            data = ByteBuffer.allocateDirect(bytes.length).put(bytes);
            data.rewind();
        }
        handler.handleMessageFromDart(channel, data, id, 0L);
        return id;
    }

    /** The UI answers the app's message replyId; null is an empty answer. */
    public void replyToApp(int replyId, ByteBuffer reply) {
        handler.handlePlatformMessageResponse(replyId, reply);
    }

    private static byte[] copy(ByteBuffer buffer, int length) {
        byte[] bytes = new byte[length];
        ByteBuffer view = buffer.duplicate();
        view.rewind();
        view.get(bytes);
        return bytes;
    }
}
