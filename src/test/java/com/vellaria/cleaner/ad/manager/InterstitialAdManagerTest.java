/*
 * Tests when the interstitial manager may show an ad: it needs a loaded ad and a last alert time
 * outside the alert window. Loads finish when the main looper idles. alertedMinutesAgo pushes the
 * alert time back by writing its preference directly, and 10 minutes ago is expected to be outside
 * the window.
 */
package com.vellaria.cleaner.ad.manager;

import android.content.Intent;
import android.os.Looper;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.data.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    private final InterstitialAdManager manager = new InterstitialAdManager();

    @Test
    public void canShowNeedsALoadedAdOutsideTheAlertWindow() {
        assertFalse(manager.canShow());
        manager.requestInterstitialAd();
        // Requested but not yet loaded, so canShow is still false.
        assertFalse(manager.canShow());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.canShow());

        // An alert just now closes the window even though an ad is loaded.
        SharedData.setLastAlertAdTime();
        assertFalse(manager.canShow());
        alertedMinutesAgo(10);
        assertTrue(manager.canShow());
    }

    @Test
    public void showInterstitialAdShowsFacebookFirstAndAdMobAfterTheAlertWindow() {
        manager.showInterstitialAd();
        // Nothing is loaded, so nothing starts.
        assertNull(nextStartedActivity());

        manager.requestInterstitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        manager.showInterstitialAd();
        // The Facebook ad is shown first, and its headline names the test placement.
        assertEquals("Test ad: YOUR_FB_INTERSTITIAL_PLACEMENT_ID", nextStartedActivity().getStringExtra("headline"));

        // AdMob is loaded, but the alert window holds it back.
        manager.showInterstitialAd();
        assertNull(nextStartedActivity());
        alertedMinutesAgo(10);
        manager.showInterstitialAd();
        assertEquals("Test ad: YOUR_ADMOB_UNIT_ID", nextStartedActivity().getStringExtra("headline"));
    }

    private static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void alertedMinutesAgo(int minutes) {
        // minutes * 60 * 1000 is computed as an int and widened afterwards; 10 minutes gives
        // 600000 ms.
        MyApp.sharedPreferences().edit()
                .putLong("last_alert_ad_time", System.currentTimeMillis() - minutes * 60 * 1000).commit();
    }
}
