/*
 * Collects a notification's fields, and build turns them into a platform Notification.Builder.
 * Until then the notification field only carries the icon and the flags. After building, the
 * collected flags are ORed into the result, so bits the builder set itself are kept. An optional
 * style object may adjust the builder just before build.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class NotificationBuilder {
    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public String category;
    public int priority;
    public AppEnvironment style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** The text as given, cut to 5120 characters when longer; null stays null. */
    public static CharSequence text(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void setStyle(AppEnvironment style) {
        this.style = style;
    }

    /** Sets or clears the mask's bits in the notification's flags. */
    public void setFlag(int mask, boolean on) {
        // Example: with flags 0x2, setFlag(0x8, true) gives 0xA, then setFlag(0x2, false) gives
        // 0x8.
        notification.flags = on ? notification.flags | mask : notification.flags & ~mask;
    }

    public Notification build() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setCategory(category)
                .setPriority(priority);
        if (style != null) {
            style.applyTo(builder);
        }
        Notification built = builder.build();
        built.flags |= notification.flags;
        return built;
    }
}
