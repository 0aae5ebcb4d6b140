/*
 * Tests the charge lock screen from broadcast to activity. A boot broadcast makes the app start
 * ChargeLockScreenService, which setup then builds and starts with the captured intent.
 * Power-connected, battery and screen-on broadcasts then decide whether the service starts
 * ChargeLockScreenActivity. The tests build that activity, feed it battery intents, and check its
 * texts, which layouts are visible, the logged events and where its buttons lead. Static state
 * that outlives each test's application is reset first: the charging flag and the charge ad
 * manager singleton.
 */
package com.vellaria.cleaner.system;

import static com.vellaria.cleaner.system.Host.app;
import static com.vellaria.cleaner.system.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.ChargeLockScreenActivity;
import com.vellaria.cleaner.activity.SettingActivity;
import com.vellaria.cleaner.activity.SplashActivity;
import com.vellaria.cleaner.ad.manager.NativeChargeWallAdManager;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.service.ChargeLockScreenService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class ChargeLockScreenTest {

    @Before
    public void startService() {
        // The screen pulses and shimmers forever: frames run only when a test moves the clock.
        ShadowChoreographer.setPaused(true);
        // The charging flag is static too.
        ChargeLockScreenService.changePowerConnectStatus(false);
        // A new ad manager loads its ad against this test's application, not a previous one.
        Host.freshAdManagers(NativeChargeWallAdManager.class);
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // The intent the boot broadcast started is delivered as a real start would, with flags 0
        // and start id 1.
        Robolectric.buildService(ChargeLockScreenService.class,
                Host.startedService(ChargeLockScreenService.class)).create().startCommand(0, 1);
    }

    /** Lets a few frames run, so the pager lays its pages out. */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Returns the next activity the app started, or null if none. A null result is how these tests
     * tell that the lock screen stayed closed.
     */
    private static Intent screenOn() {
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        return Host.startedActivity();
    }

    @Test
    public void screenOnWhileChargingShowsLockScreenWithBatteryAndChargeAd() {
        // The setting is turned on before power connects; the third test shows that with it off
        // nothing opens.
        SharedData.setChargeLockScreenEnable(true);
        app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        Intent shown = screenOn();
        assertEquals(ChargeLockScreenActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue(Host.logged("charge_locksceen", "show"));

        ChargeLockScreenActivity screen = Robolectric.buildActivity(ChargeLockScreenActivity.class, shown).setup().get();
        // The sticky broadcast reaches the running screen's receiver. Level 50 of the scale 100
        // that Host.battery sets shows as "50%".
        app().sendStickyBroadcast(Host.battery(50, BatteryManager.BATTERY_STATUS_CHARGING));
        frames();
        assertEquals("50%", ((TextView) screen.findViewById(R.id.percent_text)).getText().toString());
        assertEquals(screen.getString(R.string.charge_time_left_note),
                ((TextView) screen.findViewById(R.id.time_note_title)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.time_text)).getText().length() > 0);
        // The title text shows that the charge ad manager filled the native ad slot.
        assertEquals("Test ad: YOUR_ADMOB_CHARGE_UNIT_ID",
                ((TextView) screen.findViewById(R.id.native_ad_title)).getText().toString());

        screen.findViewById(R.id.btnSetting).performClick();
        Intent setting = Host.startedActivity();
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        // The settings screen is told that it was opened from the charge page.
        assertTrue(setting.getBooleanExtra("isFromChargePage", false));
        screen.findViewById(R.id.btnHome).performClick();
        assertEquals(SplashActivity.class.getName(), Host.startedActivity().getComponent().getClassName());

        // Swiping to the blank page unlocks.
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fullBatteryShowsTrickleStageAndUnpluggedShowsTimeLeft() {
        // Built with no intent and no service, so the battery states below are set directly and
        // don't depend on broadcasts.
        ChargeLockScreenActivity screen = Robolectric.buildActivity(ChargeLockScreenActivity.class).setup().get();
        frames();
        // At 100 percent while charging, the complete layout replaces the time-left note.
        screen.setBatteryInfo(Host.battery(100, BatteryManager.BATTERY_STATUS_CHARGING));
        assertTrue(screen.findViewById(R.id.complete_layout).isShown());
        assertFalse(screen.findViewById(R.id.time_note_layout).isShown());

        // Discharging at 10 percent switches the note title to the time-left text and shows the
        // note layout again.
        screen.setBatteryInfo(Host.battery(10, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals(screen.getString(R.string.time_left_note),
                ((TextView) screen.findViewById(R.id.time_note_title)).getText().toString());
        assertTrue(screen.findViewById(R.id.time_note_layout).isShown());
    }

    @Test
    public void noLockScreenWhenSettingOffNotChargingOrRinging() {
        // This test never enables the setting before this point, so power-connected plus screen-on
        // only logs not_open.
        app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertNull(screenOn());
        assertTrue(Host.logged("charge_locksceen", "not_open"));

        SharedData.setChargeLockScreenEnable(true);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE));
        // A ringing call keeps the screen closed even when the setting is on and power is
        // connected.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertNull(screenOn());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);

        // A battery change that is not charging overrides the power-connected flag.
        app().sendBroadcast(Host.battery(90, BatteryManager.BATTERY_STATUS_FULL));
        idle();
        assertNull(screenOn());
        // Connecting power again restores the flag, so the next screen-on opens the lock screen.
        app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertEquals(ChargeLockScreenActivity.class.getName(), screenOn().getComponent().getClassName());
    }
}
