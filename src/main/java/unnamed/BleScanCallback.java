package unnamed;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;

import java.util.Iterator;
import java.util.List;

public final class BleScanCallback extends ScanCallback {
            /**
             * Single and batched results go through the same handler on the callback thread. Only
             * scan failures are posted to the main handler.
             */
            public final void onScanResult(int i, ScanResult scanResult) {
                    Handler handler = BleScanner.mainHandler;
                    BleScanner.reportScanResult(scanResult);
            }

            public final void onBatchScanResults(List<ScanResult> list) {
                    Handler handler = BleScanner.mainHandler;
                    Iterator<ScanResult> iterator = list.iterator();
                    while (iterator.hasNext()) {
                            BleScanner.reportScanResult(iterator.next());
                    }
            }

            public final void onScanFailed(int i) {
                    BleScanner.mainHandler.post(new ScanFailedTask(i));
            }
        }
