/*
 * Static helpers for null-tolerant equality, section-name cleanup through Tracing, the foreground
 * service's notification, and the error for a property read before assignment. buildNotification
 * first makes sure its channel exists. It then fills a NotificationBuilder with truncated title
 * and text, a tap action that opens MainActivity, and the ongoing flag.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralnolio.app.MainActivity;
import com.ralnolio.app.R;

import java.util.Objects;

public abstract class ObjectsUtils {
    /** The next alert notification's id; alerts take 100 to 150 in turn. */
    public static int nextNotificationId = 100;

    public static boolean areEqual(Object a, Object b) {
        // Two nulls are equal; a null and a non-null value are not.
        return Objects.equals(a, b);
    }

    public static boolean isEqual(Object a, Object b) {
        return areEqual(a, b);
    }

    public static String toSectionName(String name) {
        return Tracing.sanitize(name);
    }

    /** The foreground service's notification, on its own channel, created here when absent. */
    public static Notification buildNotification(Context context, String title, String text) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Created on first use; later builds reuse the channel, which keeps any settings the user
        // changed on it.
        if (manager.getNotificationChannel("service") == null) {
            manager.createNotificationChannel(new NotificationChannel("service", context.getString(R.string.channel_service), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationBuilder builder = new NotificationBuilder(context, "service");
        builder.notification.icon = R.drawable.ic_stat_heater;
        builder.contentTitle = NotificationBuilder.text(title);
        builder.contentText = NotificationBuilder.text(text);
        // SINGLE_TOP sends the tap to an existing top MainActivity instead of stacking another;
        // request code 0 with UPDATE_CURRENT reuses one PendingIntent.
        builder.contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // Ongoing marks the notification as a running task that clear-all doesn't remove.
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        return builder.build();
    }

    public static void throwNotInitialized(String property) {
        throw new IllegalStateException("lateinit property " + property + " has not been initialized");
    }
}
