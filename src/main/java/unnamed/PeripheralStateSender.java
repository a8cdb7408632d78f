package unnamed;

/** Tells the UI of the peripheral's state. */
public final class PeripheralStateSender {
    public void set(ControllerState state, Object error, StateChangeCallback callback) {
        throw new UnsupportedOperationException("TODO");
    }
}
