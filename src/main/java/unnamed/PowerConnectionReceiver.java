/*
 * On plug or unplug it passes the stored time back, so scheduleWakeAlarm drops the old listener
 * and again picks exact, inexact or charging.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The charger came or went: the armed wake alarm is armed again, in the form that now fits. */
public final class PowerConnectionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Long at = HeaterUtils.wakeAlarmSetAt;
        if (at != null) {
            HeaterUtils.scheduleWakeAlarm(context, at);
        }
    }
}
