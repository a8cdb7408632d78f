/*
 * Converts method calls and their replies to and from direct ByteBuffers, using StandardSerializer
 * for every value. A reply envelope starts with one status byte: 0 for success followed by the
 * value, or 1 for an error followed by code, message and details. The decoders set native byte
 * order first. Leftover bytes or wrong value types raise IllegalArgumentException, and a
 * well-formed error envelope is thrown as FlutterErrorException. Every encoder copies the
 * serialized bytes into a buffer of exactly the written size.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class StandardCallCodec implements CallCodec {
    /**
     * Created once in the static initializer. The codec has no fields, so one instance serves all
     * callers.
     */
    public static final StandardCallCodec INSTANCE;

    static {
        INSTANCE = new StandardCallCodec();
    }

    /**
     * Writes the method name and then the arguments with no status byte, the same layout
     * decodeMethodCall reads back.
     */
    @Override  // unnamed.CallCodec
    public ByteBuffer encodeMethodCall(AppEnvironment call) {
        GrowableByteStream stream = new GrowableByteStream();
        StandardSerializer serializer = StandardSerializer.INSTANCE;
        serializer.writeValue(stream, call.method);
        serializer.writeValue(stream, call.arguments);
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(stream.size());
        byteBuffer.put(stream.buffer(), 0, stream.size());
        return byteBuffer;
    }

    /**
     * Any Throwable raised while writing is rethrown through sneakyThrow, so checked exceptions
     * pass up without a throws clause.
     */
    @Override  // unnamed.CallCodec
    public ByteBuffer encodeSuccessEnvelope(Object value) {
        try {
            GrowableByteStream stream = new GrowableByteStream();
            stream.write(0);
            StandardSerializer.INSTANCE.writeValue(stream, value);
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(stream.size());
            byteBuffer.put(stream.buffer(), 0, stream.size());
            return byteBuffer;
        }
        catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override  // unnamed.CallCodec
    public AppEnvironment decodeMethodCall(ByteBuffer byteBuffer) {
        // Native order is set on the caller's buffer itself and stays set after the method
        // returns.
        byteBuffer.order(ByteOrder.nativeOrder());
        StandardSerializer serializer = StandardSerializer.INSTANCE;
        Object method = serializer.readValue(byteBuffer);
        Object arguments = serializer.readValue(byteBuffer);
        // The name must decode as a String and the two values must use up the whole buffer. A
        // numeric name, or any trailing byte, fails.
        if((method instanceof String) && !byteBuffer.hasRemaining()) {
            return new AppEnvironment(arguments, ((String)method));
        }
        throw new IllegalArgumentException("Method call corrupted");
    }

    @Override  // unnamed.CallCodec
    public Object decodeEnvelope(ByteBuffer byteBuffer) {
        byteBuffer.order(ByteOrder.nativeOrder());
        // get() consumes the status byte, so the serializer starts reading at the first value.
        switch(byteBuffer.get()) {
            case 0: {
                Object value = StandardSerializer.INSTANCE.readValue(byteBuffer);
                if(!byteBuffer.hasRemaining()) {
                    return value;
                }
                // A success envelope with trailing data is read again as an error envelope.
            }
            case 1: {
                StandardSerializer serializer = StandardSerializer.INSTANCE;
                Object code = serializer.readValue(byteBuffer);
                Object message = serializer.readValue(byteBuffer);
                Object details = serializer.readValue(byteBuffer);
                // A valid error needs a String code, a null or String message, and no trailing
                // bytes. The details may be any decoded value, including null.
                if((code instanceof String) && (message == null || message instanceof String) && !byteBuffer.hasRemaining()) {
                    throw new FlutterErrorException(((String)code), ((String)message), details);
                }
                break;
            }
            default: {
                break;
            }
        }
        throw new IllegalArgumentException("Envelope corrupted");
    }

    /**
     * Writes four values after status byte 1: the fixed code "error", the message, a null, and
     * then the stack trace.
     */
    @Override  // unnamed.CallCodec
    public ByteBuffer encodeErrorEnvelope(String message, String stackTrace) throws IOException {
        GrowableByteStream stream = new GrowableByteStream();
        stream.write(1);
        StandardSerializer serializer = StandardSerializer.INSTANCE;
        serializer.writeValue(stream, "error");
        serializer.writeValue(stream, message);
        serializer.writeValue(stream, null);
        serializer.writeValue(stream, stackTrace);
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(stream.size());
        byteBuffer.put(stream.buffer(), 0, stream.size());
        return byteBuffer;
    }

    @Override  // unnamed.CallCodec
    public ByteBuffer encodeErrorEnvelopeWithDetails(String code, String message, Object details) {
        try {
            GrowableByteStream stream = new GrowableByteStream();
            stream.write(1);
            StandardSerializer serializer = StandardSerializer.INSTANCE;
            serializer.writeValue(stream, code);
            serializer.writeValue(stream, message);
            // A Throwable in details is written as its stack-trace text from
            // Log.getStackTraceString.
            if((details instanceof Throwable)) {
                details = Log.getStackTraceString(((Throwable)details));
            }
            serializer.writeValue(stream, details);
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(stream.size());
            byteBuffer.put(stream.buffer(), 0, stream.size());
            return byteBuffer;
        }
        catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
