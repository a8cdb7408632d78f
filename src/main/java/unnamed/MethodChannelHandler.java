/*
 * Serves several platform-channel method sets from one class, with caseId fixed at construction
 * choosing the set. Case 0 samples battery statistics. Case 1 answers app and device queries. Case
 * 2 controls BLE scanning. Case 3 handles notifications, settings screens and the heater service.
 * Any other caseId schedules and cancels wake alarms. Each recognized method name replies through
 * result, and any other name gets notImplemented. The handler keeps no state of its own: it reads
 * and writes static fields on BleScanner, HeaterUtils, HeaterService, ContextCompatHelper and
 * ObjectsUtils, so those values are shared across all instances and channels.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;

import com.ralnolio.app.HeaterService;
import com.ralnolio.app.MainActivity;
import com.ralnolio.app.R;

import java.util.List;

public final class MethodChannelHandler implements ChannelCallHandler {
    /**
     * Chooses which switch branch handleMethodCall runs. The values 0 to 3 have their own
     * branches, and every other value uses the alarm branch.
     */
    public final int caseId;
    /**
     * Used for system services, shared preferences, resources and starting activities or services.
     */
    public final Context context;

    public MethodChannelHandler(Context context, int caseId) {
        this.caseId = caseId;
        this.context = context;
    }

    @Override  // unnamed.ChannelCallHandler
    public final void handleMethodCall(AppEnvironment call, MethodCallResult result) {
        // Shared fallback for missing string arguments ("url", "text", "what"). Because it starts
        // empty, downstream calls get "" instead of null.
        String stringArg = "";
        switch(this.caseId) {
            case 0: {
                // "sample" is the only method served here; its reply is the map of battery
                // statistics.
                if(((String)call.method).equals("sample")) {
                    result.success(HeaterUtils.collectBatteryStats(this.context, "poll", null));
                }
                else {
                    result.notImplemented();
                }
                return;
            }
            case 1: {
                // Any exception in this branch, such as PackageManager.NameNotFoundException from
                // getPackageInfo, is answered with error code "pro" and the exception's message.
                try {
                    switch(((String)call.method)) {
                        case "openUrl": {
                            String url = (String)call.argument("url");
                            // A missing url reaches openUrl as the empty string.
                            if(url != null) {
                                stringArg = url;
                            }
                            result.success(ContextCompatHelper.openUrl(this.context, stringArg));
                            return;
                        }
                        case "appSigners": {
                            result.success(ContextCompatHelper.appSigners(this.context));
                            return;
                        }
                        case "takeLink": {
                            // The stored URL is handed out once and then cleared, so a second call
                            // returns null until something stores a new one.
                            result.success(ContextCompatHelper.pendingUrl);
                            ContextCompatHelper.pendingUrl = null;
                            return;
                        }
                        case "installer": {
                            String installer = null;
                            // Failures during the install-source lookup are swallowed, so the
                            // reply is null rather than an error.
                            try {
                                installer = this.context.getPackageManager().getInstallSourceInfo(this.context.getPackageName()).getInstallingPackageName();
                            }
                            catch(Exception ignored) {
                            }
                            result.success(installer);
                            return;
                        }
                        case "deviceId": {
                            result.success(ContextCompatHelper.deviceId(this.context));
                            return;
                        }
                        case "appVersion": {
                            // Replies with a map of "name" (versionName, which may be null) and
                            // "code" (the full 64-bit version code from getLongVersionCode).
                            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
                            String versionName = packageInfo.versionName;
                            KeyValuePair namePair = new KeyValuePair("name", versionName);
                            Long versionCode = packageInfo.getLongVersionCode();
                            result.success(MapBuilder.of(new KeyValuePair[]{namePair, new KeyValuePair("code", versionCode)}));
                            return;
                        }
                        default: {
                            result.notImplemented();
                            return;
                        }
                    }
                }
                catch(Exception exception) {
                    result.error("pro", exception.getMessage(), null);
                    return;
                }
            }
            case 2: {
                Object arguments = call.arguments;
                String method = (String)call.method;
                // The method name's hash is compared first and then confirmed with equals. A name
                // that fails either check reaches notImplemented below.
                switch(method.hashCode()) {
                    case 109757585: {
                        if(method.equals("state")) {
                            // "scanning" is true while a scan callback is held, and "discovering"
                            // reports the lowLatency flag.
                            result.success(MapBuilder.of(new KeyValuePair[]{new KeyValuePair("scanning", BleScanner.scanCallback != null), new KeyValuePair("discovering", BleScanner.lowLatency)}));
                            return;
                        }
                        break;
                    }
                    case 112903375: {
                        if(method.equals("watch")) {
                            // Any argument that is not a List, including null, resets the filters
                            // to the empty list before the scan restarts with them.
                            List filters = arguments instanceof List ? (List)arguments : null;
                            BleScanner.deviceFilters = filters == null ? EmptyCollections.list : filters;
                            BleScanner.restartScan(this.context);
                            result.success(null);
                            return;
                        }
                        break;
                    }
                    case 273184745: {
                        if(method.equals("discover")) {
                            // lowLatency is set from whether the argument equals Boolean.TRUE, and
                            // the scan is then restarted so the new setting applies.
                            BleScanner.lowLatency = ObjectsUtils.isEqual(arguments, Boolean.TRUE);
                            BleScanner.restartScan(this.context);
                            result.success(null);
                            return;
                        }
                    }
                }
                result.notImplemented();
                return;
            }
            case 3: {
                switch(((String)call.method)) {
                    case "readiness": {
                        // Collects six platform checks into one map. standbyBucket is the boxed
                        // int bucket, and the other five are boxed booleans.
                        PowerManager powerManager = this.context.getSystemService(PowerManager.class);
                        ActivityManager activityManager = this.context.getSystemService(ActivityManager.class);
                        UsageStatsManager usageStatsManager = this.context.getSystemService(UsageStatsManager.class);
                        Object notificationsEnabled = new NotificationHelper(this.context).manager.areNotificationsEnabled();
                        Object exactAlarms = this.context.getSystemService(AlarmManager.class).canScheduleExactAlarms();
                        Object batteryUnrestricted = powerManager.isIgnoringBatteryOptimizations(this.context.getPackageName());
                        Object backgroundRestricted = activityManager.isBackgroundRestricted();
                        Object standbyBucket = usageStatsManager.getAppStandbyBucket();
                        Object powerSave = powerManager.isPowerSaveMode();
                        result.success(MapBuilder.of(new KeyValuePair[]{new KeyValuePair("notifications", notificationsEnabled), new KeyValuePair("exactAlarms", exactAlarms), new KeyValuePair("batteryUnrestricted", batteryUnrestricted), new KeyValuePair("backgroundRestricted", backgroundRestricted), new KeyValuePair("standbyBucket", standbyBucket), new KeyValuePair("powerSave", powerSave)}));
                        return;
                    }
                    case "coAlarmClear": {
                        // Cancels the notification with a null tag and id 2, which is the id the
                        // coAlarm branch posts under.
                        new NotificationHelper(this.context).manager.cancel(null, 2);
                        result.success(null);
                        return;
                    }
                    case "alert": {
                        String title = (String)call.argument("title");
                        if(title == null) {
                            title = "";
                        }
                        String text = (String)call.argument("text");
                        if(text != null) {
                            stringArg = text;
                        }
                        // Only a channel argument of "stayOff" selects the high-importance
                        // "stay_off" channel. Any other value, or no value, uses "alerts".
                        boolean stayOff = ObjectsUtils.isEqual(call.argument("channel"), "stayOff");
                        NotificationManager notificationManager = this.context.getSystemService(NotificationManager.class);
                        String channelId = stayOff ? "stay_off" : "alerts";
                        // A channel is created only when it is missing. Once a channel exists its
                        // sound and importance stay as the platform holds them, so later calls
                        // reuse it.
                        if(notificationManager.getNotificationChannel(channelId) == null) {
                            if(stayOff) {
                                NotificationChannel stayOffChannel = new NotificationChannel("stay_off", this.context.getString(R.string.channel_stay_off), NotificationManager.IMPORTANCE_HIGH);
                                stayOffChannel.setDescription(this.context.getString(R.string.channel_stay_off_description));
                                notificationManager.createNotificationChannel(stayOffChannel);
                            }
                            else {
                                NotificationChannel alertsChannel = new NotificationChannel("alerts", this.context.getString(R.string.channel_alerts), NotificationManager.IMPORTANCE_DEFAULT);
                                alertsChannel.setDescription(this.context.getString(R.string.channel_alerts_description));
                                notificationManager.createNotificationChannel(alertsChannel);
                            }
                        }
                        // Without the permission nothing is posted, yet the call still reports
                        // success.
                        if(ContextCompatHelper.checkSelfPermission(this.context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                            // Request code 2 keeps this PendingIntent apart from the CO alarm's,
                            // which uses 1.
                            PendingIntent contentIntent = PendingIntent.getActivity(this.context, 2, new Intent(this.context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                            NotificationBuilder builder = new NotificationBuilder(this.context, channelId);
                            // Each notification shows the same small status-bar icon.
                            builder.notification.icon = R.drawable.ic_stat_heater;
                            builder.contentTitle = NotificationBuilder.text(title);
                            builder.contentText = NotificationBuilder.text(stringArg);
                            AppEnvironment bigTextStyle = new AppEnvironment(13, false);
                            bigTextStyle.arguments = NotificationBuilder.text(stringArg);
                            builder.setStyle(bigTextStyle);
                            builder.contentIntent = contentIntent;
                            // With auto-cancel set, tapping the alert dismisses it after opening
                            // MainActivity.
                            builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                            Notification notification = builder.build();
                            // Alert ids rotate: each alert is posted under the current id, the id
                            // is incremented, and a value above 150 wraps back to 100. Example:
                            // posting with id 150 makes the next id 151, which becomes 100, so the
                            // next alert replaces whatever used id 100.
                            new NotificationHelper(this.context).post(ObjectsUtils.nextNotificationId, notification);
                            ObjectsUtils.nextNotificationId = ObjectsUtils.nextNotificationId + 1;
                            if(ObjectsUtils.nextNotificationId > 150) {
                                ObjectsUtils.nextNotificationId = 100;
                            }
                        }
                        result.success(null);
                        return;
                    }
                    case "coAlarm": {
                        String title = (String)call.argument("title");
                        if(title == null) {
                            title = "";
                        }
                        String text = (String)call.argument("text");
                        if(text != null) {
                            stringArg = text;
                        }
                        NotificationManager notificationManager = this.context.getSystemService(NotificationManager.class);
                        if(notificationManager.getNotificationChannel("co_alarm") == null) {
                            NotificationChannel coChannel = new NotificationChannel("co_alarm", this.context.getString(R.string.channel_co), NotificationManager.IMPORTANCE_HIGH);
                            coChannel.setDescription(this.context.getString(R.string.channel_co_description));
                            coChannel.enableVibration(true);
                            // The pattern waits 0 ms and then gives three 800 ms pulses with 400
                            // ms pauses between them.
                            coChannel.setVibrationPattern(new long[]{0L, 800L, 400L, 800L, 400L, 800L});
                            // The sound plays as an alarm.
                            coChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
                            notificationManager.createNotificationChannel(coChannel);
                        }
                        if(ContextCompatHelper.checkSelfPermission(this.context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                            PendingIntent contentIntent = PendingIntent.getActivity(this.context, 1, new Intent(this.context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                            NotificationBuilder builder = new NotificationBuilder(this.context, "co_alarm");
                            builder.notification.icon = R.drawable.ic_stat_heater;
                            builder.contentTitle = NotificationBuilder.text(title);
                            builder.contentText = NotificationBuilder.text(stringArg);
                            builder.contentIntent = contentIntent;
                            // Category "alarm" and maximum priority ask the platform to treat this
                            // as an alarm. The ongoing flag with auto-cancel off keeps the
                            // notification up until coAlarmClear cancels id 2.
                            builder.category = "alarm";
                            builder.priority = Notification.PRIORITY_MAX;
                            builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
                            builder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
                            Notification notification = builder.build();
                            // The fixed id 2 means a repeated coAlarm replaces the current one
                            // instead of stacking.
                            new NotificationHelper(this.context).post(2, notification);
                        }
                        result.success(null);
                        return;
                    }
                    case "isRunning": {
                        // Reports the static running flag held by HeaterService.
                        result.success(HeaterService.running);
                        return;
                    }
                    case "openSettings": {
                        String what = (String)call.argument("what");
                        if(what != null) {
                            stringArg = what;
                        }
                        Uri uri = Uri.parse("package:" + this.context.getPackageName());
                        // "exactAlarms" opens this package's exact-alarm permission screen, and
                        // "notifications" opens its notification settings. Any other value,
                        // including a missing one, opens the app details page.
                        Intent intent = stringArg.equals("exactAlarms") ? new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", uri) : (stringArg.equals("notifications") ? new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", this.context.getPackageName()) : new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri));
                        // The current main activity is preferred when one is set, so no new task
                        // is needed.
                        Activity activity = HeaterUtils.mainActivity;
                        Object outcome;
                        try {
                            if(activity != null) {
                                activity.startActivity(intent);
                            }
                            else {
                                // Starting an activity from a non-Activity context needs
                                // FLAG_ACTIVITY_NEW_TASK.
                                this.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                            outcome = SuccessMarker.value;
                        }
                        catch(Throwable error) {
                            outcome = new FailureResult(error);
                        }
                        // Any Throwable from starting the screen, such as
                        // ActivityNotFoundException, gives a reply of false rather than an error.
                        result.success(!(outcome instanceof FailureResult));
                        return;
                    }
                    case "requestNotifications": {
                        // Replies true only when the permission is already held. Otherwise it asks
                        // through the main activity with request code 7301, if one is set, and
                        // replies false at once, because this reply never carries the user's
                        // answer.
                        boolean granted = true;
                        if(ContextCompatHelper.checkSelfPermission(this.context, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                            MainActivity mainActivity = HeaterUtils.mainActivity;
                            if(mainActivity != null) {
                                ContextCompatHelper.requestPermissions(mainActivity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 7301);
                            }
                            granted = false;
                        }
                        result.success(granted);
                        return;
                    }
                    case "start": {
                        // Saves the "wanted" flag before the service is started, and the "stop"
                        // branch clears the same key. apply writes the preference asynchronously.
                        this.context.getSharedPreferences("dhk_service", Context.MODE_PRIVATE).edit().putBoolean("wanted", true).apply();
                        ForegroundService.start(this.context);
                        result.success(null);
                        return;
                    }
                    case "stop": {
                        this.context.getSharedPreferences("dhk_service", Context.MODE_PRIVATE).edit().putBoolean("wanted", false).apply();
                        // Stopping goes straight to HeaterService, unlike start, which goes
                        // through ForegroundService.
                        this.context.stopService(new Intent(this.context, HeaterService.class));
                        result.success(null);
                        return;
                    }
                    case "update": {
                        String title = (String)call.argument("title");
                        // Missing title and text both become "". The static title and text are set
                        // before refresh is called.
                        HeaterService.notificationTitle = title == null ? "" : title;
                        String text = (String)call.argument("text");
                        HeaterService.notificationText = text == null ? stringArg : text;
                        ForegroundService.refresh(this.context);
                        result.success(null);
                        return;
                    }
                }
                result.notImplemented();
                return;
            }
            // Wake-alarm scheduling for every caseId other than 0 to 3.
            default: {
                String method = (String)call.method;
                switch(method.hashCode()) {
                    case -1367724422: {
                        if(method.equals("cancel")) {
                            AlarmManager alarmManager = this.context.getSystemService(AlarmManager.class);
                            // Both alarm forms are cancelled, the PendingIntent one and any
                            // listener-based one. The state is then reset to mode "none" with no
                            // armed time.
                            alarmManager.cancel(HeaterUtils.createWakeAlarmIntent(this.context));
                            WakeAlarmListener wakeAlarmListener = HeaterUtils.chargingAlarmListener;
                            if(wakeAlarmListener != null) {
                                alarmManager.cancel(wakeAlarmListener);
                            }
                            HeaterUtils.chargingAlarmListener = null;
                            HeaterUtils.wakeAlarmSetAt = null;
                            HeaterUtils.scheduleMode = "none";
                            PowerConnectionReceiver powerReceiver = HeaterUtils.powerReceiver;
                            if(powerReceiver != null) {
                                try {
                                    // Unregistering a receiver that is no longer registered throws
                                    // IllegalArgumentException. Ignoring any Throwable here lets
                                    // cancel still clear the field and reply success.
                                    this.context.unregisterReceiver(powerReceiver);
                                }
                                catch(Throwable ignored) {
                                }
                            }
                            HeaterUtils.powerReceiver = null;
                            result.success(null);
                            return;
                        }
                        break;
                    }
                    case -697920873: {
                        if(method.equals("schedule")) {
                            Number at = (Number)call.argument("at");
                            // A missing "at" becomes 0. Any Number is accepted and read with
                            // longValue, so an Integer from the channel works as well as a Long.
                            // The reply is the mode that scheduleWakeAlarm left in scheduleMode.
                            HeaterUtils.scheduleWakeAlarm(this.context, (at == null ? Integer.valueOf(0) : at).longValue());
                            result.success(HeaterUtils.scheduleMode);
                            return;
                        }
                        break;
                    }
                    case 109757585: {
                        if(method.equals("state")) {
                            // Reports the armed time (null when nothing is armed), the mode string
                            // and whether exact alarms can currently be scheduled.
                            result.success(MapBuilder.of(new KeyValuePair[]{new KeyValuePair("armedAt", HeaterUtils.wakeAlarmSetAt), new KeyValuePair("how", HeaterUtils.scheduleMode), new KeyValuePair("exact", this.context.getSystemService(AlarmManager.class).canScheduleExactAlarms())}));
                            return;
                        }
                    }
                }
                result.notImplemented();
                return;
            }
        }
    }
}
