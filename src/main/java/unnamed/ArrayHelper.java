/*
 * Wraps an object array as a List through ListFactory.listOf.
 */
package unnamed;

import java.util.List;

public abstract class ArrayHelper {
    public static List asList(Object[] items) {
        return ListFactory.listOf(items);
    }
}
