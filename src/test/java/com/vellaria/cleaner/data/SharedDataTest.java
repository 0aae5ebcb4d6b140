/*
 * Tests SharedData's preference-backed rules. These cover time windows that hold for a set span
 * after a timestamp, the growing rate window, the locked-app list, the password settings and the
 * three-minute unlock record. Tests write MyApp.sharedPreferences() directly to set timestamps in
 * the past. assertWindow checks each window at four points: unset, just set, just inside and just
 * past its limit.
 */
package com.vellaria.cleaner.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.vellaria.cleaner.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SharedDataTest {

    private static final long MIN = 60 * 1000L;
    private static final long HOUR = 60 * MIN;

    private SharedPreferences prefs() {
        // Fetching the application first makes sure Robolectric has created it before the
        // preferences are read.
        RuntimeEnvironment.getApplication();
        return MyApp.sharedPreferences();
    }

    private void assertWindow(Runnable setter, String key, long limit, Callable<Boolean> isJust) throws Exception {
        // Removing the key gives the unset case.
        prefs().edit().remove(key).commit();
        assertFalse(key + " unset", isJust.call());
        setter.run();
        assertTrue(key + " just set", isJust.call());
        // A 5 s margin on each side of the limit leaves room for the clock to move. For a 3-minute
        // window the stored times are 175 s and 185 s ago.
        prefs().edit().putLong(key, System.currentTimeMillis() - limit + 5000).commit();
        assertTrue(key + " just inside", isJust.call());
        prefs().edit().putLong(key, System.currentTimeMillis() - limit - 5000).commit();
        assertFalse(key + " past limit", isJust.call());
    }

    @Test
    public void timeWindowsHoldUntilTheirLimit() throws Exception {
        assertWindow(() -> SharedData.setLastOptimizedTime("boost"), "optimized_item_boost", 3 * MIN,
                () -> SharedData.isJustOptimized("boost"));
        // Windows are kept per item, so marking boost leaves clean outside its window.
        assertFalse(SharedData.isJustOptimized("clean"));
        assertWindow(SharedData::setLastAlertAdTime, "last_alert_ad_time", 10 * MIN, SharedData::isJustAlertAd);
        // The same key backs both a 10-minute and a 3-minute window.
        assertWindow(SharedData::setLastAlertAdTime, "last_alert_ad_time", 3 * MIN, SharedData::isJustMomentAlertAd);
        assertWindow(SharedData::setLastActiveTime, "last_active_time", 6 * HOUR, SharedData::isJustActived);
        assertWindow(SharedData::setLastNotificationTime, "last_notification_time", 24 * HOUR,
                SharedData::isJustNotificationed);
        assertWindow(SharedData::setLastViewThemesTime, "key_last_view_themes_time", 4 * HOUR,
                SharedData::isJustViewThemes);
        assertWindow(SharedData::setLastRequstThemeAdTime, "key_last_request_theme_ad_time", 10 * MIN,
                SharedData::isJustRequstThemeAd);
        assertWindow(SharedData::setLastRequstIconAdTime, "key_last_requset_icon_ad_time", 5 * MIN,
                SharedData::isJustRequstIconAd);
        // The lock key backs both a 2-minute and a 50-minute window, as the charge key does below.
        assertWindow(SharedData::setLastRequstLokAdTime, "key_last_requset_lock_ad_time", 2 * MIN,
                SharedData::isJustRequstLockAd);
        assertWindow(SharedData::setLastRequstLokAdTime, "key_last_requset_lock_ad_time", 50 * MIN,
                SharedData::isRequstLockAdIn50);
        assertWindow(SharedData::setLastRequstChargeAdTime, "key_last_request_charge_ad_time", 2 * MIN,
                SharedData::isJustRequstChargeAd);
        assertWindow(SharedData::setLastRequstChargeAdTime, "key_last_request_charge_ad_time", 50 * MIN,
                SharedData::isRequstChargeAdIn50);
        assertWindow(SharedData::setLastGiftAdTime, "KEY_last_gift_ad_time", 24 * HOUR, SharedData::isJustGiftAd);

        SharedData.setLastRequstIconAdTime();
        // The zero setter ends the icon window at once.
        SharedData.setLastRequstIconAdTimeZero();
        assertFalse(SharedData.isJustRequstIconAd());
    }

    @Test
    public void rateWindowGrowsWithEachCancelAndGiftWindowStartsAtInstall() {
        // Seven hours ago is outside the window when there have been no cancels.
        prefs().edit().putLong("last_show_rate_time", System.currentTimeMillis() - 7 * HOUR).commit();
        assertFalse(SharedData.isJustShowRate());
        SharedData.addCancelRateTimes();
        // One cancel widens the window past 7 hours, but 13 hours ago is still outside it.
        assertTrue(SharedData.isJustShowRate());
        prefs().edit().putLong("last_show_rate_time", System.currentTimeMillis() - 13 * HOUR).commit();
        assertFalse(SharedData.isJustShowRate());

        // With no gift time stored, an install an hour ago keeps the gift window open.
        prefs().edit().putLong("key_install_time", System.currentTimeMillis() - HOUR).commit();
        assertTrue(SharedData.isJustGiftAd());
    }

    @Test
    public void lockedPackagesAreAddedOnceRemovedAndNeverIncludeThisApp() {
        String self = RuntimeEnvironment.getApplication().getPackageName();
        SharedData.addPackage("com.whatsapp");
        // Names match without regard to case, so this duplicate is dropped. The blank name is
        // dropped too, and the list keeps insertion order.
        SharedData.addPackage("COM.WHATSAPP");
        SharedData.addPackage("com.skype.raider");
        SharedData.addPackage("  ");
        assertArrayEquals(new String[]{"com.whatsapp", "com.skype.raider"}, SharedData.getPackagesArr());
        assertTrue(SharedData.isInPackages("com.Whatsapp"));
        // A prefix does not match, and neither does an empty name.
        assertFalse(SharedData.isInPackages("com.whats"));
        assertFalse(SharedData.isInPackages(""));

        SharedData.removePackage("com.WhatsApp");
        assertArrayEquals(new String[]{"com.skype.raider"}, SharedData.getPackagesArr());
        // Removing an unknown package leaves the list unchanged.
        SharedData.removePackage("com.unknown");
        assertArrayEquals(new String[]{"com.skype.raider"}, SharedData.getPackagesArr());

        // Sets a raw pipe-separated value containing this app's name and a trailing separator. The
        // app's own package is still never reported as locked.
        SharedData.setPackages("com.skype.raider|" + self + "|");
        assertFalse(SharedData.isInPackages(self));
        SharedData.addPackage("com.whatsapp");
        assertTrue(SharedData.isInPackages("com.whatsapp"));
    }

    @Test
    public void passwordTypeAcceptsOnlyPatternOrPinAndEmptyPasswordIsIgnored() {
        // Pattern is the default. The values 3 and 0 below are rejected, so the type stays PIN.
        assertEquals(Constant.PSWD_TYPE_PATTERN, SharedData.getPswdType());
        SharedData.setPswdType(Constant.PSWD_TYPE_PIN);
        SharedData.setPswdType(3);
        SharedData.setPswdType(0);
        assertEquals(Constant.PSWD_TYPE_PIN, SharedData.getPswdType());

        assertFalse(SharedData.hasPswd());
        // A blank password is not stored.
        SharedData.setPswd("   ");
        assertFalse(SharedData.hasPswd());
        SharedData.setPswd("1234");
        // An empty password leaves 1234 in place.
        SharedData.setPswd("");
        assertEquals("1234", SharedData.getPswd());
        assertTrue(SharedData.hasPswd());
    }

    @Test
    public void unlockIsRememberedForThreeMinutesOnlyWithThatSetting() {
        String self = RuntimeEnvironment.getApplication().getPackageName();
        // Without the three-minute setting, nothing is recorded.
        SharedData.addInfoToPackagesDetail("com.whatsapp");
        assertEquals("", SharedData.getPackagesDetail());

        SharedData.setSetting3minutes(true);
        SharedData.addInfoToPackagesDetail("com.whatsapp");
        SharedData.addInfoToPackagesDetail("com.skype.raider");
        // Recording a package again replaces its entry and moves it to the end. This app's package
        // and a blank name are skipped. Entries take the form package|time and are separated by
        // commas.
        SharedData.addInfoToPackagesDetail("com.whatsapp");
        SharedData.addInfoToPackagesDetail(self);
        SharedData.addInfoToPackagesDetail(" ");
        String[] entries = SharedData.getPackagesDetail().split(",");
        assertEquals(2, entries.length);
        assertTrue(entries[0].startsWith("com.skype.raider|"));
        assertTrue(entries[1].startsWith("com.whatsapp|"));
        assertTrue(SharedData.isJustUnlocked("com.whatsapp"));
        assertFalse(SharedData.isJustUnlocked("com.viber.voip"));
        assertFalse(SharedData.isJustUnlocked(self));
        // A name inside another name is another app: neither its unlock nor its record is shared.
        SharedData.addInfoToPackagesDetail("com.whatsapp.w4b");
        assertFalse(SharedData.isJustUnlocked("com.whats"));
        SharedData.addInfoToPackagesDetail("com.whats");
        assertEquals(4, SharedData.getPackagesDetail().split(",").length);

        long now = System.currentTimeMillis();
        // com.a was unlocked 175 s ago, which is inside three minutes. com.b at 185 s is past the
        // limit, and com.c has no time at all.
        SharedData.setPackagesDetail("com.a|" + (now - 3 * MIN + 5000) + ",com.b|" + (now - 3 * MIN - 5000)
                + ",com.c,");
        assertTrue(SharedData.isJustUnlocked("com.a"));
        assertFalse(SharedData.isJustUnlocked("com.b"));
        assertFalse(SharedData.isJustUnlocked("com.c"));

        SharedData.setSetting3minutes(false);
        // Turning the setting off makes every unlock check return false.
        assertFalse(SharedData.isJustUnlocked("com.a"));
    }

    @Test
    public void screenOffEmptiesUnlockRecordOnlyWhenEnabled() {
        SharedData.setPackagesDetail("com.a|1,");
        SharedData.setSettingScreenOff(false);
        // Emptying is ignored while the screen-off setting is disabled.
        SharedData.emptyPackagesDetail();
        assertEquals("com.a|1,", SharedData.getPackagesDetail());
        SharedData.setSettingScreenOff(true);
        SharedData.emptyPackagesDetail();
        assertEquals("", SharedData.getPackagesDetail());
    }
}
