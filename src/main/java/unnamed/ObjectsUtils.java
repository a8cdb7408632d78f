package unnamed;

import android.app.Notification;
import android.content.Context;

import java.util.Objects;

public abstract class ObjectsUtils {
    /** The next alert notification's id; alerts take 100 to 150 in turn. */
    public static int nextNotificationId = 100;

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isEqual(Object a, Object b) {
        return areEqual(a, b);
    }

    public static String toSectionName(String name) {
        return Tracing.sanitize(name);
    }

    public static Notification buildNotification(Context context, String title, String text) {
        throw new UnsupportedOperationException("TODO");
    }

    public static void throwNotInitialized(String property) {
        throw new IllegalStateException("lateinit property " + property + " has not been initialized");
    }
}
