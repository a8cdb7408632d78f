package unnamed;

/** A pending callback under its key, called as a function. */
public final class NestedEntry {
    public final Object key;
    public final ContextProvider inner;

    public NestedEntry(Object key, ContextProvider inner) {
        this.key = key;
        this.inner = inner;
    }
}
