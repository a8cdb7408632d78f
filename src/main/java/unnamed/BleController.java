package unnamed;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The BLE peripheral: its services, its advertising and its state. */
public final class BleController implements BleTarget {
    public final Context context;
    public final BluetoothManager bluetoothManager;
    public final Handler handler;
    public final PeripheralStateSender stateHolder = new PeripheralStateSender();
    public final Map serviceIndices = new HashMap();
    public ControllerState state = ControllerState.IDLE;
    public Object connection;

    public BleController(Context context, BinaryMessenger messenger) {
        this.context = context;
        this.bluetoothManager = context.getSystemService(BluetoothManager.class);
        this.handler = new Handler(context.getMainLooper());
    }

    public boolean hasPermissions() {
        throw new UnsupportedOperationException("TODO");
    }

    public void registerService(String id, String name, byte[] icon) {
        throw new UnsupportedOperationException("TODO");
    }

    public Object getService(String id) {
        throw new UnsupportedOperationException("TODO");
    }

    public void configure(PeripheralSettings settings) {
        throw new UnsupportedOperationException("TODO");
    }

    public void remove(String id) {
        throw new UnsupportedOperationException("TODO");
    }

    public BleController services() {
        return this;
    }

    public void clearServices() {
        throw new UnsupportedOperationException("TODO");
    }

    public Object snapshot() {
        throw new UnsupportedOperationException("TODO");
    }

    public void startAdvertising(List<List<Long>> descriptions, String sessionId, Long timeout, AdvertisePayload payload, ResultCallback callback) {
        throw new UnsupportedOperationException("TODO");
    }
}
