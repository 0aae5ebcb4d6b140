/*
 * Checks which app services get started when the system broadcasts boot, screen-off or unlock,
 * running under Robolectric. Each test sets stored settings through SharedData and sends the
 * broadcast through servicesStartedBy. That helper runs the main looper and drains the shadow
 * application's queue of started services into a sorted set of short class names. Comparing the
 * set's toString keeps the assertions independent of the order in which services were started.
 */
package com.vellaria.cleaner.system;

import static com.vellaria.cleaner.system.Host.app;
import static com.vellaria.cleaner.system.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.service.ChargeLockScreenService;
import com.vellaria.cleaner.service.LocalPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class RestartTest {

    /**
     * Broadcasts action to the application's receivers and idles so queued work runs. It then pops
     * started-service intents until the queue returns null. The TreeSet sorts the names and drops
     * repeats, so a service started twice appears once.
     */
    private static Set<String> servicesStartedBy(String action) {
        app().sendBroadcast(new Intent(action));
        idle();
        Set<String> started = new TreeSet<>();
        for (Intent next; (next = shadowOf(app()).getNextStartedService()) != null; ) {
            started.add(next.getComponent().getShortClassName());
        }
        return started;
    }

    @Test
    public void bootStartsEveryServiceWhoseSettingIsOn() {
        // With the notification toggle on and a PIN stored, the boot broadcast adds the
        // notification and app-lock services to the two that unlock starts with settings off.
        SharedData.setNotificationToggle(true);
        SharedData.setPswd("1234");
        assertEquals("[.service.AppLockService, .service.ChargeLockScreenService, .service.LocalPushService, "
                + ".service.NotificationService]", servicesStartedBy(Intent.ACTION_BOOT_COMPLETED).toString());
    }

    @Test
    public void servicesStoppedByTheAppStayStopped() {
        // Both services are created, stopped through their own static stopService helpers and
        // destroyed before the screen-off broadcast, which must not bring either back.
        ServiceController<ChargeLockScreenService> charge = Robolectric.buildService(ChargeLockScreenService.class).create();
        ServiceController<LocalPushService> push = Robolectric.buildService(LocalPushService.class).create();
        ChargeLockScreenService.stopService(app());
        LocalPushService.stopService(app());
        charge.destroy();
        push.destroy();
        Set<String> started = servicesStartedBy(Intent.ACTION_SCREEN_OFF);
        assertFalse(started.contains(".service.ChargeLockScreenService"));
        assertFalse(started.contains(".service.LocalPushService"));
    }

    @Test
    public void unlockWithSettingsOffStartsOnlyReminderAndChargeServices() {
        // With no setting changed in this test, unlock yields exactly these two services.
        assertEquals("[.service.ChargeLockScreenService, .service.LocalPushService]",
                servicesStartedBy(Intent.ACTION_USER_PRESENT).toString());
    }
}
