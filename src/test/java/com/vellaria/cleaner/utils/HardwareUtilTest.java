/*
 * Checks that HardwareUtil reads and writes device state through the system settings provider and
 * the telephony and location shadows. freshInstance clears the singleton before each test, so
 * getInstance builds one on this test's application. Tests then write Settings.System or
 * Settings.Global values or shadow state and read them back through util. The cases cover
 * brightness, screen-off timeout, auto-brightness, auto-rotation, airplane mode, SIM readiness,
 * mobile network and GPS.
 */
package com.vellaria.cleaner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HardwareUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    private HardwareUtil util;

    @Before
    public void freshInstance() {
        // The singleton keeps the first test's context; each test gets one built on its own.
        ReflectionHelpers.setStaticField(HardwareUtil.class, "mHardwareUtil", null);
        // getInstance must come after the field is cleared; otherwise it would return the instance
        // built on an earlier test's context.
        util = HardwareUtil.getInstance(app);
    }

    @Test
    public void readsScreenAndRotationSettings() {
        // Values are written through the same content resolver the utility reads, so the 120
        // written here is the 120 read back below.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 120);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
        assertEquals(120, util.getScreenBrightness());
        assertEquals(30000, util.getScreentimeout());
        assertTrue(util.isAutoBrightnessEnable());
        assertTrue(util.isAutoOrientationEnable());

        // After setScreenBrightness(40), the stored brightness is 40 and auto-brightness reads
        // off, even though the mode was set to automatic above.
        util.setScreenBrightness(40);
        util.setAutoOrientationEnabled(false);
        assertEquals(40, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertFalse(util.isAutoBrightnessEnable());
        assertFalse(util.isAutoOrientationEnable());
    }

    @Test
    public void mobileNetworkNeedsAirplaneOffAndAReadySim() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // With airplane mode on, a ready SIM still gives no mobile connection, and trying to
        // enable mobile data returns false.
        Settings.Global.putInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 1);
        assertTrue(util.isAirPlaneModeEnable());
        assertFalse(util.isMobileNetworkConnected());
        assertFalse(util.setMobileNetworkEnable(true, false));

        Settings.Global.putInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 0);
        assertFalse(util.isAirPlaneModeEnable());
        assertTrue(util.isSimCardReady());
        // With airplane mode off, an absent SIM reads as not ready and the mobile network as not
        // connected.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(util.isSimCardReady());
        assertFalse(util.isMobileNetworkConnected());
    }

    @Test
    public void gpsFollowsTheLocationProvider() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // isGpsEnable follows the GPS provider flag on the location shadow, in both directions.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(util.isGpsEnable());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(util.isGpsEnable());
    }
}
