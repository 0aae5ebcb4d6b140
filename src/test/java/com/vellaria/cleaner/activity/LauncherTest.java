package com.vellaria.cleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.service.ChargeLockScreenService;
import com.vellaria.cleaner.service.LocalPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherOpensDashboardWithGaugesCardsAndServices() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.storageArcProgress));
        assertNotNull(main.findViewById(R.id.ramArcProgress));
        for (int id : new int[]{R.id.btnClean, R.id.btnBooster, R.id.btnCooler, R.id.btnBattery,
                R.id.btnAppLock}) {
            assertTrue(main.findViewById(id).isShown());
        }

        Application app = RuntimeEnvironment.getApplication();
        Set<String> services = new HashSet<>();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(started.getComponent().getClassName());
        }
        assertTrue(services.contains(LocalPushService.class.getName()));
        assertTrue(services.contains(ChargeLockScreenService.class.getName()));
    }
}
