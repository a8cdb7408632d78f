/*
 * Exposes the shared immutable empty list as a static field.
 */
package unnamed;

import java.util.List;

public abstract class EmptyCollections {
    public static final List list = ImmutableEmptyList.INSTANCE;
}
