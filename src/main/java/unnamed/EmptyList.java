/*
 * Exposes the shared immutable empty list as a static field.
 */
package unnamed;

import java.util.List;

public abstract class EmptyList {
    public static final List INSTANCE = ImmutableEmptyList.INSTANCE;
}
