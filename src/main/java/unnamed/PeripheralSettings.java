/*
 * Immutable advertising options; mode and txPower hold AdvertiseSettings' int constants as given,
 * and nothing here checks them.
 */
package unnamed;

/** How the peripheral advertises: AdvertiseSettings' mode and tx power level, and whether centrals may connect. */
public final class PeripheralSettings {
    public final int mode;
    public final int txPower;
    public final boolean connectable;

    public PeripheralSettings(int mode, int txPower, boolean connectable) {
        this.mode = mode;
        this.txPower = txPower;
        this.connectable = connectable;
    }
}
