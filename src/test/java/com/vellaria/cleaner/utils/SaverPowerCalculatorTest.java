/*
 * Checks SaverPowerCalculator's charge-time and remaining-time estimates under Robolectric.
 * freshInstance clears both singletons, so the calculator and the HardwareUtil it is paired with
 * are built on this test's application. Charge time scales with the battery capacity the
 * calculator reports. Remaining time is checked against wifi and GPS state set through the
 * platform and shadow APIs.
 */
package com.vellaria.cleaner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SaverPowerCalculatorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SaverPowerCalculator calc;

    @Before
    public void freshInstance() {
        // Both singletons keep the first test's context; each test gets ones built on its own.
        ReflectionHelpers.setStaticField(HardwareUtil.class, "mHardwareUtil", null);
        ReflectionHelpers.setStaticField(SaverPowerCalculator.class, "mCalculator", null);
        calc = SaverPowerCalculator.getInstance(app);
    }

    @Test
    public void chargeTimeIsMissingCapacityOverUsbOrAcCurrent() {
        int capacity = calc.getBatteryCapacity();
        assertTrue(capacity > 0);
        // At level 40, 60% of capacity is missing, so the expected time is capacity × 0.6 / 800
        // with the boolean true and / 1600 with false. For example, a capacity of 3000 gives 2.25
        // and 1.125. A full battery gives 0.
        assertEquals(capacity * 0.6 / 800, calc.getChargeTime(40, true), 1e-6);
        assertEquals(capacity * 0.6 / 1600, calc.getChargeTime(40, false), 1e-6);
        assertEquals(0, calc.getChargeTime(100, true), 0);
    }

    @Test
    public void timeRemainingFallsWithWifiAndGpsAndRisesWithLevel() {
        // The Robolectric power profile has no screen.full draw, so brightness does not count here.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        double base = calc.getTimeRemaining(50);
        assertTrue(base > 0);
        // Doubling the level from 50 to 100 exactly doubles the estimate, so it grows linearly
        // with level, with no constant term.
        assertEquals(2 * base, calc.getTimeRemaining(100), 1e-6);

        wifi.setWifiEnabled(true);
        double withWifi = calc.getTimeRemaining(50);
        // Turning wifi on lowers the estimate, and enabling GPS as well lowers it further.
        assertTrue(withWifi < base);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(calc.getTimeRemaining(50) < withWifi);
    }
}
