/*
 * Robolectric tests that drive the app through MainActivity and the dhk method channels as the UI
 * would, then check the effects on the platform: messages sent to the UI, started and stopped
 * services, notifications, scheduled alarms, wake locks and package queries. Each test starts the
 * UI with Ui.start or an activity build, calls a channel through call, and reads the results from
 * shadows. Static fields shared by the app classes are reset before every test, so results do not
 * depend on test order.
 */
package com.ralnolio.app;

import static android.app.Notification.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.*;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.Settings;

import java.nio.ByteBuffer;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final String NOTIFY = "android.permission.POST_NOTIFICATIONS";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final SharedPreferences prefs = app.getSharedPreferences("dhk_service", 0);
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);

    /**
     * Static fields outlive a test, so each is set back; nextNotificationId starts at 150, the
     * first id the alert test expects.
     */
    @Before
    public void reset() {
        ForegroundService.homeRequested = HeaterService.running = false;
        ContextCompatHelper.pendingUrl = null;
        HeaterUtils.service = null;
        HeaterUtils.wakeAlarmSetAt = null;
        HeaterUtils.chargingAlarmListener = null;
        HeaterUtils.powerReceiver = null;
        ObjectsUtils.nextNotificationId = 150;
    }

    private static ActivityController<MainActivity> start(Intent intent) {
        // Cleared before every build, so no messenger left by an earlier activity carries into
        // this one.
        BaseActivity.messenger = null;
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    private static List<String> sentToUi() {
        // Decodes each message sent to the UI engine as a method call, e.g. "home=null" for home
        // with no arguments.
        return Ui.engine().sent.stream().map(m -> StandardCallCodec.INSTANCE.decodeMethodCall(ByteBuffer.wrap(m.data)))
                .map(c -> c.method + "=" + c.arguments).toList();
    }

    /** Whether the app asked to start a service (only HeaterService is started) since last asked. */
    private boolean started() {
        // getNextStartedService consumes one queued start, so each check only sees starts since
        // the previous one.
        return shadowApp.getNextStartedService() != null;
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Idling runs the receivers on the main looper before the test asserts.
        Ui.idle();
    }

    private static Object call(String channel, String method, Object... args) {
        Map<String, Object> map = new HashMap<>();
        // Arguments come in key, value pairs: "title", "Heater", "text", "On" becomes
        // {title=Heater, text=On}.
        for (int i = 0; i < args.length; i += 2) map.put((String) args[i], args[i + 1]);
        // With no arguments the call carries null instead of an empty map.
        return Ui.call("dhk/" + channel, method, args.length == 0 ? null : map);
    }

    @Test
    public void homeIntentSendsHomeAtStartAndLater() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        start(home).newIntent(home);
        assertTrue(ForegroundService.homeRequested);
        // Starting delivers home, then refresh with false; the second home intent adds one more
        // home call.
        assertEquals(List.of("home=null", "refresh=false", "home=null"), sentToUi());
    }

    @Test
    public void deepLinkIsHandedOutOnce() {
        var c = start(view("dhk://activate?k=1"));
        assertEquals("dhk://activate?k=1", call("app", "takeLink"));
        assertNull(call("app", "takeLink"));
        c.newIntent(view("dhk://other"));
        assertNull(call("app", "takeLink"));
        c.newIntent(view("dhk://unlock"));
        assertEquals("dhk://unlock", call("app", "takeLink"));
        // Recreating does not hand the launching link out again.
        c.recreate();
        assertNull(call("app", "takeLink"));
    }

    @Test
    public void resumedActivityIsKnownAndRefreshesTheUi() {
        var c = start(new Intent());
        assertSame(c.get(), HeaterUtils.mainActivity);
        HeaterService.running = true;
        // The result for request 7301 makes the activity refresh the UI again, now with true
        // because HeaterService.running was set.
        c.get().onRequestPermissionsResult(7301, new String[0], new int[0]);
        assertEquals(List.of("refresh=false", "refresh=true"), sentToUi());
        c.pause();
        assertNull(HeaterUtils.mainActivity);
    }

    @Test
    public void serviceStartsUpdatesAndStops() {
        Ui.start();
        // The update comes before start, and its title is on the foreground notification once the
        // service runs.
        call("service", "update", "title", "Heater", "text", "On");
        call("service", "start");
        assertTrue(prefs.getBoolean("wanted", false));
        // Robolectric does not run started services, so the service is built from the intent the
        // app started.
        var s = Robolectric.buildService(HeaterService.class, shadowApp.getNextStartedService()).create();
        assertEquals(true, call("service", "isRunning"));
        assertSame(s.get(), HeaterUtils.service);
        Notification n = shadowOf(s.get()).getLastForegroundNotification();
        assertEquals(1, shadowOf(s.get()).getLastForegroundNotificationId());
        assertEquals(R.drawable.ic_stat_heater, n.getSmallIcon().getResId());
        assertEquals("Heater", n.extras.getString(EXTRA_TITLE));
        assertEquals(FLAG_ONGOING_EVENT, n.flags & FLAG_ONGOING_EVENT);
        assertEquals("Heater service", nm.getNotificationChannel(n.getChannelId()).getName());
        call("service", "update", "text", "Off soon");
        // An update after start replaces the text of notification 1 in place.
        assertEquals("Off soon", shadowOf(nm).getNotification(1).extras.getString(EXTRA_TEXT));
        call("service", "stop");
        assertFalse(prefs.getBoolean("wanted", true));
        assertNotNull(shadowApp.getNextStoppedService());
        // Destroying the service clears HeaterUtils.service, so isRunning answers false.
        s.destroy();
        assertEquals(false, call("service", "isRunning"));
        assertNull(HeaterUtils.service);
    }

    @Test
    public void clockChangesReachTheServiceOrStartAWantedOne() {
        // Nothing is wanted yet, so a clock change starts nothing.
        broadcast(Intent.ACTION_TIME_CHANGED);
        assertFalse(started());
        prefs.edit().putBoolean("wanted", true).commit();
        // An unrelated action is ignored even when the service is wanted.
        broadcast("android.intent.action.OTHER");
        assertFalse(started());
        broadcast(Intent.ACTION_TIMEZONE_CHANGED);
        assertTrue(started());

        // With a service already created, the exact-alarm permission broadcast starts nothing new
        // and the alarm at 5000 is then reported as exact.
        Robolectric.buildService(HeaterService.class).create();
        Ui.start();
        call("alarm", "schedule", "at", 5000L);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        broadcast(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED);
        assertFalse(started());
        assertEquals(Map.of("armedAt", 5000L, "how", "exact", "exact", true), call("alarm", "state"));
    }

    @Test
    public void wakeAlarmIsArmedInEachFormAndCancelled() {
        Ui.start();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        assertEquals("exact", call("alarm", "schedule", "at", 7000L));
        assertEquals(7000L, alarms.peekNextScheduledAlarm().triggerAtTime);
        // The scheduled operation equals createWakeAlarmIntent, which lets a later cancel match
        // it.
        assertEquals(HeaterUtils.createWakeAlarmIntent(app), alarms.peekNextScheduledAlarm().operation);
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        // Without exact-alarm permission the alarm is armed inexact.
        assertEquals("inexact", call("alarm", "schedule", "at", 8000L));
        // The sticky battery intent reports the device plugged in, so the power-connected
        // broadcast arms the charging form as well, leaving two alarms.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 1));
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertEquals(Map.of("armedAt", 8000L, "how", "charging", "exact", false), call("alarm", "state"));
        assertEquals(2, alarms.getScheduledAlarms().size());
        // Cancelling twice checks that a cancel with nothing armed still answers null and leaves
        // the same empty state.
        for (int i = 0; i < 2; i++) {
            assertNull(call("alarm", "cancel"));
            assertEquals(List.of(), alarms.getScheduledAlarms());
            assertFalse(shadowApp.hasReceiverForIntent(new Intent(Intent.ACTION_POWER_CONNECTED)));
            Map<?, ?> state = (Map<?, ?>) call("alarm", "state");
            assertEquals(Arrays.asList(null, "none"), Arrays.asList(state.get("armedAt"), state.get("how")));
        }
    }

    @Test
    public void firedAlarmStartsTheWantedServiceUnderAWakeLock() {
        Ui.start();
        prefs.edit().putBoolean("wanted", true).commit();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        call("alarm", "schedule", "at", 9000L);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Ui.idle();
        assertTrue(started());
        assertEquals("none", ((Map<?, ?>) call("alarm", "state")).get("how"));
        // The wake lock was taken exactly once and released by the end.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(1, shadowOf(ShadowPowerManager.getLatestWakeLock()).getTimesHeld());
        // The receiver's pending result is done, so the broadcast was finished after the work.
        var r = shadowApp.getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver instanceof WakeAlarmReceiver).findFirst();
        ShadowBroadcastPendingResult result = Shadow.extract(shadowOf(r.get().broadcastReceiver).getOriginalPendingResult());
        assertTrue(result.getFuture().isDone());
    }

    @Test
    public void batterySampleReadsTheStickyIntent() {
        Ui.start();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 114).putExtra("scale", 200)
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING).putExtra("plugged", 2)
                .putExtra("temperature", 315).putExtra("voltage", 4100));
        // Level 114 of scale 200 gives 57, temperature 315 tenths gives 31.5, and plugged 2 passes
        // through.
        assertEquals(Map.of("level", 57, "charging", true, "plugged", 2, "temperature", 31.5, "voltage", 4100, "source", "poll"),
                call("battery", "sample"));
        assertEquals(Ui.NOT_IMPLEMENTED, call("battery", "other"));
    }

    @Test
    public void appQueriesAnswer() {
        Ui.start();
        assertEquals(true, call("app", "openUrl", "url", "https://example.org/a"));
        assertEquals("https://example.org/a", shadowApp.getNextStartedActivity().getDataString());
        // With activity checks on, openUrl without a url answers false.
        shadowApp.checkActivities(true);
        assertEquals(false, call("app", "openUrl"));
        String pkg = app.getPackageName();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = pm.getInternalMutablePackageInfo(pkg);
        // One signature of two bytes yields one entry of 64 hex digits.
        info.signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(info.signingInfo).setSignatures(new Signature[] {new Signature(new byte[] {1, 2})});
        info.versionName = "1.4";
        info.setLongVersionCode(14);
        assertEquals(List.of("a12871fee210fb8619291eaea194581cbd2531e4b23759d225f6806923f63222"), call("app", "appSigners"));
        assertEquals(Map.of("name", "1.4", "code", 14L), call("app", "appVersion"));
        pm.setInstallSourceInfo(pkg, "store", "store");
        assertEquals("store", call("app", "installer"));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9f3c");
        assertEquals("9f3c", call("app", "deviceId"));
        assertEquals(Ui.NOT_IMPLEMENTED, call("app", "other"));
        pm.removePackage(pkg);
        // Once the package is removed, appVersion fails with error code "pro".
        assertEquals("pro", assertThrows(FlutterErrorException.class, () -> call("app", "appVersion")).code);
    }

    @Test
    public void alertsAndCoAlarmArePostedOnlyWithPermission() {
        Ui.start();
        ShadowNotificationManager posted = shadowOf(nm);
        shadowApp.grantPermissions(NOTIFY);
        // With permission the alert is posted at id 150 as big text, auto-cancelled, on the
        // stay-off channel.
        assertNull(call("service", "alert", "title", "Hot", "text", "Turn it off", "channel", "stayOff"));
        Notification alert = posted.getNotification(150);
        assertEquals("Turn it off", alert.extras.getCharSequence(EXTRA_BIG_TEXT).toString());
        assertEquals(FLAG_AUTO_CANCEL, alert.flags & FLAG_AUTO_CANCEL);
        assertEquals("Stay-off alerts", nm.getNotificationChannel(alert.getChannelId()).getName());
        call("service", "alert");
        // An alert with no channel argument goes to "alerts" and is posted at id 100.
        assertEquals("alerts", posted.getNotification(100).getChannelId());
        call("service", "coAlarm", "title", "CO", "text", "Leave now");
        // The CO alarm uses fixed id 2, is ongoing and not auto-cancelled, and its channel's audio
        // usage 4 is AudioAttributes.USAGE_ALARM.
        Notification co = posted.getNotification(2);
        assertEquals(CATEGORY_ALARM, co.category);
        assertEquals(FLAG_ONGOING_EVENT, co.flags & (FLAG_ONGOING_EVENT | FLAG_AUTO_CANCEL));
        assertEquals(4, nm.getNotificationChannel(co.getChannelId()).getAudioAttributes().getUsage());
        call("service", "coAlarmClear");
        assertNull(posted.getNotification(2));
        shadowApp.denyPermissions(NOTIFY);
        assertNull(call("service", "alert", "title", "Hot"));
        assertNull(call("service", "coAlarm", "title", "CO"));
        // With permission denied nothing more is posted: only the two alerts remain, and the id
        // counter ends at 101.
        assertEquals(2, posted.size());
        assertEquals(101, ObjectsUtils.nextNotificationId);
    }

    @Test
    public void permissionReadinessAndSettings() {
        MainActivity activity = Ui.start();
        shadowApp.denyPermissions(NOTIFY);
        assertEquals(false, call("service", "requestNotifications"));
        // Without the permission the answer is false and the activity asks for it under request
        // code 7301.
        assertEquals(7301, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowApp.grantPermissions(NOTIFY);
        assertEquals(true, call("service", "requestNotifications"));
        assertEquals(6, ((Map<?, ?>) call("service", "readiness")).size());
        assertEquals(true, call("service", "openSettings", "what", "exactAlarms"));
        // exactAlarms opens the platform screen that requests exact-alarm permission.
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", shadowOf(activity).getNextStartedActivity().getAction());
        HeaterUtils.mainActivity = null;
        shadowApp.checkActivities(true);
        // With no activity and activity checks on, openSettings answers false.
        assertEquals(false, call("service", "openSettings"));
    }
}
