/*
 * Tests the app-lock service end to end. With a PIN saved, one app locked and all grants in place,
 * each test starts AppLockService from the intent it queues, brings apps to the front, and looks
 * for the lock overlay among the window manager's views. They cover a pattern unlock by touch on a
 * sized screen, locking again after screen-off or after the three-minute grace, the service
 * stopped by the app, and the themes link.
 */
package com.vellaria.cleaner.activity.lock;

import static com.vellaria.cleaner.activity.lock.LockKit.*;
import static com.vellaria.cleaner.view.AppLockViewTest.draw;
import static com.vellaria.cleaner.view.AppLockViewTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.LockMainActivity;
import com.vellaria.cleaner.activity.PswdActivity;
import com.vellaria.cleaner.activity.ThemeListActivity;
import com.vellaria.cleaner.ad.manager.NativeLockWallAdManager;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.service.AppLockService;
import com.vellaria.cleaner.view.AppLockView;
import com.takwolf.android.lock9.Lock9View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockOverlayTest {

    private static final String BANK = "com.example.bank";
    private static final String NOTES = "com.example.notes";
    private ServiceController<AppLockService> service;

    @Before
    public void setUp() {
        SharedData.setPswdType(2);
        SharedData.setPswd("2580");
        SharedData.addPackage(BANK);
        grantAll();
        // startService only queues an intent on the shadow application, so the test builds the
        // service from that intent itself and runs create and one start command.
        AppLockService.startService(app());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(AppLockService.class, started).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    private AppLockView overlay() {
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        // Returns the first AppLockView attached to the window manager, or null when none is,
        // which is how each test tells a locked state from an unlocked one.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view instanceof AppLockView) return (AppLockView) view;
        }
        return null;
    }

    /**
     * A fixed phone size and density with native graphics give the pattern grid real dimensions,
     * so the points drawn on it land on its cells.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lockedAppOnTopIsCoveredUntilTheRightPatternByFingerAndLockedAgainOnReturn() throws Exception {
        // The pattern's tip pulses forever: frames run only when the test moves the clock.
        ShadowChoreographer.setPaused(true);
        SharedData.setPswdType(1);
        SharedData.setPswd("1235");
        // Cleared because the singleton outlives each test's application, so this test gets a
        // fresh one.
        ReflectionHelpers.setStaticField(NativeLockWallAdManager.class, "instance", null);
        // An app that is not in the locked list gets no overlay; the locked one does.
        front(NOTES);
        assertNull(overlay());
        front(BANK);
        AppLockView lock = overlay();
        assertNotNull(lock);
        // Advancing 50 ms lets the ad container show before the grid is drawn on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(lock.findViewById(R.id.lockAdContainer).isShown());

        // The ad gives way: the whole grid is on the phone's screen and takes the finger.
        draw(lock, (Lock9View) lock.findViewById(R.id.lock_9_view), 1, 2, 3, 6);
        // Cells 1-2-3-6 differ from the saved 1235 only in the last cell, so the overlay stays;
        // 1-2-3-5 matches and removes it.
        assertNotNull(overlay());
        draw(lock, (Lock9View) lock.findViewById(R.id.lock_9_view), 1, 2, 3, 5);
        assertNull(overlay());

        // Without the three-minute setting, leaving for another app and coming back locks BANK
        // again.
        front(NOTES);
        front(BANK);
        assertNotNull(overlay());
    }

    @Test
    public void anAppLeftOpenLocksAgainAfterScreenOffAndWithThreeMinutesAReturnStaysOpenTillThen() throws Exception {
        front(BANK);
        type(overlay(), "2580");
        assertNull(overlay());
        // Screen off and on again ends the unlock, so returning to BANK covers it once more.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        front(BANK);
        assertNotNull(overlay());

        // With the three-minute setting, a return right after unlocking stays open, but screen-off
        // still ends that grace.
        SharedData.setSetting3minutes(true);
        type(overlay(), "2580");
        front(NOTES);
        front(BANK);
        assertNull(overlay());
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        front(BANK);
        assertNotNull(overlay());
    }

    @Test
    public void stoppedByTheAppTheServiceTakesItsLockAwayAndStaysStopped() throws Exception {
        front(BANK);
        assertNotNull(overlay());
        // Stopping through the app and then destroying the service must remove the overlay and
        // queue no new start of the service.
        AppLockService.stopService(app());
        service.destroy();
        assertNull(overlay());
        assertFalse(startedServices().contains(AppLockService.class.getName()));
    }

    @Test
    public void themesLinkOpensThemeListWhoseBackReturnsToTheLockScreen() throws Exception {
        front(BANK);
        overlay().findViewById(R.id.txtThemes).performClick();
        assertNull(overlay());

        // Opening the theme list starts the password screen at once, and its back button starts
        // LockMainActivity rather than only closing.
        ThemeListActivity themes = start(ThemeListActivity.class, nextActivity());
        assertEquals(PswdActivity.class.getName(), next());
        themes.findViewById(R.id.imgBack).performClick();
        assertTrue(themes.isFinishing());
        assertEquals(LockMainActivity.class.getName(), next());
    }
}
