/*
 * A job with a single volatile state field that starts at the no-op marker, plus a static atomic
 * updater that allows compare-and-set on it without locks.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** A job; its state holds its completion nodes. */
public class JobHandle {
    public static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(JobHandle.class, Object.class, "state");
    public volatile Object state = ContextCompatHelper.noOpMarker;

    public Object getState() {
        return state;
    }
}
