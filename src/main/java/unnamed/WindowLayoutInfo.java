/*
 * Value wrapper around a list of display features that is compared, hashed and printed through
 * that list.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class WindowLayoutInfo {
    public final List displayFeatures;

    public WindowLayoutInfo(final List displayFeatures) {
        this.displayFeatures = displayFeatures;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // Requires the exact same class, so equality and hashCode both rest on the list alone.
        if ((other == null) || !WindowLayoutInfo.class.equals(other.getClass())) {
            return false;
        }

        final var cast = (WindowLayoutInfo) other;
        return displayFeatures.equals(cast.displayFeatures);
    }

    @Override
    public final int hashCode() {
        return this.displayFeatures.hashCode();
    }

    @Override
    public final String toString() {
        // No limit is applied (-1), so [A, B] prints as WindowLayoutInfo{ DisplayFeatures[A, B] }.
        return CollectionsKt.joinToString(this.displayFeatures, ", ", "WindowLayoutInfo{ DisplayFeatures[", "] }", -1, "...", null);
    }
}
