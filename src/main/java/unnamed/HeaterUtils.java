/*
 * Holds the app's process-wide static state and the helpers that use it. That state is the
 * activity, the live service, the alarm listener, the power receiver, the last alarm time and the
 * schedule mode. Wake alarms go through scheduleWakeAlarm, which first drops the previous charging
 * form, then picks exact, inexact or inexact-plus-listener scheduling and records the mode and the
 * target time. PowerConnectionReceiver reads that time back to arm again. A fired alarm runs
 * WakeAlarmListener under a wake lock. Subclasses implement the abstract compare-and-set
 * operations over Owner and Node, and consumeChannel drives a resumable receive loop.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.ralnolio.app.HeaterService;
import com.ralnolio.app.MainActivity;
import com.ralnolio.app.WakeAlarmReceiver;

import java.util.LinkedHashMap;
import java.util.Map;

/** The app's shared state and its static helpers; subclasses give the future's atomic operations. */
public abstract class HeaterUtils {
    public static MainActivity mainActivity;
    /** The live foreground service, published by its onCreate. */
    public static HeaterService service;
    /**
     * Set by scheduleWakeAlarm's inexact branch, the listener only when plugged in, and cleared
     * again by dropChargingForm.
     */
    public static WakeAlarmListener chargingAlarmListener;
    public static PowerConnectionReceiver powerReceiver;
    /**
     * Null until the first scheduleWakeAlarm; PowerConnectionReceiver arms again at this epoch-ms
     * time when the charger changes.
     */
    public static Long wakeAlarmSetAt;
    /**
     * Set by scheduleWakeAlarm to exact, inexact or charging; it reads none before the first
     * scheduling.
     */
    public static String scheduleMode = "none";

    /**
     * Compare-and-set style operations whose boolean tells the caller whether the update took
     * place.
     */
    public abstract boolean tryAcquireSlot(Owner owner, State expected);

    public abstract boolean casStateValue(Owner owner, Object expected, Object value);

    public abstract boolean casNextRef(Owner owner, Node expected, Node value);

    /**
     * Plain setters that report no outcome, unlike the compare-and-set methods above.
     */
    public abstract void setPrevRef(Node node, Node value);

    public abstract void setWaiterThread(Node node, Thread thread);

    /** Does the fired alarm's work under a partial wake lock, then finishes the broadcast. */
    public static void runWithWakeLock(Context context, WakeResultCallback callback) {
        // A partial lock keeps the CPU running with the screen off; the tag names the lock in
        // system diagnostics.
        PowerManager.WakeLock lock = context.getSystemService(PowerManager.class).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "dhk:wake");
        // The 10-second timeout lets the system release the lock on its own if onAlarm never
        // returns.
        lock.acquire(10_000L);
        try {
            new WakeAlarmListener(context).onAlarm();
        } finally {
            callback.run();
            lock.release();
        }
    }

    /** The battery readings of the given ACTION_BATTERY_CHANGED intent, or of the sticky one when null. */
    public static Object collectBatteryStats(Context context, String source, Intent battery) {
        if (battery == null) {
            // Registering a null receiver only reads the sticky broadcast and registers nothing.
            battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        Map<String, Object> stats = new LinkedHashMap<>();
        // Example: level 45 on scale 50 gives 45 * 100 / 50 = 90; integer division drops
        // fractions, so 1 of 3 gives 33.
        stats.put("level", battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
        // FULL also counts as charging, because a full battery on the charger reports FULL rather
        // than CHARGING.
        stats.put("charging", status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
        // Zero means unplugged; otherwise the value is the BatteryManager plug type.
        stats.put("plugged", battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));
        // The intent gives tenths of a degree Celsius and millivolts.
        stats.put("temperature", battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0);
        stats.put("voltage", battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0));
        stats.put("source", source);
        // LinkedHashMap keeps insertion order, so iteration yields level, charging, plugged,
        // temperature, voltage, source.
        return stats;
    }

    /** The wake alarm's broadcast to WakeAlarmReceiver; the same every time, so cancel matches it. */
    public static PendingIntent createWakeAlarmIntent(Context context) {
        // With the same request code and component, UPDATE_CURRENT reuses the existing
        // PendingIntent, which lets AlarmManager replace or cancel the earlier alarm.
        return PendingIntent.getBroadcast(context, WakeAlarmReceiver.requestCode, new Intent(context, WakeAlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Arms the wake alarm for at (epoch ms): exact when allowed. Otherwise the broadcast may come
     * late, so while the phone charges (and doesn't doze) a listener alarm, which needs no
     * permission, also fires on time; the power receiver arms again when the charger comes or goes.
     */
    public static void scheduleWakeAlarm(Context context, long at) {
        // The application context outlives any activity, so the receiver registered below isn't
        // tied to the caller's lifecycle.
        Context app = context.getApplicationContext();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Clearing the old listener and receiver first keeps at most one of each armed, because
        // every charger change calls this method again.
        dropChargingForm(app);
        // False when the exact-alarm permission hasn't been granted.
        if (alarms.canScheduleExactAlarms()) {
            alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, createWakeAlarmIntent(app));
            scheduleMode = "exact";
        } else {
            alarms.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, createWakeAlarmIntent(app));
            // Registered only in the inexact form, so exact scheduling never arms again on charger
            // changes.
            powerReceiver = new PowerConnectionReceiver();
            IntentFilter power = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
            power.addAction(Intent.ACTION_POWER_DISCONNECTED);
            ContextCompatHelper.registerReceiver(app, powerReceiver, power);
            scheduleMode = "inexact";
            Intent battery = app.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // A nonzero EXTRA_PLUGGED in the sticky battery state means a charger is attached.
            if (battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0) {
                chargingAlarmListener = new WakeAlarmListener(app);
                // With a null handler the listener's onAlarm runs on the main looper, and no
                // PendingIntent is needed.
                alarms.setExact(AlarmManager.RTC_WAKEUP, at, "dhk:wake", chargingAlarmListener, null);
                scheduleMode = "charging";
            }
        }
        // Recorded for every form, so the power receiver can arm again for the same time.
        wakeAlarmSetAt = at;
    }

    /** Cancels the listener alarm and unregisters the power receiver, when set. */
    static void dropChargingForm(Context app) {
        if (chargingAlarmListener != null) {
            app.getSystemService(AlarmManager.class).cancel(chargingAlarmListener);
        }
        chargingAlarmListener = null;
        if (powerReceiver != null) {
            // Only a registered receiver is unregistered, because unregistering one twice throws
            // IllegalArgumentException.
            app.unregisterReceiver(powerReceiver);
        }
        powerReceiver = null;
    }

    /**
     * Emits every value received from the channel into the collector, and answers
     * SuccessMarker.INSTANCE once it is closed, or BaseContinuation.SUSPENDED while it waits. A
     * resumed frame (high bit of resumeState) continues with the value it was resumed with.
     * hasStarted keeps the consume flag: the channel is then cancelled at the end or on an error.
     */
    public static Object consumeChannel(ValueCollector collector, ChannelState channel, boolean consume, ContinuationFrame frame) {
        ResumableContinuation cont;
        Object received;
        // A negative resumeState marks a frame resumed after suspension; its result holds the
        // value received.
        if (frame instanceof ResumableContinuation && ((ResumableContinuation) frame).resumeState < 0) {
            cont = (ResumableContinuation) frame;
            // Clears the high bit before continuing, e.g. 0x80000001 & Integer.MAX_VALUE gives 1.
            cont.resumeState &= Integer.MAX_VALUE;
            received = cont.result;
        } else {
            // A fresh frame captures the arguments, so a later resume reaches them through cont.
            cont = new ResumableContinuation(frame);
            cont.collector = collector;
            cont.state = channel;
            cont.hasStarted = consume;
            // receive answers an element, CLOSED, or SUSPENDED when nothing is ready yet.
            received = channel.receive(cont);
        }
        try {
            while (received != ChannelState.CLOSED) {
                if (received == BaseContinuation.SUSPENDED) {
                    // State 1 records that the frame stopped in this receive; returning SUSPENDED
                    // lets the caller unwind until the frame is resumed.
                    cont.resumeState = 1;
                    return received;
                }
                // Emitting before the next receive keeps values in channel order.
                cont.collector.emit(received);
                received = cont.state.receive(cont);
            }
        } catch (RuntimeException e) {
            // If emit or receive fails, the channel is cancelled only when consuming, and then the
            // error propagates unchanged.
            if (cont.hasStarted) {
                cont.state.cancel();
            }
            throw e;
        }
        // On a normal close, only a consuming caller cancels the channel; otherwise the channel is
        // left as it is.
        if (cont.hasStarted) {
            cont.state.cancel();
        }
        return SuccessMarker.INSTANCE;
    }
}
