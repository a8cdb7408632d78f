/*
 * Keeps one early message with its reply id, so it can be delivered and answered after a handler
 * registers.
 */
package unnamed;

import java.nio.ByteBuffer;

/** A message that arrived before its channel had a handler. messageData is the engine's handle for it. */
public final class PendingMessage {
    public final ByteBuffer message;
    public final int id;
    public final long messageData;

    public PendingMessage(ByteBuffer message, int id, long messageData) {
        this.message = message;
        this.id = id;
        this.messageData = messageData;
    }
}
