/*
 * Implemented by objects that expose the dispatcher tracking their lifecycle events.
 */
package unnamed;

public interface LifecycleHolder {
    LifecycleEventDispatcher getLifecycleDispatcher();
}
