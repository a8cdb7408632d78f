package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Static helpers over Context and objects; subclasses are checks that attach to a condition. */
public abstract class ContextCompatHelper {
    /** The deep link the activity kept, until takeLink hands it out. */
    public static String pendingUrl;
    /** The state of a job that is empty and active. */
    public static final Object noOpMarker = new Object();

    public abstract ContextCompatHelper attach(String message, ContextProvider condition);

    public static Object openUrl(Context context, String url) {
        throw new UnsupportedOperationException("TODO");
    }

    public static Object appSigners(Context context) {
        throw new UnsupportedOperationException("TODO");
    }

    public static Object deviceId(Context context) {
        throw new UnsupportedOperationException("TODO");
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /** Registers for system broadcasts, which reach a receiver that is not exported. */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static boolean equal(Object a, Object b) {
        return ObjectsUtils.areEqual(a, b);
    }

    public static int hashValue(Object value) {
        return value == null ? 0 : value.hashCode();
    }

    public static String identityString(Object value) {
        return Integer.toHexString(System.identityHashCode(value));
    }

    /** Hands the error to the sink's handler, else to the current thread's uncaught-exception handler. */
    public static void reportError(ErrorSink sink, Throwable error) {
        Thread.UncaughtExceptionHandler handler = sink.getHandler();
        Thread thread = Thread.currentThread();
        (handler != null ? handler : thread.getUncaughtExceptionHandler()).uncaughtException(thread, error);
    }
}
