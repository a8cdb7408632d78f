/*
 * Writes through the list reach the array, and add or remove throws.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public abstract class ListFactory {
    /** A fixed-size list over the array. */
    public static List listOf(Object[] items) {
        return Arrays.asList(items);
    }
}
