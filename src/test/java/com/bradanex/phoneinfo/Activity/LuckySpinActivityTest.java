/*
 * Robolectric tests that drive LuckySpinActivity end to end: open it, press spin, let the wheel
 * animation run, read the prize dialog and press its claim button. Outcomes are checked through
 * the shared MyPref file, view text and enabled state, and Robolectric shadows for started
 * services, alarms, notifications, dialogs and logs. Time moves only when idle() advances the
 * paused main looper, so each step idles just long enough for the animation, dialog or posted ad
 * callback it waits on. AppClass.is_first is a static that outlives each test, unlike the
 * preferences, hence its reset before every test.
 */
package com.bradanex.phoneinfo.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bradanex.phoneinfo.AppClass;
import com.bradanex.phoneinfo.BroadcastService;
import com.bradanex.phoneinfo.Firebase.LuckySpinReceiver;
import com.bradanex.phoneinfo.MyPref;
import com.bradanex.phoneinfo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import rubikstudio.library.LuckyWheelView;

@RunWith(RobolectricTestRunner.class)
public class LuckySpinActivityTest
{
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * This reads the same file the activity writes, so values set here before open() are what the
     * activity loads.
     */
    private final MyPref myPref = new MyPref(app);

    @Before
    public void setUp()
    {
        AppClass.is_first = false;
    }

    private LuckySpinActivity open()
    {
        LuckySpinActivity activity = Robolectric.buildActivity(LuckySpinActivity.class).setup().get();
        // setup() runs the lifecycle up to resumed; the extra second lets work posted to the main
        // looper, such as the native ad load result, run before asserting.
        idle(1);
        return activity;
    }

    private static void idle(int seconds)
    {
        // idleFor runs every task due within the interval, including animation frames and delayed
        // posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(View root, int id)
    {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Spins, checks the dialog names the item under the pointer, and returns the dialog. */
    private Dialog spin(LuckySpinActivity activity)
    {
        activity.findViewById(R.id.btn_sin_here).performClick();
        // Ten seconds of looper time let the spin animation end and its end action show the prize
        // dialog.
        idle(10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        LuckyWheelView wheel = activity.findViewById(R.id.luckyWheel_number);
        // With twelve items each segment spans 30 degrees. Target index 3 ends at rotation
        // 360*round + 270; 270 % 360 is 270, 360 - 270 is 90, and 90 / 30 gives 3. Index 0 ends at
        // a whole turn, where 360 - 0 is 360 and the outer % 360 brings it back to 0.
        int under_pointer = Math.round((360 - wheel.getRotation() % 360) % 360 / 30);
        assertEquals("You Won " + activity.data_number.get(under_pointer).text + " Points", text(dialog.getWindow().getDecorView(), R.id.atv_point_value));
        return dialog;
    }

    private int claim(Dialog dialog)
    {
        // Strips every non-digit, so "You Won 50 Points" becomes 50.
        int won = Integer.parseInt(text(dialog.getWindow().getDecorView(), R.id.atv_point_value).replaceAll("\\D", ""));
        dialog.findViewById(R.id.btn_get_points).performClick();
        idle(1);
        return won;
    }

    @Test
    public void opensWithStoredPointsAndSpins()
    {
        // A preset balance checks that the screen reads stored points rather than starting from
        // zero.
        myPref.setPref("points", 300);
        LuckySpinActivity activity = open();
        assertNotNull(activity.getSupportActionBar());
        assertEquals("300", text(activity.getWindow().getDecorView(), R.id.atv_coin_value));
        // No spin_left is set in this test, so 10 is the first-run value AppClass.onCreate seeds.
        assertEquals("10", text(activity.getWindow().getDecorView(), R.id.atv_spin_left_value));
        assertTrue(activity.findViewById(R.id.btn_sin_here).isEnabled());
    }

    @Test
    public void cooldownBlocksUntilItsEndThenRefills()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        Date end = new Date(System.currentTimeMillis() + 3600_000);
        myPref.setPref("spin_left", 0);
        // The cooldown end is stored as local time in yyyyMMdd_HHmmss; one hour ahead keeps spins
        // blocked.
        myPref.setPref("after_two_hour", sdf.format(end));
        LuckySpinActivity activity = open();
        assertFalse(activity.findViewById(R.id.btn_sin_here).isEnabled());
        // The label shows the end on a 12-hour clock with AM/PM, e.g. 14:05 as 02:05 PM.
        assertEquals(new SimpleDateFormat("hh:mm aa").format(end), text(activity.getWindow().getDecorView(), R.id.atv_time_left_value));

        // Moving the end one second into the past makes the next open refill to 10 spins, clear
        // the key and show "00".
        myPref.setPref("after_two_hour", sdf.format(new Date(System.currentTimeMillis() - 1000)));
        activity = open();
        assertEquals(10, myPref.getPref("spin_left", 0));
        assertEquals("", myPref.getPref("after_two_hour", ""));
        assertEquals("00", text(activity.getWindow().getDecorView(), R.id.atv_time_left_value));
        assertTrue(activity.findViewById(R.id.btn_sin_here).isEnabled());
    }

    @Test
    public void claimAddsPointsAndUsesASpin()
    {
        LuckySpinActivity activity = open();
        int won = claim(spin(activity));
        assertEquals(won, myPref.getPref("points", 0));
        // Fresh install: 10 spins minus the one claimed.
        assertEquals(9, myPref.getPref("spin_left", 0));
        assertEquals("" + won, text(activity.getWindow().getDecorView(), R.id.atv_coin_value));
        // Each claim starts the ten-second BroadcastService countdown.
        assertEquals(BroadcastService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void lastSpinStartsTheCooldownAndItsAlarmPostsTheReminder() throws Exception
    {
        myPref.setPref("spin_left", 1);
        LuckySpinActivity activity = open();
        Dialog dialog = spin(activity);
        // Taken just before the claim; the stored end should be one hour later.
        long before = System.currentTimeMillis();
        claim(dialog);
        assertEquals(0, myPref.getPref("spin_left", -1));
        assertFalse(activity.findViewById(R.id.btn_sin_here).isEnabled());
        long end = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).parse(myPref.getPref("after_two_hour", "")).getTime();
        // 5 s of slack covers the seconds-only stored format and the delay between the two time
        // readings.
        assertTrue(Math.abs(end - before - 3600_000) < 5000);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The reminder alarm repeats daily and its PendingIntent targets LuckySpinReceiver.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(LuckySpinReceiver.class.getName(), fired.getComponent().getClassName());
        alarm.operation.send();
        // send() queues the receiver; idle(0) runs it now, so the notification is already posted
        // for get(0).
        idle(0);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(LuckySpinActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void claimWithNoSpinsLeftStillAddsPoints()
    {
        myPref.setPref("spin_left", 0);
        LuckySpinActivity activity = open();
        assertFalse(activity.findViewById(R.id.btn_sin_here).isEnabled());
        // performClick calls the listener even on a disabled button, so this checks that a claim
        // at zero spins still pays. spin_left must stay 0 rather than go negative, and no new
        // cooldown is stored.
        int won = claim(spin(activity));
        assertEquals(won, myPref.getPref("points", 0));
        assertEquals(0, myPref.getPref("spin_left", -1));
        assertTrue(myPref.getPref("after_two_hour", "").isEmpty());
    }

    @Test
    public void claimsAlternateStartAppAndAudienceNetworkInterstitials()
    {
        LuckySpinActivity activity = open();
        claim(spin(activity));
        // The first claim flips the alternation flag and asks StartApp for one interstitial, which
        // shows up as one log line.
        assertTrue(AppClass.is_first);
        assertEquals(1, ShadowLog.getLogsForTag("StartAppAd").size());

        // The second claim takes the Audience Network path: a loading dialog, gone five seconds
        // later, after which a second StartApp request has been logged.
        spin(activity).findViewById(R.id.btn_get_points).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("Ad Loading...", text(loading.getWindow().getDecorView(), R.id.dialog_loading_txt_message));
        idle(5);
        assertFalse(loading.isShowing());
        assertEquals(2, ShadowLog.getLogsForTag("StartAppAd").size());
    }

    @Test
    public void startAppFillsTheAdAreasWhenAudienceNetworkFails()
    {
        LuckySpinActivity activity = open();
        // With Audience Network not filling, the StartApp native banner area is made visible and
        // filled.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_startappNativeBanner).getVisibility());
        assertStartAppAd(activity.findViewById(R.id.nativebannerAdLayout));
        Dialog dialog = spin(activity);
        // One more second for the dialog's own native ad load, whose result is posted to the main
        // looper.
        idle(1);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_startappNative).getVisibility());
        assertStartAppAd(dialog.findViewById(R.id.nativeAdLayout));
    }

    private static void assertStartAppAd(LinearLayout layout)
    {
        // Exactly one child: the ad view is added once, with a title, a description and a rating.
        assertEquals(1, layout.getChildCount());
        assertFalse(text(layout, R.id.iv_title).isEmpty());
        assertFalse(text(layout, R.id.tv_desc).isEmpty());
        assertTrue(((RatingBar) layout.findViewById(R.id.ad_stars)).getRating() > 0);
    }

    @Test
    public void serviceTicksReachTheScreenUntilItFinishes()
    {
        // The controller is kept so pause and resume can be driven at the end.
        ActivityController<LuckySpinActivity> controller = Robolectric.buildActivity(LuckySpinActivity.class).setup();
        LuckySpinActivity activity = controller.get();
        idle(1);
        claim(spin(activity));
        Intent started = shadowOf(activity).getNextStartedService();
        // Robolectric records started services without running them, so the test creates the
        // service from the recorded intent; its onCreate starts the countdown.
        Robolectric.buildService(BroadcastService.class, started).create().startCommand(0, 1);
        idle(1);
        Button button = activity.findViewById(R.id.btn_sin_here);
        assertFalse(button.isEnabled());
        String seconds = text(activity.getWindow().getDecorView(), R.id.atv_time_left_value);
        // After one second of ticks, fewer than 10 seconds remain on the label.
        assertTrue(Integer.parseInt(seconds) < 10);

        // A broadcast without the service's extras must leave the button disabled.
        activity.sendBroadcast(new Intent("com.bradanex.phoneinfo"));
        idle(0);
        assertFalse(button.isEnabled());

        // Past the ten-second countdown the finish re-enables the button and the activity stops
        // the service.
        idle(10);
        assertTrue(button.isEnabled());
        assertEquals(BroadcastService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());

        controller.pause().resume();
        // Pause then resume must leave exactly one receiver for the action: none missing and none
        // registered twice.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.bradanex.phoneinfo")).size());
    }

    @Test
    public void everyWheelItemCanBeWon()
    {
        LuckySpinActivity activity = open();
        Set<Integer> targets = new TreeSet<>();
        for (int i = 0; i < 1000; i++)
        {
            targets.add(activity.getRandomIndex_number());
        }
        // The TreeSet sorts the distinct draws, so the string lists exactly which indices 1000
        // draws reached.
        assertEquals("[0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11]", targets.toString());
    }

    @Test
    public void backClosesTheScreen()
    {
        LuckySpinActivity activity = open();
        activity.onBackPressed();
        // Back finishes the screen instead of leaving it open.
        assertTrue(activity.isFinishing());
    }
}
