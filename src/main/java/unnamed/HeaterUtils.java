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

    /**
     * Emits every value received from the channel into the collector, and answers
     * SuccessMarker.INSTANCE once it is closed, or BaseContinuation.SUSPENDED while it waits. A
     * resumed frame (high bit of resumeState) continues with the value it was resumed with.
     * hasStarted keeps the consume flag: the channel is then cancelled at the end or on an error.
     */
    public static Object consumeChannel(ValueCollector collector, ChannelState channel, boolean consume, ContinuationFrame frame) {
        ResumableContinuation cont;
        Object received;
        if (frame instanceof ResumableContinuation && ((ResumableContinuation) frame).resumeState < 0) {
            cont = (ResumableContinuation) frame;
            cont.resumeState &= Integer.MAX_VALUE;
            received = cont.result;
        } else {
            cont = new ResumableContinuation(frame);
            cont.collector = collector;
            cont.state = channel;
            cont.hasStarted = consume;
            received = channel.receive(cont);
        }
        try {
            while (received != ChannelState.CLOSED) {
                if (received == BaseContinuation.SUSPENDED) {
                    cont.resumeState = 1;
                    return received;
                }
                cont.collector.emit(received);
                received = cont.state.receive(cont);
            }
        } catch (RuntimeException e) {
            if (cont.hasStarted) {
                cont.state.cancel();
            }
            throw e;
        }
        if (cont.hasStarted) {
            cont.state.cancel();
        }
        return SuccessMarker.INSTANCE;
    }
}
