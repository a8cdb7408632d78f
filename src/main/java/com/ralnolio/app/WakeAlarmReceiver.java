package com.ralnolio.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.HeaterUtils;
import unnamed.WakeResultCallback;

public final class WakeAlarmReceiver extends BroadcastReceiver {
        public static final int requestCode = 0;

        /**
         * goAsync keeps the broadcast alive past onReceive. The callback receives the
         * PendingResult, which must be finished once the wake-locked work ends.
         */
        public final void onReceive(Context context, Intent intent) { final BroadcastReceiver.PendingResult result = goAsync();
                Context applicationContext = context.getApplicationContext();
                WakeResultCallback cb = new WakeResultCallback(result);
                HeaterUtils.runWithWakeLock(applicationContext, cb);
        }
    }
