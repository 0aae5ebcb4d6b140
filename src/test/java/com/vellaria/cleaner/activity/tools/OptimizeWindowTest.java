/*
 * Checks that each optimizing tool, when started inside its window, goes straight to its result
 * fragment with the already-done title and description. One running app with 20 MB of cache (20L
 * << 20 bytes) and 40 MB of memory gives every tool work it would otherwise do. assertDone marks
 * the tool's item just before it builds the activity.
 */
package com.vellaria.cleaner.activity.tools;

import static com.vellaria.cleaner.activity.tools.Host.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.BatteryActivity;
import com.vellaria.cleaner.activity.BoostActivity;
import com.vellaria.cleaner.activity.CleanActivity;
import com.vellaria.cleaner.activity.CoolerActivity;
import com.vellaria.cleaner.activity.OptimizedActivity;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.fragment.ResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptimizeWindowTest {

    @Test
    public void aRepeatWithinTheWindowSkipsTheWorkAndSaysItIsDone() {
        // Statics are cleared here rather than in a @Before method because this class has only one
        // test.
        Host.reset();
        Host.install("com.zed.app", "Zed", 20L << 20, 101, 40 * 1024);
        assertDone(CleanActivity.class, "junk_files", "Junk files", "Already clean");
        assertDone(BoostActivity.class, "phone_booster", "Phone boosted", "Memory is already optimized");
        assertDone(CoolerActivity.class, "cpu_cooler", "CPU cooled", "The temperature is normal");
        assertDone(BatteryActivity.class, "battery_saver", "Battery optimized", "No app is draining the battery");
    }

    private static void assertDone(Class<? extends OptimizedActivity> tool, String item, String title, String desc) {
        SharedData.setLastOptimizedTime(item);
        // showing polls until the container holds a ResultFragment, since the tool may reach it
        // only after its own start-up.
        View result = Host.showing(Robolectric.buildActivity(tool).setup().get(), ResultFragment.class).getView();
        assertEquals(title, text(result, R.id.txtTitle));
        assertEquals(desc, text(result, R.id.txtDesc));
    }
}
