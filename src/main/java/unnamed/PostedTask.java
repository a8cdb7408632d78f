/*
 * A Runnable that takes the BLE peripheral down in order: it stops advertising, closes the GATT
 * server, then records and reports IDLE.
 */
package unnamed;

import android.bluetooth.BluetoothGattServer;

/** caseId 0: stops the peripheral after command 5 has answered. */
public final class PostedTask implements Runnable {
    public final BleController controller;
    public final int caseId;

    public PostedTask(BleController controller, int caseId) {
        this.controller = controller;
        this.caseId = caseId;
    }

    /** Stops advertising, closes the GATT server with its connections, and tells the UI of IDLE. */
    @Override
    public void run() {
        // The null checks let a second run skip the stops, and nulling the fields leaves nothing
        // active for later code.
        if (controller.advertiser != null) {
            controller.advertiser.stopAdvertising(controller);
            controller.advertiser = null;
        }
        if (controller.connection != null) {
            ((BluetoothGattServer) controller.connection).close();
            controller.connection = null;
        }
        // The state is set before the UI is told, so code running in between already sees IDLE.
        controller.state = ControllerState.IDLE;
        controller.stateHolder.set(ControllerState.IDLE, null, new StateChangeCallback(0));
    }
}
