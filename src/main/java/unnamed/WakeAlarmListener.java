package unnamed;

import android.app.AlarmManager;

public final class WakeAlarmListener implements AlarmManager.OnAlarmListener {
    @Override
    public void onAlarm() {
        throw new UnsupportedOperationException("TODO");
    }
}
