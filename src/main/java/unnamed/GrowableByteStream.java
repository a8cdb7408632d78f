/*
 * Exposes ByteArrayOutputStream's array as is; after 3 writes the default 32-byte array holds 3
 * meaningful bytes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public final class GrowableByteStream extends ByteArrayOutputStream {
    /** The backing array without a copy. Only its first size() bytes are written. */
    public byte[] buffer() {
        return buf;
    }
}
