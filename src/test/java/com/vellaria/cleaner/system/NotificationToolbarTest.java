/*
 * Tests the ongoing toolbar notification that NotificationService posts under id 0 when the toggle
 * setting is on and a boot broadcast has started the service. tap inflates the notification's
 * remote views, clicks one button, and hands the service intent that the click started back to the
 * running service. opened checks the flags and entrance extra of the activity intent that follows
 * and returns its class name. The single test covers the body tap, the three tool buttons, the
 * Wi-Fi and flashlight toggles, and the cleanup on destroy.
 */
package com.vellaria.cleaner.system;

import static com.vellaria.cleaner.system.Host.app;
import static com.vellaria.cleaner.system.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.FrameLayout;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.BoostActivity;
import com.vellaria.cleaner.activity.CleanActivity;
import com.vellaria.cleaner.activity.CoolerActivity;
import com.vellaria.cleaner.activity.SplashActivity;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.service.NotificationService;
import com.vellaria.cleaner.utils.FlashLightUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NotificationToolbarTest {

    private ServiceController<NotificationService> service;

    /** Taps a toolbar button as the status bar would and hands the service the intent it sends. */
    private void tap(Notification toolbar, int id) {
        View shown = toolbar.contentView.apply(app(), new FrameLayout(app()));
        shown.findViewById(id).performClick();
        // The click only records a started-service intent; startCommand delivers it to the same
        // service instance, using start id 2 each time.
        service.withIntent(Host.startedService(NotificationService.class)).startCommand(0, 2);
    }

    private static String opened() {
        Intent next = Host.startedActivity();
        // An activity started from outside an activity needs FLAG_ACTIVITY_NEW_TASK, so every tool
        // launch must carry it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("entrance_toggle_notification",
                next.getBundleExtra("optimize_bunlde_key").getString("optimize_bunlde_field_entrance"));
        return next.getComponent().getClassName();
    }

    @Test
    public void toolbarOpensToolsTogglesWifiAndFlashlightAndBodyOpensSplash() throws Exception {
        // Static managers outlive each test's application.
        ReflectionHelpers.setStaticField(NotificationService.class, "mWifiManager", null);
        // Cached system managers from an earlier application would not see this test's shadows.
        ReflectionHelpers.setStaticField(FlashLightUtils.class, "cameraManager", null);
        // The toggle must be on before boot for the service to post the toolbar.
        SharedData.setNotificationToggle(true);
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        service = Robolectric.buildService(NotificationService.class,
                Host.startedService(NotificationService.class)).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification toolbar = shadowOf(manager).getNotification(0);
        assertTrue((toolbar.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Tapping the notification body opens the splash screen rather than a tool.
        toolbar.contentIntent.send();
        assertEquals(SplashActivity.class.getName(), Host.startedActivity().getComponent().getClassName());

        tap(toolbar, R.id.notification_boost);
        assertEquals(BoostActivity.class.getName(), opened());
        tap(toolbar, R.id.notification_clean);
        assertEquals(CleanActivity.class.getName(), opened());
        tap(toolbar, R.id.notification_cooling);
        assertEquals(CoolerActivity.class.getName(), opened());

        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        // The starting Wi-Fi state is read, not assumed, so two taps must flip it and then restore
        // it.
        boolean wasOn = wifi.isWifiEnabled();
        tap(toolbar, R.id.notification_wifi);
        assertEquals(!wasOn, wifi.isWifiEnabled());
        tap(toolbar, R.id.notification_wifi);
        assertEquals(wasOn, wifi.isWifiEnabled());

        // The flashlight toggle needs the flash feature and a camera; camera "0" gets default
        // characteristics.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf((CameraManager) app().getSystemService(Context.CAMERA_SERVICE))
                .addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        tap(toolbar, R.id.notification_flashlight);
        assertTrue(FlashLightUtils.isFlashLightOpen(app()));
        tap(toolbar, R.id.notification_flashlight);
        assertFalse(FlashLightUtils.isFlashLightOpen(app()));

        // Destroying the service removes the toolbar and leaves no notifications.
        service.destroy();
        assertEquals(0, shadowOf(manager).size());
    }
}
