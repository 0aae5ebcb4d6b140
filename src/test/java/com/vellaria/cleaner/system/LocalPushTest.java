/*
 * Tests the local reminder notifications. A user-present broadcast makes the app start
 * LocalPushService, which setup creates. Screen-on and battery broadcasts then make it post a
 * reminder under id 11. Helpers inflate the reminder's remote views to read its title, find the
 * latest badge-count broadcast, and clear the stored last reminder time so that a second reminder
 * can post in the same test. The tests check which reminder is chosen, the limit on how often one
 * appears, the logged events, and what tapping or dismissing does.
 */
package com.vellaria.cleaner.system;

import static com.vellaria.cleaner.system.Host.app;
import static com.vellaria.cleaner.system.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.BatteryActivity;
import com.vellaria.cleaner.activity.SplashActivity;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.service.LocalPushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {

    private NotificationManager manager;

    @Before
    public void startService() {
        app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        Robolectric.buildService(LocalPushService.class, Host.startedService(LocalPushService.class)).create();
        manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification reminder() {
        // Every reminder uses id 11; the result is null when none was posted or after cancelAll.
        return shadowOf(manager).getNotification(11);
    }

    private String title() {
        // The remote views are inflated into a throwaway parent so their text can be read like
        // normal views.
        View shown = reminder().contentView.apply(app(), new FrameLayout(app()));
        return ((TextView) shown.findViewById(R.id.title)).getText().toString();
    }

    private static void forgetLastReminder() {
        // Removing the stored time lifts the once-per-day limit. commit writes synchronously, so
        // the next broadcast already sees the change.
        MyApp.sharedPreferences().edit().remove("last_notification_time").commit();
    }

    /**
     * Scans sent broadcasts newest first so that the latest badge count wins; -1 means no badge
     * broadcast was sent.
     */
    private static int lastBadge() {
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }

    @Test
    public void screenOnPostsReminderWithBadgeAndTapOpensToolClearingBadge() throws Exception {
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertEquals(app().getString(R.string.clean_notification_title), title());
        // The shown-reminder counter rises with each reminder.
        assertEquals(1, SharedData.getNotificationTimes());
        assertTrue(Host.logged("show_notification", "junk_files"));
        assertEquals(1, lastBadge());

        // Sending the content intent stands for the user tapping the reminder.
        reminder().contentIntent.send();
        idle();
        assertTrue(Host.logged("click_notification", "junk_files"));
        Intent tool = Host.startedActivity();
        assertEquals("com.vellaria.cleaner.activity.CleanActivity", tool.getComponent().getClassName());
        assertEquals("entrance_local_notification",
                tool.getBundleExtra("optimize_bunlde_key").getString("optimize_bunlde_field_entrance"));

        // Merely creating the splash activity resets the badge to 0.
        Robolectric.buildActivity(SplashActivity.class).create();
        assertEquals(0, lastBadge());
    }

    @Test
    public void oneReminderPerDayAndNoneRightAfterTheAppWasUsed() {
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        // The first reminder is cleared so that a second one would be visible below.
        manager.cancelAll();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Neither another screen-on nor a battery change posts again while the limit holds, and
        // the counter stays at 1.
        app().sendBroadcast(Host.battery(50, 0));
        idle();
        assertNull(reminder());
        assertEquals(1, SharedData.getNotificationTimes());

        forgetLastReminder();
        // Even with the daily limit cleared, recent use of the app blocks the reminder.
        SharedData.setLastActiveTime();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertNull(reminder());
    }

    @Test
    public void batteryChangeGivesLowBatteryTipOrNextInTurnAndDismissOpensNothing() throws Exception {
        // A level of 19 gives the low-battery reminder, and tapping it opens BatteryActivity.
        app().sendBroadcast(Host.battery(19, 0));
        idle();
        assertEquals(app().getString(R.string.battery_notification_title), title());
        reminder().contentIntent.send();
        idle();
        assertEquals(BatteryActivity.class.getName(), Host.startedActivity().getComponent().getClassName());

        forgetLastReminder();
        // With the limit cleared, a level of 80 gives the booster reminder instead.
        app().sendBroadcast(Host.battery(80, 0));
        idle();
        assertEquals(app().getString(R.string.boost_notification_title), title());
        // The delete intent stands for a swipe-away; it logs the cancel and starts no activity.
        reminder().deleteIntent.send();
        idle();
        assertTrue(Host.logged("cancel_notification", "phone_booster"));
        assertNull(Host.startedActivity());
    }
}
