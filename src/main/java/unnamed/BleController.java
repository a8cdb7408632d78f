/*
 * Keeps the registered services, the advertising settings and the peripheral state, and starts BLE
 * advertisements whose outcome it reports to the UI through PeripheralStateSender.
 * startAdvertising stores the session, the pending callback and the advertiser, then hands itself
 * to the platform as the callback. onStartSuccess or onStartFailure later sends the state with the
 * pending callback's id. All access to the two service maps goes through the serviceIndices
 * monitor.
 */
package unnamed;

import android.Manifest;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The BLE peripheral: its services, its advertising and its state. It is its own advertise
 * callback, so one advertisement runs at a time.
 */
public final class BleController extends AdvertiseCallback implements BleTarget {
    public final Context context;
    public final BluetoothManager bluetoothManager;
    public final Handler handler;
    public final PeripheralStateSender stateHolder;
    /** Each service's position among the registered ones, plus 3. */
    public final Map serviceIndices = new LinkedHashMap();
    /** Each service id with the icon registered for it; nothing reads the name. */
    public final Map<String, byte[]> services = new LinkedHashMap<>();
    public ControllerState state = ControllerState.IDLE;
    /** The GATT server that centrals connect to while connectable advertising runs. */
    public Object connection;
    /**
     * Low power, medium transmit power and connectable by default. configure swaps the whole
     * object, and startAdvertising reads it when called, so a change applies to later starts only.
     */
    public PeripheralSettings settings = new PeripheralSettings(AdvertiseSettings.ADVERTISE_MODE_LOW_POWER, AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM, true);
    /** The advertiser of the running advertisement, and the start waiting for its outcome. */
    public BluetoothLeAdvertiser advertiser;
    public ResultCallback pending;
    /** The session id of the latest start, shown in the snapshot. */
    public String sessionId;

    public BleController(Context context, BinaryMessenger messenger) {
        this.context = context;
        this.bluetoothManager = context.getSystemService(BluetoothManager.class);
        // Bound to the main looper, so work posted through it runs on the UI thread.
        this.handler = new Handler(context.getMainLooper());
        this.stateHolder = new PeripheralStateSender(messenger);
    }

    public boolean hasPermissions() {
        // Both the advertise and the connect permission must be granted; one alone answers false.
        return context.checkSelfPermission(Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
    }

    public void registerService(String id, String name, byte[] icon) {
        synchronized (serviceIndices) {
            // Registering an id again replaces its icon but keeps its place, because LinkedHashMap
            // keeps the first insertion order; the name is not stored.
            services.put(id, icon);
            index();
        }
    }

    /** The icon registered for id; null for an unknown id. */
    public Object getService(String id) {
        synchronized (serviceIndices) {
            return services.get(id);
        }
    }

    public void configure(PeripheralSettings settings) {
        this.settings = settings;
    }

    public void remove(String id) {
        synchronized (serviceIndices) {
            // Removing an unknown id leaves the map unchanged; the indices are rebuilt either way,
            // so removing a from a, b, c renumbers b to 3 and c to 4.
            services.remove(id);
            index();
        }
    }

    public BleController services() {
        return this;
    }

    public void clearServices() {
        synchronized (serviceIndices) {
            services.clear();
            index();
        }
    }

    // Numbers the services in registration order from 3.
    private void index() {
        // Rebuilt from scratch so removals leave no gaps.
        serviceIndices.clear();
        for (String id : services.keySet()) {
            // The size is read before the put, so the first id gets 0 + 3 = 3 and the second 1 + 3
            // = 4.
            serviceIndices.put(id, serviceIndices.size() + 3);
        }
    }

    /** The state, the advertised session and the registered service ids. */
    public Object snapshot() {
        synchronized (serviceIndices) {
            // The id list is copied, so the snapshot does not change when services are registered
            // or removed later.
            return MapBuilder.of(new KeyValuePair[]{new KeyValuePair("state", state), new KeyValuePair("session", sessionId),
                    new KeyValuePair("services", new ArrayList<>(services.keySet()))});
        }
    }

    /**
     * Advertises each description, a 128-bit service UUID as its most and least significant bits,
     * with the payload, for timeout ms (null: no limit). The outcome reaches the UI with the state,
     * under the callback's id.
     */
    public void startAdvertising(List<List<Long>> descriptions, String sessionId, Long timeout, AdvertisePayload payload, ResultCallback callback) {
        BluetoothLeAdvertiser advertiser = bluetoothManager.getAdapter().getBluetoothLeAdvertiser();
        AdvertiseSettings advertiseSettings = new AdvertiseSettings.Builder().setAdvertiseMode(settings.mode)
                .setTxPowerLevel(settings.txPower).setConnectable(settings.connectable)
                .setTimeout(timeout == null ? 0 : timeout.intValue()).build();
        AdvertiseData.Builder data = new AdvertiseData.Builder().setIncludeDeviceName(payload.includeName);
        for (List<Long> uuid : descriptions) {
            // Each description needs two elements, the most then the least significant bits: [1,
            // 2] gives 00000000-0000-0001-0000-000000000002. A null element throws when unboxed.
            data.addServiceUuid(new ParcelUuid(new UUID(uuid.get(0), uuid.get(1))));
        }
        if (payload.manufacturerData != null) {
            data.addManufacturerData(payload.manufacturerId, payload.manufacturerData);
        }
        // Stored before the start, because the outcome callbacks read pending and may run after
        // this method returns.
        this.sessionId = sessionId;
        this.pending = callback;
        this.advertiser = advertiser;
        advertiser.startAdvertising(advertiseSettings, data.build(), this);
    }

    @Override
    public void onStartSuccess(AdvertiseSettings settingsInEffect) {
        state = ControllerState.ADVERTISING;
        // The GATT server is opened on the first connectable success and kept across later ones;
        // its empty callback ignores every server event.
        if (settings.connectable && connection == null) {
            connection = bluetoothManager.openGattServer(context, new BluetoothGattServerCallback() {
            });
        }
        // The second element, null, marks success; onStartFailure puts the error code in that
        // place.
        stateHolder.set(state, Arrays.asList(pending.id, null), new StateChangeCallback(0));
    }

    /** The state is unchanged: a second start fails while the first advertisement runs. */
    @Override
    public void onStartFailure(int errorCode) {
        // The code is widened to long to match the list's second element: error 3 gives [id, 3L].
        stateHolder.set(state, Arrays.asList(pending.id, (long) errorCode), new StateChangeCallback(0));
    }
}
