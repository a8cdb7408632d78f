/*
 * Records the latest lifecycle event for a holder; dispatch only overwrites the volatile field, so
 * other threads see the newest event.
 */
package unnamed;

public final class LifecycleEventDispatcher {
    public final LifecycleHolder holder;
    /** The last event dispatched, which names the holder's lifecycle state; null before any. */
    public volatile ActivityListener state;

    public LifecycleEventDispatcher(LifecycleHolder holder) {
        this.holder = holder;
    }

    public void dispatch(ActivityListener event) {
        state = event;
    }
}
