/*
 * Immutable pair that MapBuilder.of reads in order, first as the key and second as the value.
 */
package unnamed;

/** One entry of a map under construction. */
public final class KeyValuePair {
    public final Object first;
    public final Object second;

    public KeyValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
