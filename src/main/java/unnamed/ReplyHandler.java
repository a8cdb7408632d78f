/*
 * One class serves both directions of a method channel, and the target's type depends on caseId: a
 * MethodResult for replies, an AppEnvironment for results. reply decodes the UI's envelope and
 * routes it to success, error or notImplemented. The result methods encode an envelope, or null
 * for notImplemented, and complete the pending reply with it.
 */
package unnamed;

import android.util.Log;

import java.nio.ByteBuffer;

/**
 * caseId 1: the UI's reply to an outgoing call, handed to a MethodResult. caseId 2: the result of an
 * incoming call, sent back through the reply as an envelope.
 */
public final class ReplyHandler implements ReplyCallback, MethodCallResult {
    public final int caseId;
    public final ChannelSender sender;
    public final Object target;

    public ReplyHandler(int caseId, ChannelSender sender, Object target) {
        this.caseId = caseId;
        this.sender = sender;
        this.target = target;
    }

    @Override
    public void reply(ByteBuffer reply) {
        MethodResult callback = (MethodResult) target;
        try {
            if (reply == null) {
                callback.notImplemented();
                return;
            }
            try {
                callback.onSuccess(sender.codec.decodeEnvelope(reply));
            } catch (FlutterErrorException e) {
                callback.onError(e.code, e.getMessage(), e.details);
            }
        } catch (RuntimeException e) {
            Log.e("MethodChannel#" + sender.topic, "Failed to handle method call result", e);
        }
    }

    @Override
    public void success(Object result) {
        ((AppEnvironment) target).complete(sender.codec.encodeSuccessEnvelope(result));
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        ((AppEnvironment) target).complete(sender.codec.encodeErrorEnvelopeWithDetails(errorCode, errorMessage, errorDetails));
    }

    @Override
    public void notImplemented() {
        ((AppEnvironment) target).complete(null);
    }
}
