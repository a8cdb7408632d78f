/*
 * Reports peripheral state changes to the UI as a method call on one fixed channel, which is
 * created once per messenger.
 */
package unnamed;

import java.util.Arrays;

/** Tells the UI of the peripheral's state on dhk/peripheral/state. */
public final class PeripheralStateSender {
    public final ChannelSender channel;

    public PeripheralStateSender(BinaryMessenger messenger) {
        this.channel = new ChannelSender(messenger, "dhk/peripheral/state");
    }

    /** Sends "state" with [state, detail]; the detail is an advertising start's [callback id, error code or null], else null. */
    public void set(ControllerState state, Object detail, StateChangeCallback callback) {
        // Example: IDLE with no detail sends [IDLE, null]; Arrays.asList accepts the null element.
        channel.send("state", Arrays.asList(state, detail), callback);
    }
}
