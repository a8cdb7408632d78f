/*
 * Boxes one value, possibly null, in an immutable holder.
 */
package unnamed;

public final class ItemWrapper {
    public final Object value;

    public ItemWrapper(Object value) {
        this.value = value;
    }
}
