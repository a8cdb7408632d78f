/*
 * Thin wrapper over NotificationManager: post shows the notification under the id and replaces any
 * already shown with that id.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationHelper {
    public final NotificationManager manager;

    public NotificationHelper(Context context) {
        this.manager = context.getSystemService(NotificationManager.class);
    }

    public void post(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
