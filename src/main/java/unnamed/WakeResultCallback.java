/*
 * Calls PendingResult.finish to end the broadcast's asynchronous work; a PendingResult may be
 * finished only once, so this task runs once, after the work.
 */
package unnamed;

import android.content.BroadcastReceiver;

/** Finishes the alarm broadcast once its work is done. */
public final class WakeResultCallback implements Runnable {
    public final BroadcastReceiver.PendingResult result;

    public WakeResultCallback(BroadcastReceiver.PendingResult result) {
        this.result = result;
    }

    @Override
    public void run() {
        result.finish();
    }
}
