/*
 * Robolectric tests that drive the app-lock setup from the dashboard card to a working lock. The
 * flow runs through a guide where the apps to protect are chosen, then a PIN or pattern entered
 * twice, then two dialogs that open the usage-access and overlay settings screens; after each
 * grant the lock screen finishes and asks to be started again. Each step's result is read back
 * from SharedData (stored packages, password and its type) and from the activity or service
 * started next. MyApp.isApplockActive is a static shared across tests, so each test starts with it
 * false and sets it true only to get past the password gate.
 */
package com.vellaria.cleaner.activity.lock;

import static com.vellaria.cleaner.activity.lock.LockKit.*;
import static com.vellaria.cleaner.view.AppLockViewTest.draw;
import static com.vellaria.cleaner.view.AppLockViewTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.takwolf.android.lock9.Lock9View;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.LockMainActivity;
import com.vellaria.cleaner.activity.MainActivity;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.fragment.LockMainFragment;
import com.vellaria.cleaner.service.AppLockService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LockSetupTest {

    @Before
    public void setUp() {
        // Cleared before each test too, so a pass left set by another test class cannot hide the
        // gate.
        MyApp.isApplockActive = false;
    }

    @After
    public void tearDown() {
        MyApp.isApplockActive = false; // a static: leave no pass to other tests
    }

    @Test
    public void appLockCardLeadsThroughGuidePinAndPermissionsToTheLockList() throws Exception {
        // Two apps are installed, but saving below stores only contacts, so the guide selects
        // contacts and not notes.
        install("com.android.contacts", "Contacts");
        install("com.example.notes", "Notes");
        // Required before starting the lock: the last test shows that without usage access or its
        // screen the lock only reports that it is not supported.
        usageAccessScreen();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.btnAppLock).performClick();
        // Robolectric records started activities without running them, so the test takes the
        // intent the dashboard fired and starts it itself; the same pattern repeats below.
        final LockMainActivity lock = start(LockMainActivity.class, nextActivity());

        lock.findViewById(R.id.btnSave).performClick();
        idle();
        // Packages are stored as one string with each package followed by "|", so a single
        // selected app gives "com.android.contacts|".
        assertEquals("com.android.contacts|", SharedData.getPackages());
        // Switches entry from pattern to PIN; PIN is stored as type 2, while the pattern test
        // below stores type 1.
        lock.findViewById(R.id.imgType).performClick();
        // The PIN is entered once to set it and once to confirm it; it is saved only after the
        // matching second entry.
        type(lock.findViewById(R.id.fra_pin), "1397");
        type(lock.findViewById(R.id.fra_pin), "1397");
        assertEquals("1397", SharedData.getPswd());
        assertEquals(2, SharedData.getPswdType());
        // Runs posted work so the usage-access dialog is showing before its button is clicked.
        idle();

        // Usage access: the dialog opens its settings screen, and the grant restarts the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextActivity().getAction());
        // With another package in front, the screen is expected to finish and fire an intent that
        // restarts itself.
        toFront("com.android.launcher");
        // The grant is noticed later than the click, so the test polls until the screen finishes.
        until(() -> lock.isFinishing());
        Intent restart = nextActivity();
        assertEquals(LockMainActivity.class.getName(), restart.getComponent().getClassName());
        MyApp.isApplockActive = true; // the password gate, tested on its own
        final LockMainActivity again = start(LockMainActivity.class, restart);

        // Overlay permission, the same way.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextActivity().getAction());
        // Granting the overlay permission makes the waiting screen finish and restart, as the
        // usage-access grant did.
        overlays(true);
        until(() -> again.isFinishing());
        LockMainActivity last = start(LockMainActivity.class, nextActivity());

        // With both grants, the restarted screen shows the lock list, its settings button, and
        // starts AppLockService.
        assertTrue(last.getFragmentManager().findFragmentById(R.id.frmContainer) instanceof LockMainFragment);
        assertTrue(last.findViewById(R.id.btnSetting).isShown());
        assertTrue(startedServices().contains(AppLockService.class.getName()));
    }

    @Test
    public void closedWhileWaitingForTheOverlayGrantTheScreenDoesNotOpenAgain() throws Exception {
        SharedData.setPswd("1397");
        usageAccessScreen();
        toFront("com.android.launcher");
        MyApp.isApplockActive = true;
        // The controller is kept so the screen can be destroyed while it is still waiting for the
        // grant.
        ActivityController<LockMainActivity> lock = Robolectric.buildActivity(LockMainActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextActivity().getAction());
        lock.pause().stop().destroy();
        overlays(true);
        // The sleep and idle let any pending check run, so the null below means no restart was
        // fired at all, not just not yet.
        Thread.sleep(200);
        idle();
        assertNull(nextActivity());
    }

    @Test
    public void guideOffersOtherAppsWhenNoneIsImportantAndCannotSaveAnEmptySelection() {
        install("com.example.notes", "Notes");
        install("com.example.maps", "Maps");
        LockMainActivity lock = start(LockMainActivity.class, null);
        ListView list = lock.findViewById(R.id.listApps);
        TextView save = lock.findViewById(R.id.btnSave);
        // Neither Notes nor Maps is treated as important, so both are offered and both start
        // selected.
        assertEquals(2, list.getCount());
        assertEquals("Protect 2 apps", save.getText().toString());

        // Each click toggles a row off; once nothing is selected, the save button reads 0 and is
        // disabled.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        assertEquals("Protect 0 apps", save.getText().toString());
        assertFalse(save.isEnabled());
    }

    @Test
    public void patternNeedsFourDotsAndTheSameSecondDrawing() {
        LockMainActivity lock = start(LockMainActivity.class, null);
        // Opens password setup directly, skipping the guide; pattern is the default entry type.
        lock.showInitPswd();
        idle();
        Lock9View grid = lock.findViewById(R.id.lock_9_view);
        TextView tip = lock.findViewById(R.id.txtTip);

        // Three dots are too few, so the tip asks for a valid pattern and nothing is kept.
        draw(grid, 1, 2, 3);
        assertEquals(lock.getString(R.string.pswd_valid_note), tip.getText().toString());
        // Advancing the main looper by 500 ms runs any delayed work posted after the last drawing,
        // before the next one starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        draw(grid, 1, 2, 3, 6);
        assertEquals(lock.getString(R.string.confirm_pswd_note), tip.getText().toString());
        // A second drawing that differs from the first shows the mismatch note and saves nothing.
        draw(grid, 1, 2, 3, 5);
        assertEquals(lock.getString(R.string.donot_match_note), tip.getText().toString());
        assertFalse(SharedData.hasPswd());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After a mismatch the first drawing is still held, so only the confirmation is redrawn;
        // dots 1, 2, 3, 6 are stored as "1236" with type 1.
        draw(grid, 1, 2, 3, 6);
        assertEquals("1236", SharedData.getPswd());
        assertEquals(1, SharedData.getPswdType());
    }

    @Test
    public void withoutUsageAccessOrItsScreenTheLockSaysItIsNotSupported() {
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        // An empty process list, with usageAccessScreen() not called, leaves the lock unable to
        // work even with a password set and the gate passed.
        shadowOf(am).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
        SharedData.setPswd("2580");
        MyApp.isApplockActive = true;
        LockMainActivity lock = start(LockMainActivity.class, null);
        assertEquals(lock.getString(R.string.not_support), ShadowToast.getTextOfLatestToast());
        assertNull(lock.getFragmentManager().findFragmentById(R.id.frmContainer));
        assertFalse(startedServices().contains(AppLockService.class.getName()));
    }
}
