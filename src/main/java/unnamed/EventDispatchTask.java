/*
 * Runs deferred work by caseId: case 2 decides whether the tracked app left the foreground, and
 * any other case re-arms the wake alarm on the live service.
 */
package unnamed;

import com.ralnolio.app.HeaterService;

/**
 * caseId 2: the delayed check that the app went to the background (target is the ActivityTracker).
 * caseId 6: a clock, timezone or exact-alarm permission change reaches the live service (target).
 */
public final class EventDispatchTask implements Runnable {
    public final int caseId;
    public final Object target;

    public EventDispatchTask(int caseId, Object target) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public void run() {
        switch (caseId) {
            case 2: {
                ActivityTracker tracker = (ActivityTracker) target;
                // The counts are read when the task runs, so an activity resumed during the delay
                // keeps the app in the foreground and nothing is sent.
                if (tracker.resumedCount == 0) {
                    tracker.isForeground = false;
                    tracker.dispatcher.dispatch(ActivityListener.ON_PAUSE);
                }
                // Stop follows only a pause: resumed 0 and started 1 sends ON_PAUSE alone, while
                // both 0 send ON_PAUSE then ON_STOP.
                if (tracker.startedCount == 0 && !tracker.isForeground) {
                    tracker.isVisible = false;
                    tracker.dispatcher.dispatch(ActivityListener.ON_STOP);
                }
                break;
            }
            // Every caseId other than 2 lands here, not only 6.
            default: {
                // The armed wake alarm is armed again for the same moment on the new clock.
                Long at = HeaterUtils.wakeAlarmSetAt;
                // Null means no wake alarm is armed, so nothing is scheduled.
                if (at != null) {
                    HeaterUtils.scheduleWakeAlarm((HeaterService) target, at);
                }
            }
        }
    }
}
