/*
 * Drives the settings screen end to end under Robolectric. Tests open it from the main screen or
 * from a built intent, tap rows and dialogs, and check stored SharedData values, switch drawables,
 * started or stopped services, logged events and launched intents. open runs the activity through
 * its full lifecycle with the given intent. switchRes reads the resource a switch image was
 * created from, so on and off are checked by resource id rather than by pixels. Host supplies the
 * application, the idle step and the event and intent checks.
 */
package com.vellaria.cleaner.system;

import static com.vellaria.cleaner.system.Host.app;
import static com.vellaria.cleaner.system.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.MainActivity;
import com.vellaria.cleaner.activity.SettingActivity;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.service.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * setup() runs create, start and resume, so views and click listeners exist before any
     * performClick.
     */
    private static SettingActivity open(Intent intent) {
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /**
     * Returns the drawable resource id the switch's ImageView was created from; the view must hold
     * a resource-backed drawable.
     */
    private static int switchRes(SettingActivity settings, int id) {
        return shadowOf(((ImageView) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dashboardSettingsToggleChargeLockAndToolbarPickUnitAndShowBanner() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnSetting).performClick();
        // Reuses the exact intent the main screen started, so the source it carries is what gets
        // logged as "from_main".
        SettingActivity settings = open(shadowOf(main).getNextStartedActivity());
        assertTrue(Host.logged("events_main_setting", "from_main"));
        assertEquals("Version 1.0", ((TextView) settings.findViewById(R.id.txtVersion)).getText().toString());

        // On at once; off only through the confirm dialog; the row rests 500 ms after a tap.
        View chargeLock = settings.findViewById(R.id.settingSmartLock);
        chargeLock.performClick();
        assertTrue(SharedData.isChargeLockScreenEnabled());
        assertEquals(R.drawable.setting_on, switchRes(settings, R.id.switchSmartLock));
        assertFalse(chargeLock.isEnabled());
        // Advancing the main looper clock by 500 ms lets the delayed task that re-enables the row
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(chargeLock.isEnabled());
        chargeLock.performClick();
        // Turning the lock off takes two steps: the row tap opens a dialog, and only its disable
        // button flips the stored value and the switch image.
        ShadowDialog.getLatestDialog().findViewById(R.id.disableButton).performClick();
        assertFalse(SharedData.isChargeLockScreenEnabled());
        assertEquals(R.drawable.setting_off, switchRes(settings, R.id.switchSmartLock));

        settings.findViewById(R.id.settingNotificationToggle).performClick();
        assertTrue(SharedData.isNotificationToggle());
        // Turning the toolbar row on also starts NotificationService, which Host finds among
        // started services.
        assertNotNull(Host.startedService(NotificationService.class));

        // Starts from stored temperature type 2, then picks the Celsius row (cLayout) in the unit
        // dialog and checks the label text.
        SharedData.setTempType(2);
        settings.findViewById(R.id.settingTempUnit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cLayout).performClick();
        assertEquals(settings.getString(R.string.temp_type_celsius),
                ((TextView) settings.findViewById(R.id.tempType)).getText().toString());

        // Idles the main looper so the banner request can finish before its visibility and its
        // first child's text are checked.
        idle();
        ViewGroup banner = (ViewGroup) settings.findViewById(R.id.fbBannerAd);
        assertTrue(banner.isShown());
        assertEquals("Test ad: YOUR_FB_PLACEMENT_ID", ((TextView) banner.getChildAt(0)).getText().toString());

        settings.findViewById(R.id.btnRate).performClick();
        // Rate opens a market URI for the app's own package. Privacy opens a chooser, and the
        // policy URL sits in the chooser's inner EXTRA_INTENT.
        assertEquals("market://details?id=com.vellaria.cleaner", Host.startedActivity().getDataString());
        settings.findViewById(R.id.btnPrivacy).performClick();
        Intent chooser = Host.startedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://policy-host.example/privacypolicy/index.html",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void notNowKeepsChargeLockOnAndClosesAndToolbarOffStopsService() {
        SharedData.setChargeLockScreenEnable(true);
        SharedData.setNotificationToggle(true);
        // The isFromChargePage extra is what makes the screen log "from_charge" instead of
        // "from_main".
        SettingActivity settings = open(new Intent(app(), SettingActivity.class).putExtra("isFromChargePage", true));
        assertTrue(Host.logged("events_main_setting", "from_charge"));

        settings.findViewById(R.id.settingSmartLock).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // "Not now" keeps the lock setting on and dismisses the dialog, and with this extra the
        // activity is left finishing.
        confirm.findViewById(R.id.notNowButton).performClick();
        assertTrue(SharedData.isChargeLockScreenEnabled());
        assertFalse(confirm.isShowing());
        assertTrue(settings.isFinishing());

        // The toolbar row still responds while finishing: turning it off stores false, and the
        // next stopped-service intent names NotificationService.
        settings.findViewById(R.id.settingNotificationToggle).performClick();
        assertFalse(SharedData.isNotificationToggle());
        assertEquals(NotificationService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void noNetworkRequestsNoBanner() {
        // A null active network makes the screen see no connection, so the banner container gets
        // no children and "no_network" is logged under "pos_setting".
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SettingActivity settings = open(new Intent(app(), SettingActivity.class));
        idle();
        assertEquals(0, ((ViewGroup) settings.findViewById(R.id.fbBannerAd)).getChildCount());
        assertTrue(Host.logged("pos_setting", "no_network"));
    }
}
