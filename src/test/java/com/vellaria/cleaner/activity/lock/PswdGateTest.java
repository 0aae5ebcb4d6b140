/*
 * Robolectric tests of the password gate. With a password stored, opening one of the lock's
 * screens such as ThemeListActivity fires PswdActivity, which finishes only on the stored PIN. The
 * pass it grants is MyApp.isApplockActive; it lasts while the app's process is reported in front,
 * and it is reset after each test. setUp fixes the PIN type and grants the overlay permission, and
 * each test varies the password, the overlay grant or the running-process list.
 */
package com.vellaria.cleaner.activity.lock;

import static com.vellaria.cleaner.activity.lock.LockKit.*;
import static com.vellaria.cleaner.view.AppLockViewTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.MainActivity;
import com.vellaria.cleaner.activity.PswdActivity;
import com.vellaria.cleaner.activity.ThemeDetailActivity;
import com.vellaria.cleaner.activity.ThemeListActivity;
import com.vellaria.cleaner.data.SharedData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** The password gate in front of the lock's own screens (NeedPswdActivity -> PswdActivity). */
@RunWith(RobolectricTestRunner.class)
public class PswdGateTest {

    @Before
    public void setUp() {
        MyApp.isApplockActive = false;
        // Type 2 makes the gate show the PIN pad that type() enters digits into.
        SharedData.setPswdType(2);
        // Granted by default; the second test revokes it to show the gate appears either way.
        overlays(true);
    }

    @After
    public void tearDown() {
        MyApp.isApplockActive = false; // a static: leave no pass to other tests
    }

    @Test
    public void gateAsksTheStoredPinOnceBeforeTheLockScreens() {
        SharedData.setPswd("2580");
        start(ThemeListActivity.class, null);
        PswdActivity gate = start(PswdActivity.class, nextActivity());
        // A wrong PIN leaves the gate open.
        type(gate.findViewById(R.id.fra_pin), "2581");
        assertFalse(gate.isFinishing());

        type(gate.findViewById(R.id.fra_pin), "2580");
        assertTrue(gate.isFinishing());
        // After the right PIN, opening another lock screen fires nothing: the pass carries over.
        start(ThemeDetailActivity.class, null);
        assertNull(next());
    }

    @Test
    public void noGateWithoutAPasswordButOneWithoutTheOverlayGrant() {
        // With no password stored, nothing is started.
        start(ThemeListActivity.class, null);
        assertNull(next());
        SharedData.setPswd("2580");
        // Revoking the overlay grant does not remove the gate once a password exists.
        overlays(false);
        start(ThemeListActivity.class, null);
        assertEquals(PswdActivity.class.getName(), next());
    }

    @Test
    public void backOnTheGateOpensTheDashboardInsteadOfTheLockScreen() {
        SharedData.setPswd("2580");
        start(ThemeListActivity.class, null);
        PswdActivity gate = start(PswdActivity.class, nextActivity());
        // Back closes the gate and opens the dashboard, without granting a pass.
        gate.onBackPressed();
        assertTrue(gate.isFinishing());
        assertEquals(MainActivity.class.getName(), next());
        assertFalse(MyApp.isApplockActive);
    }

    @Test
    public void passHoldsWhileTheAppStaysInFrontAndEndsWhenItLeaves() {
        SharedData.setPswd("2580");
        ActivityController<ThemeListActivity> list = Robolectric.buildActivity(ThemeListActivity.class).setup();
        type(start(PswdActivity.class, nextActivity()).findViewById(R.id.fra_pin), "2580");
        String self = app().getPackageName();
        // A process entry for this app with foreground importance makes the app count as being in
        // front.
        ActivityManager.RunningAppProcessInfo front = new ActivityManager.RunningAppProcessInfo(self, 1, new String[]{self});
        front.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);

        shadowOf(am).setProcesses(Collections.singletonList(front));
        // The full pause, stop, restart and resume cycle makes the screen check the pass again on
        // return; with the app in front, no gate is fired.
        list.pause().stop().restart().resume();
        assertNull(next());

        // With no process listed, the app counts as having left, so the next return fires the gate
        // again.
        shadowOf(am).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
        list.pause().stop().restart().resume();
        assertEquals(PswdActivity.class.getName(), next());
    }
}
