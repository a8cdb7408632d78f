package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralnolio.app.HeaterService;
import com.ralnolio.app.MainActivity;

/** The app's shared state and its static helpers; subclasses give the future's atomic operations. */
public abstract class HeaterUtils {
    public static MainActivity mainActivity;
    /** The live foreground service, published by its onCreate. */
    public static HeaterService service;
    public static WakeAlarmListener chargingAlarmListener;
    public static PowerConnectionReceiver powerReceiver;
    public static Long wakeAlarmSetAt;
    public static String scheduleMode = "none";

    public abstract boolean tryAcquireSlot(Owner owner, State expected);

    public abstract boolean casStateValue(Owner owner, Object expected, Object value);

    public abstract boolean casNextRef(Owner owner, Node expected, Node value);

    public abstract void setPrevRef(Node node, Node value);

    public abstract void setWaiterThread(Node node, Thread thread);

    public static void runWithWakeLock(Context context, WakeResultCallback callback) {
        throw new UnsupportedOperationException("TODO");
    }

    public static Object collectBatteryStats(Context context, String source, Intent battery) {
        throw new UnsupportedOperationException("TODO");
    }

    public static PendingIntent createWakeAlarmIntent(Context context) {
        throw new UnsupportedOperationException("TODO");
    }

    public static void scheduleWakeAlarm(Context context, long at) {
        throw new UnsupportedOperationException("TODO");
    }

    public static Object consumeChannel(ValueCollector collector, ChannelState channel, boolean consume, ContinuationFrame frame) {
        throw new UnsupportedOperationException("TODO");
    }
}
