/*
 * Declared order fixes the ordinals, from UNKNOWN 0 to UNSUPPORTED 4.
 */
package unnamed;

/** The peripheral's readiness, with the same codes as BluetoothState. */
public enum PeripheralStatus {
    UNKNOWN,
    READY,
    BLUETOOTH_OFF,
    UNAUTHORIZED,
    UNSUPPORTED
}
