/*
 * Immutable pair of a key and the raw Function to invoke for it; both are stored as given.
 */
package unnamed;

import java.util.function.Function;

/** A pending callback under its key, called as a function. */
public final class NestedEntry {
    public final Object key;
    public final Function inner;

    public NestedEntry(Object key, Function inner) {
        this.key = key;
        this.inner = inner;
    }
}
