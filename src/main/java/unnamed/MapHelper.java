/*
 * Forwards to MapBuilder.of and returns the insertion-ordered map it builds.
 */
package unnamed;

import java.util.Map;

public abstract class MapHelper {
    public static Map mapOf(KeyValuePair[] pairs) {
        return MapBuilder.of(pairs);
    }
}
