package unnamed;

public final class PeripheralSettings {
}
