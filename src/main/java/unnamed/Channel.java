/*
 * Sets both the method handler and the stream observer on one ChannelSender, so one channel name
 * carries calls and events.
 */
package unnamed;

/** A method channel and an event channel on one name, carried by a ChannelSender. */
public final class Channel {
    public final ChannelSender sender;

    public Channel(MessageBus messenger, String name) {
        this.sender = new ChannelSender(messenger, name);
    }

    public void setCallHandler(CallHandler handler) {
        sender.setHandler(handler);
    }

    public void setStreamHandler(ChannelObserver observer) {
        sender.setObserver(observer);
    }
}
