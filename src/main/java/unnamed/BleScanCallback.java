package unnamed;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import java.util.Iterator;
import java.util.List;

public final class BleScanCallback extends ScanCallback {
            /**
             * Single and batched results go through the same handler on the callback thread. Only
             * scan failures are posted to the main handler.
             */
            public final void onScanResult(int i, ScanResult scanResult) {
                    BleScanner.reportScanResult(scanResult);
            }

            public final void onBatchScanResults(List<ScanResult> results) {
                    Iterator<ScanResult> iterator = results.iterator();
                    while (iterator.hasNext()) {
                            BleScanner.reportScanResult(iterator.next());
                    }
            }

            public final void onScanFailed(int errorCode) {
                    BleScanner.mainHandler.post(new ScanFailedTask(errorCode));
            }
        }
