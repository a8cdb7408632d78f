/*
 * Forwards a finished request's values to their target.
 */
package unnamed;

import java.util.List;

public abstract class Dispatch {

    /** Hands the values, or null for a failure, to the target for the completion. */
    public static void dispatch(Completion completion, DispatchTarget target, List<Object> values) {
        // The target receives the values list unchanged, null included.
        target.deliver(completion, values);
    }
}
