/*
 * Robolectric tests of the CPU cooler. CoolerActivity reads a CPU temperature and shows it in
 * Fahrenheit by default, or in Celsius when SharedData's temperature type is 1, along with the
 * count of running apps. Cooling moves to ResultFragment with the drop in the same unit, marks
 * cpu_cooler as just optimized and kills the apps in the background. With nothing running, it goes
 * straight to a result.
 */
package com.vellaria.cleaner.activity.tools;

import static com.vellaria.cleaner.activity.tools.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.CoolerActivity;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.fragment.CoolerMainFragment;
import com.vellaria.cleaner.fragment.ResultFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoolerJobTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void coolerCardShowsTheTemperatureInFahrenheitAndCoolsDownToTheResult() {
        Host.install("com.zed.app", "Zed", 0, 101, 1024);
        CoolerActivity cooler = Robolectric.buildActivity(CoolerActivity.class,
                Host.fromDashboard(R.id.btnCooler)).setup().get();

        View main = Host.showing(cooler, CoolerMainFragment.class).getView();
        // The reading is in Celsius and is not fixed by the test, so only a plausible range is
        // checked.
        int celsius = cooler.getCpuTemp();
        assertTrue(celsius > 10 && celsius < 80);
        // The int cast truncates: for example, 37 gives 98.6, shown as "98".
        assertEquals(String.valueOf((int) (celsius * 1.8 + 32)), text(main, R.id.txtTemp));
        // In Fahrenheit the unit is a bare degree sign; the Celsius test expects "°C".
        assertEquals("\u00B0", text(main, R.id.txtTempUnit));
        // The threshold is 50 degrees Celsius, whichever unit is shown.
        assertEquals(celsius > 50 ? "The CPU is running hot" : "The CPU temperature is fine",
                text(main, R.id.txtTempNote));
        // One install gives a count of 1; the wording stays plural.
        assertEquals("1 apps are heating the CPU", text(main, R.id.txtAppsNum));

        main.findViewById(R.id.btnCoolDown).performClick();
        View result = Host.showing(cooler, ResultFragment.class).getView();
        assertEquals("CPU cooled by", text(result, R.id.txtTitle));
        assertTrue(text(result, R.id.txtDesc).matches("\\d+ \u00B0"));
        assertTrue(SharedData.isJustOptimized("cpu_cooler"));
        // The kill follows the result, so the test polls until one is recorded.
        Host.until(() -> shadowOf(Host.activityManager()).getBackgroundPackage() != null);
    }

    @Test
    public void celsiusSettingShowsTheReadingAndResultInCelsius() {
        // Type 1 selects Celsius, so the reading below is shown unconverted.
        SharedData.setTempType(1);
        Host.install("com.zed.app", "Zed", 0, 101, 1024);
        CoolerActivity cooler = Robolectric.buildActivity(CoolerActivity.class).setup().get();

        View main = Host.showing(cooler, CoolerMainFragment.class).getView();
        assertEquals(String.valueOf(cooler.getCpuTemp()), text(main, R.id.txtTemp));
        assertEquals("\u00B0C", text(main, R.id.txtTempUnit));
        main.findViewById(R.id.btnCoolDown).performClick();
        // On failure, the activity's own result text is reported alongside the shown one.
        assertTrue(cooler.getResultDesc(), text(Host.showing(cooler, ResultFragment.class).getView(),
                R.id.txtDesc).matches("\\d+ \u00B0C"));
    }

    @Test
    public void noRunningAppsMeansAlreadyCool() {
        // With nothing installed, no main screen is shown before the result.
        CoolerActivity cooler = Robolectric.buildActivity(CoolerActivity.class).setup().get();

        View result = Host.showing(cooler, ResultFragment.class).getView();
        assertEquals("CPU cooled", text(result, R.id.txtTitle));
        assertEquals("The temperature is normal", text(result, R.id.txtDesc));
    }
}
