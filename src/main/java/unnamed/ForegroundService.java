/*
 * Gives callers static control of the heater's foreground service. It starts the service and
 * reposts its notification from the title and text HeaterService keeps. It also reports the
 * running flag to the UI through the static channel, and sends nothing while that field is null.
 * The list helpers shape a host command's successful reply.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralnolio.app.HeaterService;

import java.util.Collections;
import java.util.List;

public class ForegroundService {
    public static boolean homeRequested;
    public static ChannelSender channel;

    /** Starts HeaterService, which goes foreground in its onCreate. */
    public static void start(Context context) {
        context.startForegroundService(new Intent(context, HeaterService.class));
    }

    /** Posts the running service's notification again with the current title and text. */
    public static void refresh(Context context) {
        // Skipped when the service isn't running; posting again under the same id replaces the
        // earlier notification.
        if (HeaterService.running) {
            new NotificationHelper(context).post(1, ObjectsUtils.buildNotification(context, HeaterService.notificationTitle, HeaterService.notificationText));
        }
    }

    /** Tells the UI, once the activity is back or a permission was answered, whether the service runs. */
    public static void refreshUi(Activity activity) {
        if (channel != null) {
            channel.send("refresh", HeaterService.running, null);
        }
    }

    /** The success reply of a host command: a list of the one value. */
    public static List<Object> wrapSuccess(Object value) {
        return Collections.singletonList(value);
    }

    public static List singletonList(Object value) {
        return wrapSuccess(value);
    }
}
