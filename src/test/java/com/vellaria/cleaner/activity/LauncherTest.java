/*
 * Drives the app from the splash screen to the dashboard under Robolectric. The first test checks
 * the redirect, the gauges and cards, the ad placements, the started services, the shortcut
 * broadcast and the lock-screen offer. The second checks that a later launch offers nothing and
 * that back pressed twice exits. Both read the shadow application's queues of started activities
 * and services, which empty as they are read, and its list of sent broadcasts.
 */
package com.vellaria.cleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.ad.manager.NativeMainIconAdManager;
import com.vellaria.cleaner.ad.manager.NativeMainWallAdManager;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.service.ChargeLockScreenService;
import com.vellaria.cleaner.service.LocalPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherOpensDashboardWithGaugesCardsAndServices() {
        // The ad managers are singletons that outlive each test's application.
        ReflectionHelpers.setStaticField(NativeMainIconAdManager.class, "instance", null);
        ReflectionHelpers.setStaticField(NativeMainWallAdManager.class, "instance", null);
        // setup() runs create, start, resume and visible, so the splash has already started
        // MainActivity and finished by the time the intent is read.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the work the dashboard posted to the main looper during setup before its views are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.storageArcProgress));
        assertNotNull(main.findViewById(R.id.ramArcProgress));
        for (int id : new int[]{R.id.btnClean, R.id.btnBooster, R.id.btnCooler, R.id.btnBattery,
                R.id.btnAppLock}) {
            assertTrue(main.findViewById(id).isShown());
        }
        // The icon ad takes the speed-test card's place; the wall ad adds a second page and turns to it.
        assertTrue(main.findViewById(R.id.iconAdContainer).isShown());
        assertFalse(main.findViewById(R.id.btnInnerAdSpeed).isShown());
        assertTrue(main.findViewById(R.id.pagerDots).isShown());
        // Moving the clock 1.5 s runs delayed tasks, after which the pager is expected on its
        // second page, index 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.mainPager)).getCurrentItem());

        Application app = RuntimeEnvironment.getApplication();
        Set<String> services = new HashSet<>();
        // Each call removes one intent from the queue, so the loop drains every service started so
        // far, whatever the order.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(started.getComponent().getClassName());
        }
        assertTrue(services.contains(LocalPushService.class.getName()));
        assertTrue(services.contains(ChargeLockScreenService.class.getName()));

        // First run: the one-tap boost shortcut and the charging lock screen offer.
        assertEquals(OneTapBoostActivity.class.getName(), ((Intent) shortcuts(app).get(0)
                .getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
        // Tapping the offer's open button is what turns the charging lock screen on; the later
        // test taps close and expects it off.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOpen).performClick();
        assertTrue(SharedData.isChargeLockScreenEnabled());
    }

    /**
     * Picks the legacy launcher shortcut broadcasts out of everything sent so far; unlike the
     * started-activity queue, this list is not drained by reading it.
     */
    private static List<Intent> shortcuts(Application app) {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    @Test
    @SuppressWarnings("removal")
    public void laterRunsOfferNothingAgainAndBackTwiceExits() {
        // The first launch shows the offer dialog and sends the shortcut; closing the dialog and
        // resetting the shadow's dialog record lets the second launch be checked for a new one.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnClose).performClick();
        ShadowDialog.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Still one shortcut across both launches, so the second launch sent none.
        assertEquals(1, shortcuts(RuntimeEnvironment.getApplication()).size());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(SharedData.isChargeLockScreenEnabled());

        // The flag is static and may carry over from another test, so it is cleared to make the
        // first back press the warning one.
        ReflectionHelpers.setStaticField(MainActivity.class, "isReadyToExit", false);
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_2_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Java 17 still lets a test stop System.exit(0) from ending the test run.
        System.setSecurityManager(new SecurityManager() {
            // An empty permission check lets every other operation through, including removing
            // this manager in the finally block.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The activity is already marked finishing, so finish() ran before System.exit was
        // reached.
        assertTrue(main.isFinishing());
    }
}
