/*
 * Starts the app under Robolectric and sends channel messages through the engine. After each send
 * it runs the main thread's queue so the reply is recorded before it is read.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralnolio.app.MainActivity;

import io.flutter.embedding.engine.FlutterJNI;

import java.nio.ByteBuffer;

import org.robolectric.Robolectric;

/** Plays the UI in tests: starts the app as the system does and sends calls through the engine stand-in. */
public final class Ui {
    /** What a call answers when its handler doesn't implement the method. */
    public static final Object NOT_IMPLEMENTED = new Object();

    /** A fresh start of the program: MainActivity's creation registers every channel again. */
    public static MainActivity start() {
        // Cleared so the new activity's creation sets up and registers a messenger of its own.
        BaseActivity.messenger = null;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static FlutterJNI engine() {
        return BaseActivity.engine;
    }

    /** Runs what the app posted to the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's reply to bytes sent on a channel; null for an empty reply. */
    public static ByteBuffer send(String channel, ByteBuffer message) {
        int id = engine().sendToApp(channel, message);
        // Handlers run on posted main-thread work, so without this the reply would not be recorded
        // yet.
        idle();
        return engine().replies.get(id);
    }

    /** A method call's decoded result; an error envelope throws FlutterErrorException. */
    public static Object call(String channel, String method, Object arguments) {
        ByteBuffer reply = send(channel, StandardCallCodec.INSTANCE.encodeMethodCall(new AppEnvironment(arguments, method)));
        // An empty reply means the handler did not implement the method.
        return reply == null ? NOT_IMPLEMENTED : StandardCallCodec.INSTANCE.decodeEnvelope(reply);
    }
}
