/*
 * Checks the one-tap boost launched from the home-screen shortcut. shortcut() runs the dashboard
 * and takes the target intent out of the install-shortcut broadcast. boost() then starts
 * OneTapBoostActivity with that intent and waits until its result panel is visible. The
 * MemoryShadow config serves the per-pid memory that Host.install records, and the expected
 * freed-memory text is built from those amounts.
 */
package com.vellaria.cleaner.activity.tools;

import static com.vellaria.cleaner.activity.tools.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.MainActivity;
import com.vellaria.cleaner.activity.OneTapBoostActivity;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.utils.RunningAppUtilTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningAppUtilTest.MemoryShadow.class)
public class OneTapBoostTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    /** The shortcut the dashboard asks the launcher to add on its first run. */
    private static Intent shortcut() {
        // The dashboard run is what sends the shortcut broadcast. Every broadcast sent so far is
        // scanned for the install-shortcut action.
        Robolectric.buildActivity(MainActivity.class).setup();
        for (Intent sent : shadowOf(Host.app()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                return sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            }
        }
        throw new AssertionError("no shortcut");
    }

    /** Runs the shortcut's boost until its result panel shows. */
    private static OneTapBoostActivity boost() {
        Intent shortcut = shortcut();
        assertEquals(Intent.ACTION_MAIN, shortcut.getAction());
        OneTapBoostActivity boost = Robolectric.buildActivity(OneTapBoostActivity.class, shortcut).setup().get();
        // The panel becomes visible only after background work has finished, so the test polls
        // instead of checking right away.
        Host.until(() -> boost.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE);
        return boost;
    }

    @Test
    public void shortcutBoostsRunningAppsAndShowsTheCountWithAnAdThenCloses() {
        Host.install("com.zed.app", "Zed", 0, 101, 4 * 1024);
        Host.install("com.other.app", "Other", 0, 102, 3 * 1024);
        OneTapBoostActivity boost = boost();
        // Shows over the lock screen.
        assertTrue((boost.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);

        // Both apps are running, with 4096 + 3072 = 7168 KB, which is shown as 7 MB.
        assertEquals("2 apps stopped, 7 MB freed", text(boost.getWindow().getDecorView(), R.id.result_text));
        // A non-null background package means a kill request reached the activity manager. The
        // test also waits for the ad, the optimize mark and an enabled close button before it taps
        // the button.
        Host.until(() -> boost.findViewById(R.id.nativeAdContainer).getVisibility() == View.VISIBLE
                && shadowOf(Host.activityManager()).getBackgroundPackage() != null
                && SharedData.isJustOptimized("phone_booster")
                && boost.findViewById(R.id.clear_view).isEnabled());
        boost.findViewById(R.id.clear_view).performClick();
        assertTrue(boost.isFinishing());
    }

    @Test
    public void withinTheBoostWindowNothingIsKilledAgain() {
        // Marks phone_booster as optimized just now, so the boost starts inside its window.
        SharedData.setLastOptimizedTime("phone_booster");
        Host.install("com.zed.app", "Zed", 0, 101, 40 * 1024);
        OneTapBoostActivity boost = boost();

        assertEquals("Your phone is running fast", text(boost.getWindow().getDecorView(), R.id.result_text));
        // No kill request was made, even though the app is running with 40 MB.
        assertNull(shadowOf(Host.activityManager()).getBackgroundPackage());
    }
}
