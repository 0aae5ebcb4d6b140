/*
 * Robolectric tests of the battery saver. Opened from the dashboard card, BatteryActivity shows
 * the battery level, an estimated time left and the running apps in BatteryMainFragment. Saving
 * moves to ResultFragment with the time gained and marks battery_saver as just optimized. The
 * level comes from the sticky battery broadcast set in setUp and the apps from Host.install; the
 * last test fills BatteryUsageDialog directly to check its shares and ordering.
 */
package com.vellaria.cleaner.activity.tools;

import static com.vellaria.cleaner.activity.tools.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.BatteryActivity;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.dialog.BatteryUsageDialog;
import com.vellaria.cleaner.fragment.BatteryMainFragment;
import com.vellaria.cleaner.fragment.ResultFragment;
import com.vellaria.cleaner.model.BatteryUsageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class BatteryJobTest {

    @Before
    public void setUp() {
        Host.reset();
        // Level 45 on scale 100 reads as 45%; because the broadcast is sticky, registering for it
        // returns this intent at once.
        Host.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    @Test
    public void batteryCardShowsLevelTimeLeftAndAppsAndSavesToTheResult() {
        for (int i = 1; i <= 6; i++) {
            // Six apps, all counted below as draining the battery.
            Host.install("com.app" + i, "App " + i, 0, 100 + i, 1024);
        }
        BatteryActivity battery = Robolectric.buildActivity(BatteryActivity.class,
                Host.fromDashboard(R.id.btnBattery)).setup().get();

        View main = Host.showing(battery, BatteryMainFragment.class).getView();
        // The level is shown after the first screen is built, so the test polls for it.
        Host.until(() -> "45%".equals(text(main, R.id.txtPercent)));
        int left = minutes(text(main, R.id.txtTimeLeftNote), " left");
        assertTrue(left > 0);
        assertEquals("6 apps are draining the battery", text(main, R.id.txtAppsNum));
        TableLayout table = main.findViewById(R.id.tbApps);
        // The six apps take two table rows, with a single entry in the second.
        assertEquals(2, table.getChildCount());
        assertEquals(1, ((TableRow) table.getChildAt(1)).getChildCount());
        // No usage figures could be read, so the ranking button is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.btnRank).getVisibility());

        main.findViewById(R.id.btnSave).performClick();
        View result = Host.showing(battery, ResultFragment.class).getView();
        assertEquals("Battery time extended by", text(result, R.id.txtTitle));
        // A fifth of the time left, each figure cut to whole minutes.
        assertTrue(Math.abs(minutes(text(result, R.id.txtDesc), "") - left / 5.0) <= 1);
        assertTrue(SharedData.isJustOptimized("battery_saver"));
    }

    @Test
    public void noRunningAppsMeansAlreadyOptimized() {
        // With nothing installed, the activity goes straight to the result.
        BatteryActivity battery = Robolectric.buildActivity(BatteryActivity.class).setup().get();

        View result = Host.showing(battery, ResultFragment.class).getView();
        assertEquals("Battery optimized", text(result, R.id.txtTitle));
        assertEquals("No app is draining the battery", text(result, R.id.txtDesc));
    }

    @Test
    public void usageDialogRanksTheTopTenByShareOfProcessTime() {
        List<BatteryUsageInfo> usage = new ArrayList<>();
        // The twelve times sum to 3010: 2000/3010 is about 66.445% ("66.45%"), 1000/3010 is about
        // 33.22%, and each 1 is about 0.03%.
        long[] times = {1, 1000, 1, 1, 1, 1, 1, 2000, 1, 1, 1, 1};
        for (int i = 0; i < times.length; i++) {
            BatteryUsageInfo info = new BatteryUsageInfo();
            info.setName("App " + i);
            info.setProcessTime(times[i]);
            usage.add(info);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BatteryUsageDialog dialog = new BatteryUsageDialog.Builder(activity).setListData(usage).create();
        dialog.show();

        ListView list = dialog.findViewById(R.id.listBatteryUsage);
        // Only ten of the twelve entries are listed.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("66.45%", row(list, 0));
        assertEquals("33.22%", row(list, 1));
        // Shares under one percent read 0.1.
        assertEquals("0.1%", row(list, 9));
        // The largest time, App 7, comes first, so rows run from the highest share down.
        assertEquals("App 7", ((BatteryUsageInfo) list.getAdapter().getItem(0)).getName());
    }

    private static String row(ListView list, int position) {
        // Builds the row view for a position and reads its percentage text.
        return text(list.getAdapter().getView(position, null, list), R.id.progressText);
    }

    /** "H h M min" followed by the given tail, in minutes. */
    private static int minutes(String text, String tail) {
        // For example, "2 h 5 min left" with tail " left" gives 125; matches() requires the whole
        // text to fit, and a failure reports the text.
        Matcher m = Pattern.compile("(\\d+) h (\\d+) min" + tail).matcher(text);
        assertTrue(text, m.matches());
        return Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2));
    }
}
