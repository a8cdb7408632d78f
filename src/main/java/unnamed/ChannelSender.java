/*
 * Sends encoded method calls on one named topic of a message transport and installs the handlers
 * that receive calls on that topic. A codec turns each call into a ByteBuffer before it goes to
 * the transport; it is StandardCallCodec.INSTANCE unless one is given.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ChannelSender {

    public final MessageTransport transport;
    public final String topic;
    public final CallCodec codec;

    public ChannelSender(final HostMessenger transport, final String topic) {

        this.transport = transport;
        this.topic = topic;
        this.codec = StandardCallCodec.INSTANCE;
    }

    public ChannelSender(final MessageTransport transport, final String topic) {

        this(transport, topic, StandardCallCodec.INSTANCE);
    }

    public ChannelSender(final MessageTransport transport, final String topic, final CallCodec codec) {

        this.transport = transport;
        this.topic = topic;
        this.codec = codec;
    }

    public void send(final String method, final Object arguments, final MethodResult callback) {

        AppEnvironment methodCall = new AppEnvironment(arguments, method);
        ByteBuffer message = this.codec.encodeMethodCall(methodCall);
        ReplyHandler reply;

        // Without a callback no reply handler is built, so the transport is given null for the
        // reply.
        if (callback == null) {
            reply = null;
        } else {
            reply = new ReplyHandler(1, this, callback);
        }

        this.transport.send(this.topic, message, reply);
    }

    public void setHandler(final CallHandler handler) {

        final var environment = new AppEnvironment(10, this, handler);
        this.transport.setMessageHandler(this.topic, environment);
    }

    public void setObserver(final ChannelObserver observer) {

        ObserverRegistration registration = new ObserverRegistration(this, observer);
        // Registers under the same topic as setHandler, with ObserverRegistration as the wrapper
        // instead of AppEnvironment.
        this.transport.setMessageHandler(this.topic, registration);
    }
}
