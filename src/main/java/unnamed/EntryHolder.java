/*
 * Pairs a key with the consumer that later receives an Outcome for it.
 */
package unnamed;

import java.util.function.Consumer;

/** A pending callback under its key. */
public final class EntryHolder {
    public final Object key;
    public final Consumer<Outcome> sink;

    public EntryHolder(Object key, Consumer<Outcome> sink) {
        this.key = key;
        this.sink = sink;
    }
}
