package com.ralnolio.app;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import unnamed.AccessibilityAction;
import unnamed.ObjectsUtils;

public final class HeaterService extends Service {
    /**
     * Set true once onCreate has started foreground and false in onDestroy. Other classes read it
     * as the service-running flag.
     */
    public static boolean running;
    public static String notificationTitle = "", notificationText = "";

    public final IBinder onBind(Intent intent) {
        return null;
    }

    public final void onCreate() {
        super.onCreate();
        // Foreground start comes before the flag and the handler attach, so the service is already
        // foreground when others see it running.
        startForeground(1, ObjectsUtils.buildNotification(this, notificationTitle, notificationText), ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
        running = true;
        AccessibilityAction.serviceHandler.attach(this);
    }

    public final void onDestroy() {
        running = false;
        AccessibilityAction.serviceHandler.detach(this);
        super.onDestroy();
    }

    public final int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
