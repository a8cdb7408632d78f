/*
 * Estimates how many items an iterable holds: a 3-element list gives 3, a plain iterable 10.
 */
package unnamed;

import java.util.Collection;

public abstract class IterableSizes {
    /** A collection's size, else the default of 10. */
    public static int sizeOf(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }
}
