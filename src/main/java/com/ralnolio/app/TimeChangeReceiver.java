package com.ralnolio.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import unnamed.EventDispatchTask;
import unnamed.ForegroundService;
import unnamed.HeaterUtils;

public final class TimeChangeReceiver extends BroadcastReceiver {
        public final void onReceive(Context ctx, Intent intent) {
                String action = intent.getAction();
                if (action == null) return;
                // Switches on String.hashCode, then equals confirms the match. Any other action,
                // or a colliding one, returns without doing anything.
                switch (action.hashCode()) {
                        case -1918634688: if (!action.equals("android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED")) return; break;
                        case 502473491: if (!action.equals("android.intent.action.TIMEZONE_CHANGED")) return; break;
                        case 505380757: if (!action.equals("android.intent.action.TIME_SET")) return; break;
                        default: return;
                }
                Context app = ctx.getApplicationContext();
                // With a live service the event is posted to the main thread. Otherwise the
                // service starts only if the stored wanted flag is true.
                if (HeaterUtils.service != null) {
                        new Handler(Looper.getMainLooper()).post(new EventDispatchTask(6, HeaterUtils.service));
                } else if (app.getSharedPreferences("dhk_service", Context.MODE_PRIVATE).getBoolean("wanted", false)) {
                        // Start failures are swallowed, so this broadcast never crashes the
                        // process.
                        try { ForegroundService.start(app); } catch (Throwable ignored) {}
                }
        }
}
