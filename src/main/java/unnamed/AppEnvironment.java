/*
 * Carries method calls and replies between the UI messenger and the app's handlers. A case-11
 * handler decodes the raw message and passes the value to its inner handler with a case-12 reply.
 * That reply encodes the answer and forwards it to the case-14 reply, which writes it back through
 * FlutterJNI at most once. The default handle path decodes a method call with the sender's codec
 * and answers through a ReplyHandler, turning a thrown RuntimeException into an error envelope.
 */
package unnamed;

import android.app.Notification;
import android.util.Log;

import io.flutter.embedding.engine.FlutterJNI;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

/**
 * One class serves several roles, picked by caseId: 0 a method call (method and arguments), 10 the
 * handler that runs incoming calls through a CallHandler, 11 the handler that decodes a message into
 * its value (null for an empty message) for an inner handler, 12 the reply that encodes that
 * handler's value, 13 a big-text notification style whose text is arguments, and 14 the reply that
 * sends bytes back to the UI.
 */
public final class AppEnvironment implements MessageHandler {
    /**
     * Built as a case-0 method call with no arguments.
     */
    private static final AppEnvironment instance = new AppEnvironment(null, "");

    public final int caseId;
    public Object method;
    public Object arguments;
    public final ChannelSender sender;
    public final Object target;
    public final FlutterJNI flutterJni;
    /**
     * Identifies the pending UI message that a case-14 reply answers; only FlutterJNI's response
     * callbacks read it.
     */
    public final int replyId;
    /** Set once a reply is sent; a reply goes out at most once. */
    public boolean done;

    public AppEnvironment(Object arguments, String method) {
        this(0, arguments, method, null, null, null, 0);
    }

    public AppEnvironment(int caseId, ChannelSender sender, CallHandler handler) {
        this(caseId, null, null, sender, handler, null, 0);
    }

    public AppEnvironment(int caseId, MessageHandler handler) {
        this(caseId, null, null, null, handler, null, 0);
    }

    /** The big-text style; the flag is not used. */
    public AppEnvironment(int caseId, boolean unused) {
        this(caseId, null, null, null, null, null, 0);
    }

    public AppEnvironment(FlutterJNI flutterJni, int replyId) {
        this(14, null, null, null, null, flutterJni, replyId);
    }

    /**
     * Every public constructor ends here; fields a case does not use stay null or 0.
     */
    private AppEnvironment(int caseId, Object arguments, Object method, ChannelSender sender, Object target, FlutterJNI flutterJni, int replyId) {
        this.caseId = caseId;
        this.arguments = arguments;
        this.method = method;
        this.sender = sender;
        this.target = target;
        this.flutterJni = flutterJni;
        this.replyId = replyId;
    }

    /** The process-wide instance, there before any messenger. */
    public static AppEnvironment getInstance() {
        return instance;
    }

    /** One argument of a call: null without arguments, else the entry of a Map. */
    public Object argument(String key) {
        // With no arguments, any key yields null; arguments that are not a Map, such as a bare
        // String, throw ClassCastException.
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof Map) {
            return ((Map) arguments).get(key);
        }
        throw new ClassCastException();
    }

    @Override
    public void handle(Object message, AppEnvironment reply) {
        // Only 11 has its own branch; every other caseId takes the default, which needs sender set
        // and target to be a CallHandler, as for case 10.
        switch (this.caseId) {
            case 11: {
                // An empty message is the value null. A malformed one throws out of handle, as
                // BleCommandHandler's own casts do.
                ByteBuffer buffer = (ByteBuffer) message;
                // The buffer is read in native byte order; the value and a case-12 reply wrapping
                // this reply go to the inner handler.
                Object value = buffer == null ? null : StandardSerializer.INSTANCE.readValue(buffer.order(ByteOrder.nativeOrder()));
                ((MessageHandler) target).handle(value, new AppEnvironment(12, reply));
                return;
            }
            default: {
                CallCodec codec = sender.codec;
                // Decoding sits inside the try, so a malformed call gets an error envelope just as
                // a throwing handler does.
                try {
                    ((CallHandler) target).handleMethodCall(codec.decodeMethodCall((ByteBuffer) message), new ReplyHandler(2, sender, reply));
                } catch (RuntimeException e) {
                    Log.e("MethodChannel#" + sender.topic, "Failed to handle method call", e);
                    try {
                        // The envelope carries the exception's message and its stack trace; if
                        // encoding throws IOException, it is dropped and no reply goes out from
                        // here.
                        reply.complete(codec.encodeErrorEnvelope(e.getMessage(), Log.getStackTraceString(e)));
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /** Sends the answer: the bytes back to the UI (14), or the value encoded first (12). */
    public void complete(Object reply) {
        switch (this.caseId) {
            case 12: {
                // A null value stays null and reaches the case-14 reply, which sends the empty
                // response.
                ByteBuffer encoded = null;
                if (reply != null) {
                    GrowableByteStream stream = new GrowableByteStream();
                    StandardSerializer.INSTANCE.writeValue(stream, reply);
                    // The direct buffer is sized to the bytes written, not to the stream's backing
                    // array. After put, its position equals that size, which the case-14 path
                    // sends as the length: 5 bytes written give position 5, so 5 bytes go out.
                    encoded = ByteBuffer.allocateDirect(stream.size());
                    encoded.put(stream.buffer(), 0, stream.size());
                }
                ((AppEnvironment) target).complete(encoded);
                return;
            }
            default: {
                // DispatchTask reads done before it sends its fallback empty reply, so the two
                // never both answer.
                if (done) {
                    throw new IllegalStateException("Reply already submitted");
                }
                done = true;
                if (reply == null) {
                    flutterJni.invokePlatformMessageEmptyResponseCallback(replyId);
                } else {
                    ByteBuffer buffer = (ByteBuffer) reply;
                    // The length is the buffer's position, so a buffer must arrive with its
                    // position just past its last byte, as case 12 leaves it.
                    flutterJni.invokePlatformMessageResponseCallback(replyId, buffer, buffer.position());
                }
            }
        }
    }

    /** Applies the big-text style (13) to a notification under construction. */
    public void applyTo(Notification.Builder builder) {
        // arguments must be a CharSequence or null; anything else throws ClassCastException.
        builder.setStyle(new Notification.BigTextStyle().bigText((CharSequence) arguments));
    }
}
