/*
 * Built on the main looper, so it targets the UI thread whichever thread creates it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Where a channel's handler runs: the main thread. */
public final class MessageQueue {
    public final Object handler = new Handler(Looper.getMainLooper());
}
