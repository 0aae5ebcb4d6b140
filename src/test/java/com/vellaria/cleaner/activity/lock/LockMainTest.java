/*
 * Tests the app-lock main screen with a PIN saved, all grants in place and the password gate
 * marked as passed: the order of the list and tap toggling, changing the PIN through settings,
 * backing out of a change, and the one-time theme guide. Helpers open the screen as the dashboard
 * does, find the fragment in the container, and flatten the list into section headers and app
 * names.
 */
package com.vellaria.cleaner.activity.lock;

import static com.vellaria.cleaner.activity.lock.LockKit.*;
import static com.vellaria.cleaner.view.AppLockViewTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.LockMainActivity;
import com.vellaria.cleaner.activity.ThemeListActivity;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.dialog.ThemeGuideDialog;
import com.vellaria.cleaner.fragment.LockMainFragment;
import com.vellaria.cleaner.fragment.SetPswdFragment;
import com.vellaria.cleaner.model.AppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The lock list, its settings dialog and the theme guide, on a lock already set up. */
@RunWith(RobolectricTestRunner.class)
public class LockMainTest {

    @Before
    public void setUp() {
        // Type 2 with a digit string is the set-up that the PIN pad, fra_pin, is typed into below.
        SharedData.setPswdType(2);
        SharedData.setPswd("2580");
        grantAll();
        MyApp.isApplockActive = true; // past the password gate, tested on its own
    }

    @After
    public void tearDown() {
        MyApp.isApplockActive = false; // a static: leave no pass to other tests
    }

    /** Opens the lock screen as the App Lock card does. */
    private LockMainActivity open() {
        Bundle bundle = new Bundle();
        // The entrance extra "main" marks the launch as coming from the dashboard, which the back
        // test relies on when it expects no activity to be started on leaving.
        bundle.putString("entrance", "main");
        return start(LockMainActivity.class,
                new Intent(app(), LockMainActivity.class).putExtra("bundle", bundle));
    }

    private Fragment shown(LockMainActivity lock) {
        return lock.getFragmentManager().findFragmentById(R.id.frmContainer);
    }

    private static String rows(ListAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            AppInfo info = (AppInfo) adapter.getItem(i);
            // Section rows become bracketed headers and app rows give their names, so a whole list
            // reads like [[Locked], Zeta, [A-Z], Alpha, Mid].
            rows.add(info.type == AppInfo.SECTION ? "[" + info.section + "]" : info.appName);
        }
        return rows.toString();
    }

    @Test
    public void lockListShowsLockedAppsFirstAndATapLocksOrUnlocks() throws Exception {
        install("com.example.zeta", "Zeta");
        install("com.example.mid", Html.fromHtml("<b>Mid</b>", 0));
        install("com.example.alpha", "Alpha");
        SharedData.addPackage("com.example.zeta");
        // Marks the theme guide as already shown so that it does not open over the list.
        SharedData.setShowThemeGuide();
        LockMainActivity lock = open();
        final ListView list = lock.findViewById(R.id.listApps);
        // The list fills asynchronously, so the test lets threads and the looper run until rows
        // appear.
        until(() -> list.getCount() > 0);
        assertEquals("[[Locked], Zeta, [A-Z], Alpha, Mid]", rows(list.getAdapter()));

        // Taps positions 3, 1 and 0 in turn; afterwards only com.example.alpha remains stored,
        // written with a trailing '|' separator.
        list.performItemClick(null, 3, 3);
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 0, 0);
        assertEquals("com.example.alpha|", SharedData.getPackages());
    }

    @Test
    public void changePasswordFromSettingsSavesTheNewPinAndReturnsToTheList() {
        SharedData.setShowThemeGuide();
        LockMainActivity lock = open();
        lock.findViewById(R.id.btnSetting).performClick();
        // Idling runs the fragment transaction that the tap commits, so the container can be
        // checked right after.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtChangePswd).performClick();
        idle();
        assertTrue(shown(lock) instanceof SetPswdFragment);
        assertFalse(lock.findViewById(R.id.topBar).isShown());

        // The new PIN is typed twice, to enter and then confirm it; only after both is it saved
        // and the list shown again.
        type(lock.findViewById(R.id.fra_pin), "1111");
        type(lock.findViewById(R.id.fra_pin), "1111");
        idle();
        assertEquals("1111", SharedData.getPswd());
        assertFalse(lock.isFinishing());
        assertTrue(shown(lock) instanceof LockMainFragment);
        assertTrue(lock.findViewById(R.id.btnSetting).isShown());
    }

    @Test
    public void backFromPasswordChangeKeepsTheOldPinAndAFurtherBackLeaves() {
        SharedData.setShowThemeGuide();
        LockMainActivity lock = open();
        lock.changePswd();
        idle();
        type(lock.findViewById(R.id.fra_pin), "1111");
        // Backing out after a single entry discards it, so the stored PIN stays 2580.
        lock.findViewById(R.id.imgBack).performClick();
        idle();
        assertTrue(shown(lock) instanceof LockMainFragment);
        assertEquals("2580", SharedData.getPswd());

        lock.findViewById(R.id.btnBack).performClick();
        assertTrue(lock.isFinishing());
        assertNull(nextActivity()); // opened from the dashboard, so nothing is started again
    }

    @Test
    public void themeGuideShowsOnceWithTheListAndLeadsToTheThemes() {
        open();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof ThemeGuideDialog && guide.isShowing());
        guide.findViewById(R.id.ok_button).performClick();
        assertFalse(guide.isShowing());
        // next() pops the started-activity queue, so it is read once, right after the tap.
        assertEquals(ThemeListActivity.class.getName(), next());

        // The reset clears the shadow's dialog record, so a null afterwards means the second open
        // showed no guide.
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
