/*
 * Robolectric tests of junk cleaning. CleanActivity reads each installed app's cache size from the
 * package manager and lists the apps largest first in CleanMainFragment, together with a
 * residual-files figure. Cleaning moves to ResultFragment, marks junk_files as just optimized, and
 * asks the system to free storage. FreeStorageShadow replaces two ApplicationPackageManager
 * methods: it records the requested size and refuses stats for one package, so the tests cover a
 * normal run, a refused package and a near-empty scan.
 */
package com.vellaria.cleaner.activity.tools;

import static com.vellaria.cleaner.activity.tools.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.IPackageDataObserver;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.CleanActivity;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.fragment.CleanMainFragment;
import com.vellaria.cleaner.fragment.ResultFragment;
import com.vellaria.cleaner.model.CleanItemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowStatFs;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CleanJobTest.FreeStorageShadow.class)
public class CleanJobTest {

    /**
     * Robolectric ignores freeStorageAndNotify; this records how much the app asked to free. The
     * platform refuses the stats of one package.
     */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class FreeStorageShadow extends ShadowApplicationPackageManager {
        /**
         * The size query for this package throws instead of answering.
         */
        static final String NO_STATS = "com.old.app";
        /**
         * Volatile so that a value written off the test thread is seen by the test's polling.
         */
        static volatile long asked;

        @Implementation
        protected void getPackageSizeInfoAsUser(String pkg, int userId, Object observer) {
            // The second test checks that the scan skips this package and still finishes.
            if (pkg.equals(NO_STATS)) throw new UnsupportedOperationException("no stats for " + pkg);
            super.getPackageSizeInfoAsUser(pkg, userId, observer);
        }

        @Implementation
        protected void freeStorageAndNotify(long size, IPackageDataObserver observer) {
            asked = size;
        }
    }

    @Before
    public void setUp() {
        Host.reset();
        // Reset so that a size recorded by an earlier test cannot satisfy the final poll.
        FreeStorageShadow.asked = 0;
    }

    @Test
    public void cleanCardScansCachesAndCleansTheSelectionToTheResult() {
        // 20L << 20 is 20 MB of cache and 3L << 20 is 3 MB, so Zed is listed before Other.
        Host.install("com.zed.app", "Zed", 20L << 20, 0, 0);
        Host.install("com.other.app", "Other", 3L << 20, 0, 0);
        // The data partition reports 1000 blocks in total and 400 free; the total is used in the
        // final check.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        CleanActivity clean = Robolectric.buildActivity(CleanActivity.class,
                Host.fromDashboard(R.id.btnClean)).setup().get();

        View main = Host.showing(clean, CleanMainFragment.class).getView();
        List<CleanItemInfo> apps = clean.getListApps();
        assertEquals("Zed", apps.get(0).getName());
        assertEquals("Other", apps.get(1).getName());
        // Each app's junk is its cache as the system reports it.
        assertEquals(3L << 20, apps.get(1).getSize());
        // Shifting right by 20 turns bytes into whole megabytes, here 20.
        int zed = (int) (apps.get(0).getSize() >> 20);
        assertEquals(20, zed);
        int residual = Integer.parseInt(text(main, R.id.txtResidualFilesSize).replace(" MB", ""));
        // The residual figure does not come from the installs, so only its range is checked.
        assertTrue(residual >= 68 && residual <= 147);

        ((ListView) main.findViewById(R.id.runningAppsList)).performItemClick(null, 1, 1);
        assertEquals(zed + " MB", text(main, R.id.txtCacheJunkSize));
        assertEquals("Clean " + (residual + zed) + " MB", text(main, R.id.btnCleanTxt));

        main.findViewById(R.id.btnClean).performClick();
        View result = Host.showing(clean, ResultFragment.class).getView();
        assertEquals("Junk cleaned", text(result, R.id.txtTitle));
        assertEquals((residual + zed) + "MB", text(result, R.id.txtDesc));
        assertTrue(SharedData.isJustOptimized("junk_files"));
        // The system is asked to free the whole data partition's size, clearing every cache.
        Host.until(() -> FreeStorageShadow.asked == 1000L * ShadowStatFs.BLOCK_SIZE);
    }

    @Test
    public void aPackageWhoseStatsAreRefusedIsSkippedAndTheScanStillEnds() {
        Host.install(FreeStorageShadow.NO_STATS, "Old", 9L << 20, 0, 0);
        Host.install("com.zed.app", "Zed", 20L << 20, 0, 0);
        CleanActivity clean = Robolectric.buildActivity(CleanActivity.class).setup().get();
        Host.showing(clean, CleanMainFragment.class);
        // The refused package is missing from the list, and Zed alone remains.
        assertEquals(1, clean.getListApps().size());
        assertEquals("Zed", clean.getListApps().get(0).getName());
    }

    @Test
    public void fiveMegabytesOrLessIsCleanedWithoutAList() {
        // With a zero cache, the list is skipped and the result shows a different title and text.
        Host.install("com.zed.app", "Zed", 0, 0, 0);
        CleanActivity clean = Robolectric.buildActivity(CleanActivity.class).setup().get();

        View result = Host.showing(clean, ResultFragment.class).getView();
        assertEquals("Junk", text(result, R.id.txtTitle));
        assertEquals("Cleaned", text(result, R.id.txtDesc));
    }
}
