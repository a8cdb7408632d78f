/*
 * Static logging gate for the "UniversalBle" tag. A message is written only when its level passes
 * isLoggable. Each written message gets a wall-clock prefix in hours, minutes, seconds and
 * milliseconds.
 */
package unnamed;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BleLogger {
    /**
     * Starting at NONE keeps all logging off until some code sets another level.
     */
    public static LogLevel minLevel = LogLevel.NONE;
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);

    public static boolean isLoggable(LogLevel level) {
        // NONE turns off every level. Otherwise a level passes when its ordinal is no greater than
        // minLevel's, so minLevel and every level declared before it are logged.
        return BleLogger.minLevel == LogLevel.NONE ? false : level.ordinal() <= BleLogger.minLevel.ordinal();
    }

    public static void debug(String message) {
        if(BleLogger.isLoggable(LogLevel.DEBUG)) {
            Log.d("UniversalBle", BleLogger.formatMessage(message));
        }
    }

    public static void error(String message) {
        if(BleLogger.isLoggable(LogLevel.ERROR)) {
            Log.e("UniversalBle", BleLogger.formatMessage(message));
        }
    }

    public static String formatMessage(String message) {
        return "[" + BleLogger.timeFormat.format(new Date()) + "] " + message;
    }

    public static void verbose(String message) {
        if(BleLogger.isLoggable(LogLevel.VERBOSE)) {
            Log.v("UniversalBle", BleLogger.formatMessage(message));
        }
    }
}
