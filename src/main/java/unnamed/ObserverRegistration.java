/*
 * Bridges a ChannelObserver to an event channel. handle decodes each incoming method call, drives
 * the observer's listen and cancel, and keeps the listening flag that gates success and error.
 * Each handled call gets one reply: a success envelope, an error envelope, or null for an unknown
 * method. Events are encoded with the sender's codec and sent on its topic with no reply callback.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * The event-stream side of a channel: the UI's "listen" starts the observer with this as its sink,
 * "cancel" stops it. Events go to the UI only while it listens.
 */
public final class ObserverRegistration implements MessageHandler, EventSink {
    public final ChannelSender sender;
    public final ChannelObserver observer;
    public boolean listening;

    public ObserverRegistration(ChannelSender sender, ChannelObserver observer) {
        this.sender = sender;
        this.observer = observer;
    }

    @Override
    public void handle(Object message, AppEnvironment reply) {
        CallCodec codec = sender.codec;
        AppEnvironment call = codec.decodeMethodCall((ByteBuffer) message);
        boolean listen = "listen".equals(call.method);
        // Any other method gets a null reply and leaves the stream as it was.
        if (!listen && !"cancel".equals(call.method)) {
            reply.complete(null);
            return;
        }
        try {
            if (listen) {
                // A second listen restarts the stream.
                if (listening) {
                    observer.onCancel(null);
                }
                // The flag is set before onListen, so events the observer emits right away are
                // already delivered.
                listening = true;
                observer.onListen(call.arguments, this);
            } else {
                // A cancel without an active listen answers with an error and calls no observer.
                if (!listening) {
                    reply.complete(codec.encodeErrorEnvelopeWithDetails("error", "No active stream to cancel", null));
                    return;
                }
                listening = false;
                observer.onCancel(call.arguments);
            }
            reply.complete(codec.encodeSuccessEnvelope(null));
        } catch (RuntimeException e) {
            // A throwing observer leaves the stream stopped, and the UI gets the exception's
            // message as an error.
            listening = false;
            reply.complete(codec.encodeErrorEnvelopeWithDetails("error", e.getMessage(), null));
        }
    }

    @Override
    public void success(Object event) {
        if (listening) {
            sender.transport.send(sender.topic, sender.codec.encodeSuccessEnvelope(event), null);
        }
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        if (listening) {
            sender.transport.send(sender.topic, sender.codec.encodeErrorEnvelopeWithDetails(errorCode, errorMessage, errorDetails), null);
        }
    }
}
