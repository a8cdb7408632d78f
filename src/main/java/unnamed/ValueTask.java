/*
 * Delivers one event when run, reading BleScanner.eventSink at that moment, so an event queued
 * before the UI cancels is dropped once the sink is null.
 */
package unnamed;

/** caseId 3: hands one scan event to a listening UI, on the main thread. */
public final class ValueTask implements Runnable {
    public final int caseId;
    public final Object value;

    public ValueTask(int caseId, Object value) {
        this.caseId = caseId;
        this.value = value;
    }

    @Override
    public void run() {
        EventSink sink = BleScanner.eventSink;
        if (sink != null) {
            sink.success(value);
        }
    }
}
