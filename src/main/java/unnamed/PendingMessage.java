package unnamed;

import java.nio.ByteBuffer;

/** A message that arrived before its channel had a handler. timestamp is the engine's message-data handle. */
public final class PendingMessage {
    public final ByteBuffer message;
    public final int id;
    public final long timestamp;

    public PendingMessage(ByteBuffer message, int id, long timestamp) {
        this.message = message;
        this.id = id;
        this.timestamp = timestamp;
    }
}
