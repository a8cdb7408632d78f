/*
 * Builds the engine, the messenger and every channel the first time the activity is created, and
 * keeps them in static fields so they outlive the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterJNI;

/**
 * The host activity. Its first creation in a process starts the engine and the one messenger, and
 * registers every channel the UI talks to.
 */
public class BaseActivity extends Activity {
    public static FlutterJNI engine;
    public static DartMessenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created activity finds the static messenger set and skips setup, so each channel is
        // registered once per process.
        if (messenger != null) {
            return;
        }
        engine = new FlutterJNI();
        messenger = new DartMessenger(engine);
        // The engine routes incoming platform messages to the messenger from here on.
        engine.setPlatformMessageHandler(messenger);
        // The application context is passed so that handlers and the controller never hold this
        // activity.
        Context context = getApplicationContext();
        BleScanner.start(new PluginBinding(new EngineBinding(messenger)), context);
        // The second argument picks the handler's case in MethodChannelHandler, here 0, 1, 3 and 4
        // for the four names.
        new ChannelSender(messenger, "dhk/battery").setHandler(new MethodChannelHandler(context, 0));
        new ChannelSender(messenger, "dhk/app").setHandler(new MethodChannelHandler(context, 1));
        new ChannelSender(messenger, "dhk/service").setHandler(new MethodChannelHandler(context, 3));
        new ChannelSender(messenger, "dhk/alarm").setHandler(new MethodChannelHandler(context, 4));
        // A separate sender on the same name, kept for ForegroundService; no handler is set on it
        // here.
        ForegroundService.channel = new ChannelSender(messenger, "dhk/app");
        BleController controller = new BleController(context, messenger);
        // Eleven channels, dhk/peripheral/0 through dhk/peripheral/10, each share the one
        // controller, carry their own id, and decode through a case-11 wrapper.
        for (int id = 0; id <= 10; id++) {
            messenger.setMessageHandler("dhk/peripheral/" + id, new AppEnvironment(11, new BleCommandHandler(controller, id)));
        }
    }
}
