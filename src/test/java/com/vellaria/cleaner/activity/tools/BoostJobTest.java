/*
 * Robolectric tests of the phone booster. Opened from the dashboard card, BoostActivity lists
 * running apps with their memory and a total for the selection. Boosting moves to ResultFragment
 * with the memory freed, marks phone_booster as just optimized, and kills only the selected
 * package in the background. Memory figures come through RunningAppUtilTest.MemoryShadow, set in
 * @Config.
 */
package com.vellaria.cleaner.activity.tools;

import static com.vellaria.cleaner.activity.tools.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.BoostActivity;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.fragment.BoostMainFragment;
import com.vellaria.cleaner.fragment.ResultFragment;
import com.vellaria.cleaner.utils.RunningAppUtilTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningAppUtilTest.MemoryShadow.class)
public class BoostJobTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void boostCardListsRunningAppsAndFreesTheSelectedToTheResult() throws Exception {
        // Figures of 4 * 1024 and 3 * 1024 show as 4 MB and 3 MB, giving the total of 7 below.
        Host.install("com.zed.app", "Zed", 0, 101, 4 * 1024);
        Host.install("com.other.app", "Other", 0, 102, 3 * 1024);
        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class,
                Host.fromDashboard(R.id.btnBooster)).setup().get();

        View main = Host.showing(boost, BoostMainFragment.class).getView();
        assertEquals("7", text(main, R.id.sumMemNum));
        assertEquals("2 running apps", text(main, R.id.txtAppsNum));
        assertEquals("Boost 7 MB", text(main, R.id.btnBoostTxt));
        // Unselecting Other (second, the smaller) leaves Zed's 4 MB to free.
        ((ListView) main.findViewById(R.id.runningAppsList)).performItemClick(null, 1, 1);
        assertEquals("Boost 4 MB", text(main, R.id.btnBoostTxt));

        main.findViewById(R.id.btnBoost).performClick();
        View result = Host.showing(boost, ResultFragment.class).getView();
        assertEquals("Memory freed", text(result, R.id.txtTitle));
        assertEquals("4MB", text(result, R.id.txtDesc));
        assertTrue(SharedData.isJustOptimized("phone_booster"));
        // The kill happens after the result is shown, so the test polls until one is recorded.
        Host.until(() -> shadowOf(Host.activityManager()).getBackgroundPackage() != null);
        // Other, unselected, is left running.
        Thread.sleep(100);
        assertEquals("com.zed.app", shadowOf(Host.activityManager()).getBackgroundPackage());
    }
}
