/*
 * Runs the delayed BLE scan restart that BleScanner scheduled.
 */
package unnamed;

import android.content.Context;

/** caseId 3: the delayed scan restart; once it runs, the next restart may be scheduled again. */
public final class ContextTask implements Runnable {
    public final Context context;
    public final int caseId;

    public ContextTask(Context context, int caseId) {
        this.context = context;
        this.caseId = caseId;
    }

    @Override
    public void run() {
        // The flag is cleared before the restart, so the restart itself may schedule the next one.
        BleScanner.restartScheduled = false;
        BleScanner.restartScan(context);
    }
}
