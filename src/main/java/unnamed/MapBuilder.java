/*
 * Builds an insertion-ordered map from pairs; e.g. (a,1),(b,2),(a,3) gives {a=3, b=2}, where a
 * keeps the first position.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapBuilder {
    /** A map of the pairs in their order; a later pair replaces an earlier one's value. */
    public static Map of(KeyValuePair[] pairs) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (KeyValuePair pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
