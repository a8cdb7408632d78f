/*
 * Dispatches one incoming call to a BLE controller: commandId, fixed at construction, selects the
 * operation, and message carries its arguments as a list. Every branch casts target to
 * BleController and runs the operation inside a try that catches any Throwable. It then turns the
 * result or the failure into a reply list with ForegroundService.wrapSuccess or wrapError, and
 * completes reply once before returning. Ids 0 to 9 select fixed operations, and every other id
 * starts advertising.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;

import java.util.List;

public final class BleCommandHandler implements MessageHandler {

    /**
     * Chooses the branch in handle; values outside 0 to 9 fall through to the advertising branch.
     */
    public final int commandId;
    public final BleTarget target;

    public BleCommandHandler(BleTarget target, int commandId) {

        this.commandId = commandId;
        this.target = target;
    }

    // Encodes a failure as a three-element list for the caller.
    private static List<Object> wrapError(final Throwable exception) {
        // Coded failures keep their own code, message and details; any other Throwable is reported
        // by its simple class name, its toString text and a description built by
        // ThrowableDescriber starting with Cause: .
        if (exception instanceof CodedException) {
            final var coded = (CodedException) exception;
            return ListFactory.listOf(new Object[]{coded.code, coded.message, coded.details});
        }
        return ListFactory.listOf(new String[]{exception.getClass().getSimpleName(), exception.toString(),
                ThrowableDescriber.describe(exception, new StringBuilder("Cause: "), ", Stacktrace: ", exception)});
    }

    @Override
    public final void handle(Object message, AppEnvironment reply) {

        switch (this.commandId) {
            case (0): {
                final List<Object> messageAsList = (List<Object>) message;

                // The list holds the id, the icon bytes and the name in that order, while
                // registerService takes the name before the icon bytes.
                final var serviceId = (String) messageAsList.get(0);
                final var iconBytes = (byte[]) messageAsList.get(1);
                final var deviceName = (String) messageAsList.get(2);

                List<Object> wrapped;

                try {
                    final var target = (BleController) this.target;
                    target.registerService(serviceId, deviceName, iconBytes);
                    // Registration returns nothing, so success carries null.
                    wrapped = ForegroundService.wrapSuccess(null);
                } catch (final Throwable exception) {
                    wrapped = wrapError(exception);
                }

                // Completing outside the try sends a reply for both success and failure.
                reply.complete(wrapped);
                return;
            }
            case (1): {
                // Only the first list slot is read; any extra elements are ignored.
                final var serviceId = (String) ((List<Object>) message).get(0);

                List<Object> wrapped;

                try {
                    final var target = (BleController) this.target;
                    // Whatever getService returns, including null, becomes the success value.
                    final var serviceIcon = target.getService(serviceId);
                    wrapped = ForegroundService.wrapSuccess(serviceIcon);
                } catch (final Throwable exception) {
                    wrapped = wrapError(exception);
                }

                reply.complete(wrapped);
                return;
            }
            case (2): {

                List<Object> wrapped;

                try {
                    final var target = (BleController) this.target;
                    // Reads the state field directly, without taking a lock.
                    final var controllerState = target.state;
                    wrapped = ForegroundService.wrapSuccess(controllerState);
                } catch (final Throwable exception) {
                    wrapped = wrapError(exception);
                }

                reply.complete(wrapped);
                return;
            }
            case (3): {

                final var serviceId = (String) ((List<Object>) message).get(0);

                List<Object> wrapped;

                try {
                    final var target = (BleController) this.target;
                    Integer storedIndex;
                    // Reads the index map while holding its monitor, so the lookup does not
                    // interleave with other code synchronized on the same map.
                    synchronized (target.serviceIndices) {
                        storedIndex = (Integer) target.serviceIndices.get(serviceId);
                    }
                    // Stays null when the id has no entry, so the caller receives a null success
                    // rather than an error.
                    Long serviceIndex = null;
                    if (storedIndex != null) {
                        // Stored indices are offset by 3; never report a negative value.
                        final int offset = storedIndex.intValue() - 3;
                        // For example a stored 5 reports 2, and a stored 1 gives -2 and reports 0;
                        // the result is boxed as a Long.
                        serviceIndex = (long) (offset >= 0 ? offset : 0);
                    }
                    wrapped = ForegroundService.wrapSuccess(serviceIndex);
                } catch (final Throwable exception) {
                    wrapped = wrapError(exception);
                }

                reply.complete(wrapped);
                return;
            }
            case (4): {

                List<Object> wrapped;

                try {
                    final var controller = (BleController) this.target;

                    // UNAUTHORIZED is the starting value, so it is what remains when permissions
                    // are missing or a SecurityException is thrown.
                    PeripheralStatus status = PeripheralStatus.UNAUTHORIZED;
                    // A null adapter is reported as UNSUPPORTED before permissions are checked.
                    final BluetoothAdapter adapter = controller.bluetoothManager.getAdapter();
                    if (adapter != null) {
                        if (controller.hasPermissions()) {
                            try {
                                if (!adapter.isEnabled()) {
                                    status = PeripheralStatus.BLUETOOTH_OFF;
                                } else if (adapter.getBluetoothLeAdvertiser() != null) {
                                    status = PeripheralStatus.READY;
                                } else {
                                    status = PeripheralStatus.UNSUPPORTED;
                                }
                            } catch (final SecurityException ignored) {
                                // Access denied: the status stays UNAUTHORIZED.
                            }
                        }
                    } else {
                        status = PeripheralStatus.UNSUPPORTED;
                    }

                    wrapped = ForegroundService.wrapSuccess(status);
                } catch (final Throwable exception) {
                    wrapped = wrapError(exception);
                }

                reply.complete(wrapped);
                return;
            }
            case (5): {

                List<Object> wrapped;

                try {
                    final var controller = (BleController) this.target;

                    // Stop only while running or while a connection is still held.
                    if(controller.state != ControllerState.IDLE || controller.connection != null) {

                        // Both the field and the state holder report STOPPING before PostedTask is
                        // queued on the controller's handler, so a repeated stop call also takes
                        // this branch while the state is not IDLE.
                        controller.state = ControllerState.STOPPING;
                        controller.stateHolder.set(ControllerState.STOPPING, null , new StateChangeCallback(0));
                        controller.handler.post(new PostedTask(controller, 0));
                    }

                    wrapped = ForegroundService.wrapSuccess(null);
                } catch (final Throwable exception) {
                    wrapped = wrapError(exception);
                }

                reply.complete(wrapped);
                return;
            }
            case (6): {

                // The settings arrive already decoded as a PeripheralSettings instance in the
                // first list slot.
                final var settings = (PeripheralSettings) ((List<Object>) message).get(0);

                List<Object> wrapped;

                try {
                    final var target = (BleController) this.target;

                    target.configure(settings);

                    wrapped = ForegroundService.wrapSuccess(null);
                } catch (final Throwable exception) {
                    wrapped = wrapError(exception);
                }

                reply.complete(wrapped);
                return;
            }
            case (7): {
                final var serviceId = (String) ((List<Object>) message).get(0);

                List<Object> wrapped;

                try {
                    final var target = (BleController) this.target;
                    target.remove(serviceId);
                    wrapped = ForegroundService.wrapSuccess(null);
                } catch (final Throwable exception) {
                    wrapped = wrapError(exception);
                }

                reply.complete(wrapped);
                return;
            }
            case (8): {

                List<Object> wrapped;

                try {
                    final var target = (BleController) this.target;
                    // Clearing goes through the controller's services() view rather than through
                    // the controller itself.
                    target.services().clearServices();

                    wrapped = ForegroundService.wrapSuccess(null);
                } catch (final Throwable exception) {
                    wrapped = wrapError(exception);
                }

                reply.complete(wrapped);
                return;
            }
            case (9): {

                List<Object> wrapped;

                try {
                    final var target = (BleController) this.target;
                    // Whatever snapshot() builds is returned as the success value.
                    wrapped = ForegroundService.wrapSuccess(target.snapshot());
                } catch (final Throwable exception) {
                    wrapped = wrapError(exception);
                }

                reply.complete(wrapped);
                return;
            }
            // Start advertising was selected
            default: {

                // Expects five slots in this order: nested Long lists, a session id, a timeout,
                // the advertise payload and a result callback.
                final var descriptionList = (List<List<Long>>) ((List<Object>) message).get(0);
                final var sessionId = (String) ((List<Object>) message).get(1);
                final var timeoutDuration = (Long) ((List<Object>) message).get(2);
                final var payload = (AdvertisePayload) ((List<Object>) message).get(3);
                final var callback = (ResultCallback) ((List<Object>) message).get(4);

                List<Object> wrapped;

                try {
                    final var target = (BleController) this.target;
                    target.startAdvertising(descriptionList, sessionId, timeoutDuration, payload, callback);

                    // Success here only means startAdvertising returned without throwing; the
                    // callback is handed to startAdvertising along with the other arguments.
                    wrapped = ForegroundService.wrapSuccess(null);
                } catch (final Throwable exception) {
                    wrapped = wrapError(exception);
                }

                reply.complete(wrapped);
            }
        }
    }
}
