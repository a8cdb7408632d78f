/*
 * An immutable value that BleController.startAdvertising reads: includeName sets the device-name
 * flag, and the manufacturer id and data are added only when the data is non-null.
 */
package unnamed;

/** What an advertisement carries besides its service UUIDs: the device name, and manufacturer data unless null. */
public final class AdvertisePayload {
    public final boolean includeName;
    public final int manufacturerId;
    public final byte[] manufacturerData;

    public AdvertisePayload(boolean includeName, int manufacturerId, byte[] manufacturerData) {
        this.includeName = includeName;
        this.manufacturerId = manufacturerId;
        this.manufacturerData = manufacturerData;
    }
}
