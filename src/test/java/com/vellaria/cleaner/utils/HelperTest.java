/*
 * Exercises Helper's static methods under Robolectric. The cases cover byte-size formatting,
 * string checks, a rectangle built around a centre point, themed bitmaps loaded from assets,
 * killing background processes, package lookups, and memory and storage figures. install registers
 * a fake package with the shadow package manager so lookups and the kill loop can see it. Memory
 * and storage values come from the ActivityManager and StatFs shadows.
 */
package com.vellaria.cleaner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Environment;

import com.vellaria.cleaner.model.StorageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a PackageInfo with matching ApplicationInfo. flags decide whether the package counts
     * as a system app, label becomes the non-localized label, and the two timestamps feed
     * isFirstInstall.
     */
    private void install(String pkg, String label, int flags, long firstInstall, long lastUpdate) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = firstInstall;
        info.lastUpdateTime = lastUpdate;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void convertStorageUsesTheLargestWholeUnit() {
        // Below 1024 the value stays in whole bytes. From 1024 up it is divided by 1024 per unit
        // step and shown with one decimal: 1536/1024 = 1.5 KB, 2621440/1024² = 2.5 MB,
        // 3221225472/1024³ = 3.0 GB.
        assertEquals("1023 B", Helper.convertStorage(1023));
        assertEquals("1.0 KB", Helper.convertStorage(1024));
        assertEquals("1.5 KB", Helper.convertStorage(1536));
        assertEquals("2.5 MB", Helper.convertStorage(5L * 512 * 1024));
        assertEquals("3.0 GB", Helper.convertStorage(3221225472L));
    }

    @Test
    public void textRulesAndCenteredRect() {
        // null and whitespace-only text count as empty; text with letters inside spaces does not.
        assertTrue(Helper.isEmptyStr(null));
        assertTrue(Helper.isEmptyStr(" \t"));
        assertFalse(Helper.isEmptyStr(" a "));
        String[] arr = {"com.a", "com.B"};
        // Matching ignores case but needs the whole entry, so "com" does not match "com.a", and an
        // empty array gives false.
        assertTrue(Helper.isInStrArray(arr, "COM.b"));
        assertFalse(Helper.isInStrArray(arr, "com"));
        assertFalse(Helper.isInStrArray(new String[]{}, "com.a"));
        // Code 3 maps to a named message; the unlisted code 7 falls back to "error_" plus the
        // code.
        assertEquals("no_fill", Helper.getAdmobErrorMsgByCode(3));
        assertEquals("error_7", Helper.getAdmobErrorMsgByCode(7));

        // The rectangle extends half the width and half the height each way from the centre.
        // Centre (100,50) with size 40×20 gives 80, 40, 120, 60; size 3 around (10,0) gives 8.5 to
        // 11.5 and −1.5 to 1.5.
        assertEquals(new RectF(80, 40, 120, 60), Helper.CGRectMakeByCenter(100, 50, 40, 20));
        assertEquals(new RectF(8.5f, -1.5f, 11.5f, 1.5f), Helper.CGRectMakeByCenter(10, 0, 3, 3));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void themeImagesComeFromAssetsAndMissingOnesAreNull() {
        // The same indices and name with the boolean flag on and off load two different images.
        Bitmap nodeOn = Helper.getThemeBitmap(1, 0, "node", true);
        Bitmap nodeOff = Helper.getThemeBitmap(1, 0, "node", false);
        assertNotNull(nodeOn);
        assertNotNull(nodeOff);
        assertFalse(nodeOn.sameAs(nodeOff));
        Bitmap numOn = Helper.getThemeBitmap(2, 7, "num9", true);
        assertFalse(numOn.sameAs(Helper.getThemeBitmap(2, 7, "num9", false)));
        assertNotNull(Helper.getThemeBitmap(2, 3, "del", false));
        assertNotNull(Helper.getThemeBitmap(2, 3, "indicator", true));

        Bitmap bg = Helper.getThemeBgBitmap(1, 2);
        Bitmap show = Helper.getThemeShowBitmap(1, 2);
        assertNotNull(bg);
        assertNotNull(show);
        assertFalse(bg.sameAs(Helper.getThemeBgBitmap(1, 3)));

        // Index 8 with "node", "num0" in group 1, and background group 3 have no matching asset,
        // so the methods return null.
        assertNull(Helper.getThemeBitmap(1, 8, "node", true));
        assertNull(Helper.getThemeBitmap(1, 0, "num0", true));
        assertNull(Helper.getThemeBgBitmap(3, 0));
    }

    @Test
    public void killAllProcessesSkipsSystemAppsAndItself() {
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // A package flagged FLAG_SYSTEM is skipped, so the shadow records no background package;
        // after a non-system app is installed, that app's package is the one killed.
        install("com.android.phone", "Phone", ApplicationInfo.FLAG_SYSTEM, 0, 0);
        Helper.killAllProcesses(app);
        assertNull(am.getBackgroundPackage());

        install("com.whatsapp", "WhatsApp", 0, 0, 0);
        Helper.killAllProcesses(app);
        assertEquals("com.whatsapp", am.getBackgroundPackage());
    }

    @Test
    public void packageQueriesFallBackForUnknownPackages() {
        // Equal install and update times count as a first install, while a later update time does
        // not; an unknown package gives false.
        install("com.whatsapp", "WhatsApp", 0, 1000, 1000);
        install("com.skype.raider", "Skype", 0, 1000, 2000);
        assertTrue(Helper.isFirstInstall(app, "com.whatsapp"));
        assertFalse(Helper.isFirstInstall(app, "com.skype.raider"));
        assertFalse(Helper.isFirstInstall(app, "com.unknown"));
        assertEquals("WhatsApp", Helper.getAppName(app, "com.whatsapp"));
        // For an unknown package, the name falls back to the package string itself and the icon is
        // null.
        assertEquals("com.unknown", Helper.getAppName(app, "com.unknown"));
        assertTrue(Helper.isPkgInstalled(app, "com.skype.raider"));
        assertFalse(Helper.isPkgInstalled(app, "com.unknown"));
        assertNull(Helper.getAppIcon(app, "com.unknown"));
    }

    @Test
    public void memoryAndStorageComeFromTheSystem() {
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        // Shifting by 20 turns megabyte counts into bytes: 1500 MB available out of 4000 MB total.
        mem.availMem = 1500L << 20;
        mem.totalMem = 4000L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
        assertEquals(1500L << 20, Helper.getAvailMemory(app));
        assertEquals(4000L << 20, Helper.getTotalMemory(app));

        // The stats give 1000 total blocks, 300 free and 250 available. sd.free is the available
        // count times the block size, not the free count. An unmounted state makes getSDCardInfo
        // return null.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 300, 250);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StorageInfo sd = Helper.getSDCardInfo();
        assertEquals(250L * ShadowStatFs.BLOCK_SIZE, sd.free);
        assertEquals(1000L * ShadowStatFs.BLOCK_SIZE, sd.total);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertNull(Helper.getSDCardInfo());
    }
}
