/*
 * The codec a ChannelSender uses to turn calls and results into bytes and back.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Encodes method calls and their reply envelopes. */
public interface CallCodec {
    ByteBuffer encodeMethodCall(AppEnvironment call);

    AppEnvironment decodeMethodCall(ByteBuffer message);

    ByteBuffer encodeSuccessEnvelope(Object result);

    /**
     * Only the plain error envelope declares IOException, which callers must catch.
     */
    ByteBuffer encodeErrorEnvelope(String message, String stackTrace) throws IOException;

    ByteBuffer encodeErrorEnvelopeWithDetails(String code, String message, Object details);

    Object decodeEnvelope(ByteBuffer envelope);
}
