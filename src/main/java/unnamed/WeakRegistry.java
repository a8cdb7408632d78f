/*
 * Holds one constant, NO_FLAGS, whose value is zero.
 */
package unnamed;

import java.util.WeakHashMap;

public abstract class WeakRegistry {
    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
        new WeakHashMap<>();
    }
}
