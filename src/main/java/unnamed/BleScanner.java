/*
 * Scans for BLE sensor advertisements and turns each result into a map event delivered on the main
 * thread. start wires a method-call channel and an event-stream channel on the engine messenger,
 * and registers a receiver for adapter state changes on the application context. restartScan stops
 * any running scan, then starts a new one built from the static filter list or the low-latency
 * flag, with starts kept at least 10 s apart. reportScanResult packages each result as address,
 * raw bytes, rssi and wall-clock time, then posts it through mainHandler. All state lives in
 * mutable static fields shared by every caller.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Runs the BLE scan for sensor advertisements and hands the results to the main thread. */
public final class BleScanner {
    public static EventSink eventSink;
    /** When set, scans everything in low-latency mode instead of using the device filters. */
    public static boolean lowLatency;
    /** Current scan instance, null while no scan is running. */
    public static BleScanCallback scanCallback;
    /** elapsedRealtime of the last successful scan start. */
    public static long lastScanStart;
    /** Guards against scheduling two overlapping delayed restarts. */
    public static boolean restartScheduled;
    /**
     * Bound to the main looper, so posted result events and deferred restarts both run on the main
     * thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Each element is read as a map with optional "address", "family" and "name" entries. While
     * this is empty and lowLatency is false, restartScan stops the current scan but starts none.
     */
    public static List deviceFilters = ImmutableEmptyList.INSTANCE;

    /**
     * Results without a scan record or raw bytes are dropped silently; otherwise exactly one event
     * map is posted per call.
     */
    public static final void reportScanResult(ScanResult result) {
        ScanRecord scanRecord = result.getScanRecord();
        if (scanRecord != null) {
            byte[] bytes = scanRecord.getBytes();
            if (bytes != null) {
                KeyValuePair[] entries = new KeyValuePair[4];
                // Convert the result's elapsed-realtime timestamp to wall-clock milliseconds
                long timestamp = System.currentTimeMillis()
                        - (SystemClock.elapsedRealtimeNanos() - result.getTimestampNanos()) / 1000000L;
                // Worked example for t: if the result was captured 250 ms of elapsed time ago, the
                // nanosecond difference is 250,000,000, which divides to 250, so t is the current
                // wall-clock time minus 250 ms. Integer division drops any sub-millisecond
                // remainder.
                String address = result.getDevice().getAddress();
                entries[0] = new KeyValuePair("address", address);
                // The whole advertisement payload is passed through undecoded.
                entries[1] = new KeyValuePair("raw", bytes);
                entries[2] = new KeyValuePair("rssi", result.getRssi());
                entries[3] = new KeyValuePair("t", timestamp);
                Map event = MapHelper.mapOf(entries);
                ValueTask task = new ValueTask(3, event);
                mainHandler.post(task);
            }
        }
    }

    /**
     * The receiver is registered on the application context rather than the passed context, so it
     * is not tied to the caller's lifetime.
     */
    public static void start(PluginBinding binding, Context context) {
        Context applicationContext = context.getApplicationContext();
        EngineBinding engine = binding.engine;
        new Channel(engine.messenger, "dhk/sensors")
                .setCallHandler(new ContextCallHandler(applicationContext, 2));
        new Channel(engine.messenger, "dhk/sensors/events").setStreamHandler(new SimpleStreamHandler(8));
        ContextCompatHelper.registerReceiver(applicationContext, new BluetoothStateReceiver(0, applicationContext),
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Empty data with no mask matches any advertisement carrying manufacturer data for this
     * company id, whatever the payload.
     */
    public static final ScanFilter manufacturerFilter(int companyId) {
        return new ScanFilter.Builder().setManufacturerData(companyId, new byte[0]).build();
    }

    /**
     * Expands a 16-bit UUID into the Bluetooth base UUID, e.g. "fcd2" becomes
     * 0000fcd2-0000-1000-8000-00805f9b34fb, and matches any service data under it.
     */
    public static final ScanFilter serviceFilter(String uuid16) {
        return new ScanFilter.Builder()
                .setServiceData(ParcelUuid.fromString("0000" + uuid16 + "-0000-1000-8000-00805f9b34fb"), new byte[0])
                .build();
    }

    public static void restartScan(Context context) {
        // Keep scan starts at least 10 s apart; an earlier call is deferred, not dropped
        long remainingWindow = lastScanStart + 10000L - SystemClock.elapsedRealtime();
        // Example: last start at 100,000 ms and a call at 104,000 ms give 6,000, so one restart is
        // posted 6 s later. Calls arriving while a restart is already scheduled fall through and
        // do nothing.
        if (remainingWindow > 0L) {
            if (!restartScheduled) {
                restartScheduled = true;
                ContextTask task = new ContextTask(context, 3);
                mainHandler.postDelayed(task, remainingWindow);
                return;
            }
        } else {
            // The old scan is stopped before the start conditions are checked, so a call with no
            // filters and lowLatency off ends scanning entirely.
            BleScanCallback old = scanCallback;
            if (old != null) {
                // Cleared before stopping, so the field no longer refers to the old callback even
                // if stopScan throws.
                scanCallback = null;
                if (ContextCompatHelper.checkSelfPermission(context, "android.permission.BLUETOOTH_SCAN")
                        == PackageManager.PERMISSION_GRANTED) {
                    // Any failure while stopping is swallowed so the new scan can still be started
                    // below.
                    try {
                        BluetoothManager btManager = context.getSystemService(BluetoothManager.class);
                        if (btManager != null) {
                            BluetoothAdapter adapter = btManager.getAdapter();
                            if (adapter != null) {
                                BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                                if (scanner != null) {
                                    scanner.stopScan(old);
                                }
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
            // A new scan starts only when low-latency is on or at least one filter spec exists,
            // the scan permission is granted and the adapter is enabled.
            if ((lowLatency || !deviceFilters.isEmpty())
                    && ContextCompatHelper.checkSelfPermission(context, "android.permission.BLUETOOTH_SCAN")
                    == PackageManager.PERMISSION_GRANTED) {
                BluetoothManager btManager = context.getSystemService(BluetoothManager.class);
                if (btManager != null) {
                    BluetoothAdapter adapter = btManager.getAdapter();
                    if (adapter != null && adapter.isEnabled()) {
                        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                        if (scanner != null) {
                            List filters;
                            // An empty filter list makes the scanner report every advertisement.
                            if (lowLatency) {
                                filters = ImmutableEmptyList.INSTANCE;
                            } else {
                                ArrayList<ScanFilter> allFilters = new ArrayList<>();
                                // Each spec can contribute an address filter plus filters for its
                                // family. The scanner reports a result matching any one filter in
                                // the list. If no spec yields a filter, the list stays empty and
                                // nothing is filtered out.
                                for (Map filterSpec : (Iterable<Map>) deviceFilters) {
                                    ArrayList<ScanFilter> specFilters = new ArrayList<>();
                                    String address = (String) filterSpec.get("address");
                                    if (address != null) {
                                        // An invalid address is skipped rather than failing the whole scan
                                        try {
                                            specFilters.add(new ScanFilter.Builder().setDeviceAddress(address).build());
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                    String family = (String) filterSpec.get("family");
                                    if (family != null) {
                                        // A missing or unrecognised family adds no filters.
                                        switch (family) {
                                            case "bthome":
                                                specFilters.addAll(ArrayHelper.asList(new ScanFilter[]{
                                                        serviceFilter("fcd2"),
                                                        serviceFilter("181c"),
                                                }));
                                                break;
                                            case "xiaomiCustom":
                                                specFilters.add(serviceFilter("181a"));
                                                break;
                                            case "govee":
                                                specFilters.addAll(ArrayHelper.asList(new ScanFilter[]{
                                                        manufacturerFilter(0xEC88),
                                                        manufacturerFilter(0x0001),
                                                        manufacturerFilter(0x8801),
                                                }));
                                                break;
                                            case "thermopro":
                                                // Devices of this family are matched by exact
                                                // advertised name, and only when the spec supplies
                                                // one.
                                                String name = (String) filterSpec.get("name");
                                                if (name != null) {
                                                    specFilters.add(new ScanFilter.Builder()
                                                            .setDeviceName(name)
                                                            .build());
                                                }
                                                break;
                                            case "switchbot":
                                                specFilters.addAll(ArrayHelper.asList(new ScanFilter[]{
                                                        serviceFilter("fd3d"),
                                                        manufacturerFilter(0x0969),
                                                }));
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    allFilters.addAll(specFilters);
                                }
                                filters = allFilters;
                            }
                            ScanSettings.Builder builder = new ScanSettings.Builder()
                                    .setScanMode(lowLatency ? ScanSettings.SCAN_MODE_LOW_LATENCY : ScanSettings.SCAN_MODE_LOW_POWER);
                            // With hardware batching, low-power results can arrive up to 30 s late
                            // in batches. reportScanResult still derives their capture time from
                            // the result timestamp.
                            if (!lowLatency && adapter.isOffloadedScanBatchingSupported()) {
                                builder.setReportDelay(30000L);
                            }
                            ScanSettings settings = builder.build();
                            BleScanCallback callback = new BleScanCallback();
                            try {
                                // scanCallback and lastScanStart are updated only when startScan
                                // returns normally.
                                scanner.startScan(filters, settings, callback);
                                scanCallback = callback;
                                // Only on success, so a failed start can be retried immediately
                                lastScanStart = SystemClock.elapsedRealtime();
                            } catch (SecurityException | IllegalStateException e) {
                                // On a SecurityException or IllegalStateException no scan is
                                // recorded, and lastScanStart keeps its previous value, so the 10
                                // s window does not block a retry.
                                scanCallback = null;
                            }
                        }
                    }
                }
            }
        }
    }
}
