/*
 * Opens an Android trace section whose name is cut to 127 characters, so a 200-character name
 * keeps its first 127.
 */
package unnamed;

import android.os.Trace;

public abstract class Tracing {
    /** Android refuses trace names over 127 characters. */
    public static String sanitize(String name) {
        return name.length() < 128 ? name : name.substring(0, 127);
    }

    public static void beginSection(String name) {
        Trace.beginSection(sanitize(name));
    }
}
