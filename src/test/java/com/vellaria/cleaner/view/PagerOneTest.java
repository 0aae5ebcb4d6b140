/*
 * Robolectric tests of the two gauges and the storage text that PagerOne shows. setUp fakes the
 * system's memory and storage figures. Each test builds a pager through runPager, which advances
 * the main looper until both gauges stop changing, and then reads the settled views. One test
 * checks the used shares of memory and storage; the other first marks junk files as just optimized
 * and expects less storage used.
 */
package com.vellaria.cleaner.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.data.SharedData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagerOneTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000;
        memory.availMem = 1000;
        // Memory is set before any pager exists; 4000 total with 1000 free leaves 3000 used, the
        // 75 percent the first test expects.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // With external storage removed, the expected storage figures equal those of the data
        // directory registered below on its own.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // 100 blocks of 4 KB, 40 of them free: 240 KB of 400 KB used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 40, 40);
    }

    /** Runs the pager's count-up until both gauges stop moving. */
    private PagerOne runPager() throws InterruptedException {
        PagerOne pager = new PagerOne(activity);
        pager.initData();
        ArcProgress ram = pager.getRootView().findViewById(R.id.ramArcProgress);
        ArcProgress storage = pager.getRootView().findViewById(R.id.storageArcProgress);
        int lastRam = -1, lastStorage = -1, still = 0;
        // The loop ends after ten checks in a row with neither gauge changing, about one second of
        // looper time without movement; a gauge that never settles keeps it running, and the -1
        // start values only seed the first comparison.
        while (still < 10) {
            // idleFor moves the paused main-looper clock forward 100 ms and runs the work posted
            // up to then; the sleep lets the same span pass in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            still = ram.getProgress() == lastRam && storage.getProgress() == lastStorage ? still + 1 : 0;
            lastRam = ram.getProgress();
            lastStorage = storage.getProgress();
        }
        // Called only once the gauges have settled; the tests then read the final values from the
        // returned pager's views.
        pager.destroy();
        return pager;
    }

    @Test
    public void gaugesCountUpToUsedMemoryAndStorage() throws Exception {
        PagerOne pager = runPager();

        // 75 is 3000 used of 4000, and 60 is 60 used blocks of 100.
        assertEquals(75, ((ArcProgress) pager.getRootView().findViewById(R.id.ramArcProgress)).getProgress());
        assertEquals(60, ((ArcProgress) pager.getRootView().findViewById(R.id.storageArcProgress)).getProgress());
        assertEquals("240.0 KB/400.0 KB",
                ((TextView) pager.getRootView().findViewById(R.id.txtStorageCapacity)).getText().toString());
    }

    @Test
    public void justCleanedJunkShowsATenthLessStorageUsed() throws Exception {
        // Set before runPager builds the pager; the expected storage is the used share scaled by
        // 0.9, so 60 becomes 54 and 240 KB becomes 216 KB.
        SharedData.setLastOptimizedTime("junk_files");

        PagerOne pager = runPager();

        assertEquals(54, ((ArcProgress) pager.getRootView().findViewById(R.id.storageArcProgress)).getProgress());
        assertEquals("216.0 KB/400.0 KB",
                ((TextView) pager.getRootView().findViewById(R.id.txtStorageCapacity)).getText().toString());
    }
}
