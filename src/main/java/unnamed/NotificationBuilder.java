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

    public static CharSequence text(CharSequence text) {
        throw new UnsupportedOperationException("TODO");
    }

    public void setStyle(AppEnvironment style) {
        this.style = style;
    }

    public void setFlag(int mask, boolean on) {
        throw new UnsupportedOperationException("TODO");
    }

    public Notification build() {
        throw new UnsupportedOperationException("TODO");
    }
}
