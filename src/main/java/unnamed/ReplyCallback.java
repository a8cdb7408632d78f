/*
 * ReplyHandler implements this and decodes the buffer as an envelope.
 */
package unnamed;

import java.nio.ByteBuffer;

/** Receives the UI's answer to one outgoing message; null when the UI has no handler for it. */
public interface ReplyCallback {
    void reply(ByteBuffer reply);
}
