/*
 * Posted with a scan error code; run clears BleScanner's callback, then reports the code as both
 * message text and details.
 */
package unnamed;

/** A failed scan start, on the main thread: the scan is no longer recorded and a listening UI hears the code. */
public final class ScanFailedTask implements Runnable {
    public final int errorCode;

    public ScanFailedTask(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // Cleared first, so the recorded scan is gone even when no UI listens.
        BleScanner.scanCallback = null;
        EventSink sink = BleScanner.eventSink;
        if (sink != null) {
            sink.error("scanFailed", "BLE scan failed with code " + errorCode, errorCode);
        }
    }
}
