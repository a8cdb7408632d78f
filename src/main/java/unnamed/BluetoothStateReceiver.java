/*
 * Reacts to adapter state broadcasts by restarting the BLE scan or dropping the scan callback in
 * BleScanner.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** caseId 0: the adapter turned off drops the scan; turned on, the scan starts again. */
public final class BluetoothStateReceiver extends BroadcastReceiver {
    public final int caseId;
    public final Context context;

    public BluetoothStateReceiver(int caseId, Context context) {
        this.caseId = caseId;
        this.context = context;
    }

    @Override
    public void onReceive(Context ignored, Intent intent) {
        // A missing extra reads as ERROR, which matches neither branch, so nothing happens;
        // turning-on and turning-off states are ignored too.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            BleScanner.restartScan(context);
        } else if (state == BluetoothAdapter.STATE_OFF) {
            // Only the callback reference is cleared; no scan stop is requested here.
            BleScanner.scanCallback = null;
        }
    }
}
