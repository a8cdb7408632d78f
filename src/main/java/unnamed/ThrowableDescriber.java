/*
 * Builds one text by appending to the caller's StringBuilder in place: the error's cause, the
 * separator, then trace's stack trace.
 */
package unnamed;

import android.util.Log;

public abstract class ThrowableDescriber {
    /** The prefix, the cause, the separator and the stack trace of trace, as one text. */
    public static String describe(Throwable error, StringBuilder prefix, String separator, Throwable trace) {
        return prefix.append(error.getCause()).append(separator).append(Log.getStackTraceString(trace)).toString();
    }
}
