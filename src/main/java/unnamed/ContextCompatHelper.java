/*
 * Gathers static helpers that channel handlers call for URLs, signatures, device id, permissions,
 * receivers, equality and error reporting. It also holds two process-wide statics, the pending
 * deep link and the empty-job marker. Subclasses implement attach to bind a message to a
 * condition.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Static helpers over Context and objects; subclasses are checks that attach to a condition. */
public abstract class ContextCompatHelper {
    /** The deep link the activity kept, until takeLink hands it out. */
    public static String pendingUrl;
    /** The state of a job that is empty and active. */
    public static final Object noOpMarker = new Object();

    public abstract ContextCompatHelper attach(String message, Function condition);

    /** Opens the URL in a new task: true when an activity took it, false when none could. */
    public static Object openUrl(Context context, String url) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context,
            // start the activity; the boolean is boxed to Object for the channel reply.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** The SHA-256 digests of the app's signing certificates, in lowercase hex. */
    public static Object appSigners(Context context) throws PackageManager.NameNotFoundException, NoSuchAlgorithmException {
        // GET_SIGNING_CERTIFICATES fills signingInfo; an unknown package name throws
        // NameNotFoundException.
        SigningInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
        // A single signer yields its whole rotation history, so a rotated key gives more than one
        // digest.
        Signature[] signers = info.hasMultipleSigners() ? info.getApkContentsSigners() : info.getSigningCertificateHistory();
        List<String> digests = new ArrayList<>();
        for (Signature signer : signers) {
            StringBuilder hex = new StringBuilder();
            // Each digest is 32 bytes, so each entry is 64 hex characters.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(signer.toByteArray())) {
                // The formatter takes a negative byte as unsigned, and %02x keeps leading zeros:
                // 10 gives 0a, -1 gives ff.
                hex.append(String.format("%02x", b));
            }
            digests.add(hex.toString());
        }
        return digests;
    }

    /** The device's ANDROID_ID, stable for this app on this device. */
    public static Object deviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /** Registers for system broadcasts, which reach a receiver that is not exported. */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to this receiver; the flag constant
        // is from API 33.
        return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static boolean equal(Object a, Object b) {
        return ObjectsUtils.areEqual(a, b);
    }

    public static int hashValue(Object value) {
        // Null hashes to 0, matching Objects.hashCode.
        return value == null ? 0 : value.hashCode();
    }

    public static String identityString(Object value) {
        // Uses the identity hash, not an overridden hashCode: an identity hash of 255 gives ff.
        return Integer.toHexString(System.identityHashCode(value));
    }

    /** Hands the error to the sink's handler, else to the current thread's uncaught-exception handler. */
    public static void reportError(ErrorSink sink, Throwable error) {
        // The sink's handler wins. Otherwise the thread's own handler is used, or its thread group
        // when none is set, so a live thread always has one.
        Thread.UncaughtExceptionHandler handler = sink.getHandler();
        Thread thread = Thread.currentThread();
        (handler != null ? handler : thread.getUncaughtExceptionHandler()).uncaughtException(thread, error);
    }
}
