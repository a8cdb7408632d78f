/*
 * Started by the UI's listen and stopped by its cancel.
 */
package unnamed;

/** Runs an event stream: the UI's listen hands it a sink, its cancel ends the stream. */
public interface ChannelObserver {
    void onListen(Object arguments, EventSink events);

    void onCancel(Object arguments);
}
