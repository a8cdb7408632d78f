/*
 * Clears every armed form of the wake alarm when it fires, then may start the foreground service.
 * The PendingIntent form is cancelled through AlarmManager, the charging form through HeaterUtils,
 * and the shared HeaterUtils fields are reset so the alarm state afterwards reads none.
 */
package unnamed;

import android.app.AlarmManager;
import android.content.Context;

/**
 * The wake alarm's work: run in process when the listener alarm fires, and by WakeAlarmReceiver
 * under its wake lock.
 */
public final class WakeAlarmListener implements AlarmManager.OnAlarmListener {
    public final Context context;

    public WakeAlarmListener(Context context) {
        this.context = context;
    }

    /** The fired alarm is no longer armed in any form, and a wanted service that isn't live starts. */
    @Override
    public void onAlarm() {
        context.getSystemService(AlarmManager.class).cancel(HeaterUtils.createWakeAlarmIntent(context));
        HeaterUtils.dropChargingForm(context);
        HeaterUtils.wakeAlarmSetAt = null;
        HeaterUtils.scheduleMode = "none";
        // The service must be both absent and wanted; the preference defaults to false, so a
        // device that never stored it starts nothing.
        if (HeaterUtils.service == null && context.getSharedPreferences("dhk_service", Context.MODE_PRIVATE).getBoolean("wanted", false)) {
            // As in TimeChangeReceiver, a start refused in the background is dropped.
            try {
                ForegroundService.start(context);
            } catch (Throwable ignored) {
            }
        }
    }
}
