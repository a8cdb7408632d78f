/*
 * Connects the scan event stream to BleScanner: listening stores the sink in the shared
 * BleScanner.eventSink, where ValueTask reads it, and cancelling sets it to null so later events
 * are dropped.
 */
package unnamed;

/** caseId 8: the stream of scan results; a listening UI gets BleScanner's events. */
public final class SimpleStreamHandler implements ChannelObserver {
    public final int caseId;

    public SimpleStreamHandler(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public void onListen(Object arguments, EventSink events) {
        BleScanner.eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        BleScanner.eventSink = null;
    }
}
