package com.vellaria.cleaner.system;

import static com.vellaria.cleaner.system.Host.app;
import static com.vellaria.cleaner.system.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vellaria.cleaner.data.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class RestartTest {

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
        SharedData.setNotificationToggle(true);
        SharedData.setPswd("1234");
        assertEquals("[.service.AppLockService, .service.ChargeLockScreenService, .service.LocalPushService, "
                + ".service.NotificationService]", servicesStartedBy(Intent.ACTION_BOOT_COMPLETED).toString());
    }

    @Test
    public void unlockWithSettingsOffStartsOnlyReminderAndChargeServices() {
        assertEquals("[.service.ChargeLockScreenService, .service.LocalPushService]",
                servicesStartedBy(Intent.ACTION_USER_PRESENT).toString());
    }
}
