/*
 * Robolectric tests for BleScanner through the dhk/sensors channel and its event stream: which
 * filters and scan modes watch and discover start, how restarts within ten seconds of the last
 * start are delayed to one posted restart, how scan results and failures reach a listening UI, and
 * how adapter state changes pause and resume scanning. A shadow scanner records active scans and
 * their callbacks, the main looper's clock is advanced by later, and events are read back from
 * messages sent to the UI engine.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.*;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import io.flutter.embedding.engine.FlutterJNI.Message;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

@RunWith(RobolectricTestRunner.class)
public class BleScannerTest {
    static final String S = "dhk/sensors", E = "dhk/sensors/events", A = "AA:BB:CC:DD:EE:FF",
            B = "11:22:33:44:55:66";
    Application app;
    BluetoothAdapter adapter;
    ShadowBluetoothLeScanner scanner;

    @Before
    public void setUp() {
        BleScanner.eventSink = null;
        BleScanner.lowLatency = false;
        BleScanner.scanCallback = null;
        // A start far in the past keeps the first scan of each test outside the restart window.
        BleScanner.lastScanStart = -100_000L;
        BleScanner.restartScheduled = false;
        BleScanner.deviceFilters = ImmutableEmptyList.INSTANCE;
        app = RuntimeEnvironment.getApplication();
        // Scan permission and an enabled adapter are needed before any scan can start.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN");
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        scanner = shadowOf(adapter.getBluetoothLeScanner());
        Ui.start();
    }

    static void later(long ms) {
        // Advancing the main looper's clock runs any delayed restart that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    ShadowBluetoothLeScanner.ScanParams scan() {
        // Every check expects exactly one active scan, so a restart must replace the old scan.
        assertEquals(1, scanner.getActiveScans().size());
        return scanner.getActiveScans().get(0);
    }

    static void state(boolean scanning, boolean discovering) {
        assertEquals(Map.of("scanning", scanning, "discovering", discovering), Ui.call(S, "state", null));
    }

    void adapter(boolean on) {
        shadowOf(adapter).setEnabled(on);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        Ui.idle();
    }

    static List<Object> keys(List<ScanFilter> filters) {
        return filters.stream().map(f -> f.getDeviceAddress() != null ? f.getDeviceAddress()
                : f.getDeviceName() != null ? f.getDeviceName()
                : f.getServiceDataUuid() != null ? f.getServiceDataUuid().toString().substring(4, 8)
                : (Object) f.getManufacturerId()).collect(Collectors.toList());
    }

    ScanResult result(String address, byte[] raw, long agoMs) {
        // The timestamp lies agoMs earlier on the elapsed-realtime clock; a null raw gives a
        // result without a scan record.
        return new ScanResult(adapter.getRemoteDevice(address), raw == null ? null : ScanRecord.parseFromBytes(raw),
                -60, SystemClock.elapsedRealtimeNanos() - agoMs * 1_000_000L);
    }

    static List<Message> events() {
        return Ui.engine().sent.stream().filter(m -> m.channel.equals(E)).collect(Collectors.toList());
    }

    static Object lastEvent() {
        List<Message> e = events();
        // Decodes the latest event as an envelope; an error envelope throws FlutterErrorException,
        // which the failure test catches.
        return StandardCallCodec.INSTANCE.decodeEnvelope(ByteBuffer.wrap(e.get(e.size() - 1).data));
    }

    @Test
    public void watchBuildsFiltersPerSpecAndRestarts() {
        assertNull(Ui.call(S, "watch", List.of(Map.of("address", A, "family", "bthome"),
                Map.of("family", "xiaomiCustom"), Map.of("family", "govee"),
                Map.of("family", "thermopro", "name", "TP"), Map.of("family", "thermopro"),
                Map.of("family", "switchbot"), Map.of("address", "bad", "family", "other"))));
        ScanCallback first = scan().scanCallback();
        // The seven specs give these ten filters in order, and watching scans in low-power mode.
        assertEquals(List.of(A, "fcd2", "181c", "181a", 0xEC88, 0x0001, 0x8801, "TP", "fd3d", 0x0969),
                keys(scan().scanFilters()));
        assertEquals(ScanSettings.SCAN_MODE_LOW_POWER, scan().scanSettings().getScanMode());
        // Waiting 10 seconds leaves the window, so the next watch restarts at once with a new
        // callback and only B's filter.
        later(10_000);
        Ui.call(S, "watch", List.of(Map.of("address", B)));
        assertNotSame(first, scan().scanCallback());
        assertEquals(List.of(B), keys(scan().scanFilters()));
        later(10_000);
        // A non-list argument stops scanning.
        Ui.call(S, "watch", "all");
        assertTrue(scanner.getActiveScans().isEmpty());
        state(false, false);
    }

    @Test
    public void discoverScansEverythingInLowLatency() {
        Ui.call(S, "discover", true);
        assertTrue(scan().scanFilters().isEmpty());
        assertEquals(ScanSettings.SCAN_MODE_LOW_LATENCY, scan().scanSettings().getScanMode());
        state(true, true);
        later(10_000);
        // The non-Boolean "yes" ends discovery and stops the scan.
        Ui.call(S, "discover", "yes");
        assertTrue(scanner.getActiveScans().isEmpty());
        state(false, false);
    }

    @Test
    public void restartWindowPostsOneDelayedRestart() {
        Ui.call(S, "watch", List.of(Map.of("address", A)));
        ScanCallback first = scan().scanCallback();
        // The scan began at 0; discover at 4000 ms posts one restart due at 10000 ms, and the
        // second discover posts no other, so the old scan is still active at 9900.
        later(4_000);
        Ui.call(S, "discover", true);
        Ui.call(S, "discover", true);
        later(5_900);
        assertSame(first, scan().scanCallback());
        // At 10000 the posted restart runs discovery without filters and clears restartScheduled.
        later(100);
        assertNotSame(first, scan().scanCallback());
        assertTrue(scan().scanFilters().isEmpty());
        assertFalse(BleScanner.restartScheduled);
    }

    @Test
    public void scanResultsReachAListeningUi() {
        Ui.call(S, "discover", true);
        ScanCallback cb = scan().scanCallback();
        assertNull(Ui.call(E, "listen", null));
        byte[] raw = {2, 1, 6};
        long before = System.currentTimeMillis();
        cb.onScanResult(1, result(A, raw, 250));
        Ui.idle();
        Map<?, ?> event = (Map<?, ?>) lastEvent();
        assertEquals(A, event.get("address"));
        assertArrayEquals(raw, (byte[]) event.get("raw"));
        assertEquals(-60, event.get("rssi"));
        // The event time is the result's wall-clock time; the result was 250 ms old, so t plus 250
        // lies between before and now.
        long t = (Long) event.get("t") + 250;
        assertTrue(t >= before && t <= System.currentTimeMillis());
        int count = events().size();
        cb.onBatchScanResults(List.of(result(B, raw, 0), result(A, null, 0)));
        Ui.idle();
        // Only B's result has a record, so the batch adds a single event.
        assertEquals(count + 1, events().size());
        assertEquals(B, ((Map<?, ?>) lastEvent()).get("address"));
        Ui.call(E, "cancel", null);
        // After cancel the sink is null, so no event is added.
        cb.onScanResult(1, result(A, raw, 0));
        Ui.idle();
        assertEquals(count + 1, events().size());
    }

    @Test
    public void adapterOffAndOnAndScanFailure() {
        Ui.call(S, "discover", true);
        adapter(false);
        // With the adapter off the scan stops, while discovery stays wanted.
        state(false, true);
        later(10_000);
        // After 10 seconds, turning the adapter on resumes the discovery scan.
        adapter(true);
        state(true, true);
        Ui.call(E, "listen", null);
        // Scan failure code 2 stops scanning and reaches the UI as an error event whose details
        // are 2.
        BleScanner.scanCallback.onScanFailed(2);
        Ui.idle();
        state(false, true);
        assertEquals(2, assertThrows(FlutterErrorException.class, BleScannerTest::lastEvent).details);
    }
}
