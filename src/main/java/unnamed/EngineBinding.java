/*
 * Gives a plugin the messenger it registers channels on.
 */
package unnamed;

/** The engine as a plugin sees it: its messenger. */
public final class EngineBinding {
    public final MessageBus messenger;

    public EngineBinding(MessageBus messenger) {
        this.messenger = messenger;
    }
}
