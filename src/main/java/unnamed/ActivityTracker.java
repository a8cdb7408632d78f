/*
 * Single shared LifecycleHolder holding public started and resumed counters, a handler, and
 * foreground and visible flags for other code to update. Both flags start true and both counters
 * start at zero. Its dispatcher and its timer task are bound to this instance.
 */
package unnamed;

import android.os.Handler;

public final class ActivityTracker implements LifecycleHolder {
    /**
     * Created once when the class loads, so every caller shares the same counters and dispatcher.
     */
    public static final ActivityTracker INSTANCE = new ActivityTracker();
    public int startedCount;
    public int resumedCount;
    public Handler handler;
    public boolean isForeground = true;
    public boolean isVisible = true;
    public final LifecycleEventDispatcher dispatcher = new LifecycleEventDispatcher(this);
    public final EventDispatchTask lifecycleTimer = new EventDispatchTask(2, this);

    @Override  // unnamed.LifecycleHolder
    public final LifecycleEventDispatcher getLifecycleDispatcher() {
        return this.dispatcher;
    }
}
