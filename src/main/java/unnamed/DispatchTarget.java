/*
 * Receives a request's completion with its values.
 */
package unnamed;

import java.util.List;

/** Where the values of a finished request go, with the request's completion. */
public interface DispatchTarget {
    void deliver(Completion completion, List<Object> values);
}
