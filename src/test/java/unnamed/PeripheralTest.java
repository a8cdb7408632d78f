/*
 * Drives BleController through its "dhk/peripheral/" channels as the UI does, against
 * Robolectric's Bluetooth and permission shadows. The setup grants the permissions, starts the app
 * and enables the adapter, then reaches the controller through the handler registered for command
 * 0. peripheral encodes the arguments as one list, sends it, runs the main thread and decodes the
 * reply list; states collects every call the app sent on the state channel, in order. A success
 * reply is a list holding one null, and a failure is [class name, message, details].
 */
package unnamed;

import static android.Manifest.permission.BLUETOOTH_ADVERTISE;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.os.ParcelUuid;

import io.flutter.embedding.engine.FlutterJNI;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(RobolectricTestRunner.class)
public class PeripheralTest {
    /**
     * The reply of a command that succeeds with no value.
     */
    private static final List<Object> OK = Arrays.asList((Object) null);
    /**
     * Its id 7 is what state messages carry back for this callback.
     */
    private final ResultCallback callback = new ResultCallback(7);
    private final AdvertisePayload payload = new AdvertisePayload(false, 0x59, new byte[]{9});
    private BleController controller;

    @Before
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BLUETOOTH_ADVERTISE, BLUETOOTH_CONNECT);
        Ui.start();
        adapter().setEnabled(true);
        MessageHandlerEntry entry = (MessageHandlerEntry) BaseActivity.messenger.handlers.get("dhk/peripheral/0");
        // Unwraps the nested targets of the registered handler to reach the controller, so it
        // depends on that nesting.
        controller = (BleController) ((BleCommandHandler) ((AppEnvironment) entry.handler).target).target;
    }

    /** A command without arguments goes as an empty message, as the UI sends it; null is an empty reply. */
    private static List<Object> peripheral(int id, Object... args) {
        // Stays null when there are no arguments.
        ByteBuffer message = null;
        if (args.length > 0) {
            GrowableByteStream stream = new GrowableByteStream();
            StandardSerializer.INSTANCE.writeValue(stream, Arrays.asList(args));
            message = ByteBuffer.allocate(stream.size()).put(stream.toByteArray());
        }
        ByteBuffer reply = Ui.send("dhk/peripheral/" + id, message);
        // The reply is read in native byte order, the same order used throughout these tests.
        return reply == null ? null : (List<Object>) StandardSerializer.INSTANCE.readValue(reply.order(ByteOrder.nativeOrder()));
    }

    private static List<Object> states() {
        List<Object> states = new ArrayList<>();
        // Scans everything the engine recorded in this run, so the list is in emission order and
        // grows as earlier commands add to it.
        for (FlutterJNI.Message message : Ui.engine().sent) {
            if (message.channel.equals("dhk/peripheral/state")) {
                states.add(StandardCallCodec.INSTANCE.decodeMethodCall(ByteBuffer.wrap(message.data)).arguments);
            }
        }
        return states;
    }

    private static ShadowBluetoothAdapter adapter() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter());
    }

    @Test
    public void servicesAreKeptById() {
        byte[] icon = {1, 2};
        assertEquals(OK, peripheral(0, "a", icon, "Heater"));
        peripheral(0, "b", new byte[0], "Fan");
        // Command 1 answers the icon stored by command 0 for that id.
        assertArrayEquals(icon, (byte[]) peripheral(1, "a").get(0));
        // An unknown id answers with a null value.
        assertEquals(OK, peripheral(1, "z"));
        // Command 3 answers a service's position: "b" is 1 after "a" and "b" are added.
        assertEquals(List.of(1L), peripheral(3, "b"));
        assertEquals(OK, peripheral(7, "a"));
        // Once command 7 removes "a", "b" moves to 0; a missing id answers null.
        assertEquals(List.of(0L), peripheral(3, "b"));
        assertEquals(OK, peripheral(3, "a"));
        // Command 9 answers a map with the remaining service ids and the controller state.
        Map<?, ?> snapshot = (Map<?, ?>) peripheral(9).get(0);
        assertEquals(List.of("b"), snapshot.get("services"));
        assertEquals(ControllerState.IDLE, snapshot.get("state"));
        peripheral(8);
        // After command 8 no service is left, so "b" answers null.
        assertEquals(OK, peripheral(3, "b"));
    }

    @Test
    public void stateAndStatus() {
        assertEquals(List.of(ControllerState.IDLE), peripheral(2));
        assertEquals(List.of(PeripheralStatus.READY), peripheral(4));
        adapter().setEnabled(false);
        // Turning the adapter off changes the status to BLUETOOTH_OFF.
        assertEquals(List.of(PeripheralStatus.BLUETOOTH_OFF), peripheral(4));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(BLUETOOTH_CONNECT);
        // A missing permission answers UNAUTHORIZED even while the adapter is off, so permission
        // is checked first.
        assertEquals(List.of(PeripheralStatus.UNAUTHORIZED), peripheral(4));
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // No Bluetooth support wins over both, so UNSUPPORTED comes before the other states.
        assertEquals(List.of(PeripheralStatus.UNSUPPORTED), peripheral(4));
    }

    @Test
    public void advertisingStartsReportsAndStops() {
        assertEquals(OK, peripheral(5));
        // Stopping while idle succeeds and sends no state change.
        assertTrue(states().isEmpty());
        UUID uuid = UUID.randomUUID();
        // A service UUID is sent as two longs, most significant first.
        List<Long> description = List.of(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
        assertEquals(OK, peripheral(10, List.of(description), "s1", 1000L, payload, callback));
        AdvertiseData data = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser()).getLastAdvertisingData();
        assertEquals(List.of(new ParcelUuid(uuid)), data.getServiceUuids());
        assertArrayEquals(new byte[]{9}, data.getManufacturerSpecificData().get(0x59));
        // One state change, ADVERTISING, carrying the callback id and a null second value.
        assertEquals(List.of(Arrays.asList(ControllerState.ADVERTISING, Arrays.asList(7L, null))), states());
        assertEquals(List.of(ControllerState.ADVERTISING), peripheral(2));
        // A running advertisement keeps its GATT server in the controller's connection field.
        BluetoothGattServer server = (BluetoothGattServer) controller.connection;
        assertEquals(OK, peripheral(5));
        // Stopping sends STOPPING and then IDLE after the first message, and closes the server.
        assertEquals(List.of(Arrays.asList(ControllerState.STOPPING, null), Arrays.asList(ControllerState.IDLE, null)), states().subList(1, 3));
        assertTrue(shadowOf(server).isClosed());
        assertEquals(List.of(ControllerState.IDLE), peripheral(2));
        peripheral(10, List.of(), "s2", null, payload, callback);
        // Starting again with no services and a null third argument reports ADVERTISING as the
        // fourth state.
        assertEquals(Arrays.asList(ControllerState.ADVERTISING, Arrays.asList(7L, null)), states().get(3));
    }

    @Test
    public void settingsApplyAndFailedStartKeepsState() {
        // Settings of mode 2, tx power 3, not connectable, applied before the start.
        peripheral(6, new PeripheralSettings(2, 3, false));
        peripheral(10, List.of(), "s1", null, payload, callback);
        // With connectable false, no server is opened.
        assertNull(controller.connection);
        peripheral(10, List.of(), "s2", null, payload, new ResultCallback(8));
        // A second start while advertising keeps the state ADVERTISING and reports the new
        // callback id with the already-started error code.
        assertEquals(Arrays.asList(ControllerState.ADVERTISING, List.of(8L, (long) AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED)), states().get(1));
    }

    @Test
    public void failuresAnswerCodeMessageDetailsAndMalformedMessagesAnEmptyReply() {
        adapter().setEnabled(false);
        adapter().setBleScanAlwaysAvailable(false);
        // With the adapter off and scanning not always available, the start fails and the reply's
        // first value is the exception's simple name.
        assertEquals("NullPointerException", peripheral(10, List.of(), "s1", null, payload, callback).get(0));
        adapter().setEnabled(true);
        List<Object> other = peripheral(10, List.of(), "s1", 200000L, payload, callback);
        assertEquals("IllegalArgumentException", other.get(0));
        // A third argument of 200000 is refused; the details begin with the cause and then the
        // stack trace.
        assertTrue(((String) other.get(2)).startsWith("Cause: null, Stacktrace: java.lang.IllegalArgumentException"));
        // An argument of the wrong type gets an empty reply, not an error list.
        assertNull(peripheral(3, 5L));
    }

    @Test
    public void codecCarriesPeripheralValues() {
        GrowableByteStream stream = new GrowableByteStream();
        StandardSerializer.INSTANCE.writeValue(stream, Arrays.asList(PeripheralStatus.READY, BluetoothState.UNSUPPORTED,
                ControllerState.STOPPING, new PeripheralSettings(1, 3, false), payload, callback));
        List<Object> values = (List<Object>) StandardSerializer.INSTANCE.readValue(ByteBuffer.wrap(stream.toByteArray()).order(ByteOrder.nativeOrder()));
        // BluetoothState.UNSUPPORTED decodes as PeripheralStatus.UNSUPPORTED, so both are written
        // with the same encoding.
        assertEquals(List.of(PeripheralStatus.READY, PeripheralStatus.UNSUPPORTED, ControllerState.STOPPING), values.subList(0, 3));
        PeripheralSettings settings = (PeripheralSettings) values.get(3);
        assertEquals(List.of(1, 3, false), List.of(settings.mode, settings.txPower, settings.connectable));
        AdvertisePayload decoded = (AdvertisePayload) values.get(4);
        assertFalse(decoded.includeName);
        assertEquals(0x59, decoded.manufacturerId);
        assertArrayEquals(new byte[]{9}, decoded.manufacturerData);
        assertEquals(7L, ((ResultCallback) values.get(5)).id);
    }
}
