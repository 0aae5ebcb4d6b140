package com.vellaria.cleaner.activity.lock;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.takwolf.android.lock9.Lock9View;
import com.vellaria.cleaner.view.AppLockNumberButton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The host's part for the app-lock jobs: apps, grants, the top app, and a finger on the pads. */
final class LockKit {

    private LockKit() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void resolve(Intent intent, String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.nonLocalizedLabel = label;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** Installs a launcher app. */
    static void install(String pkg, String label) {
        resolve(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), pkg, label);
    }

    /** The usage access settings screen exists (Helper.hasModule). */
    static void usageAccessScreen() {
        resolve(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), "com.android.settings", "Settings");
    }

    /** Brings pkg to the front, as usage stats report it once usage access is granted. */
    static void toFront(String pkg) {
        UsageStatsManager usm = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    /**
     * Brings pkg to the front and lets the lock service poll once: its timer thread posts a check,
     * which runs on the main looper after the change.
     */
    static void front(String pkg) throws InterruptedException {
        toFront(pkg);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        for (int i = 0; i < 250 && looper.isIdle(); i++) {
            Thread.sleep(20);
        }
        looper.idle();
    }

    static void overlays(boolean allowed) {
        ShadowSettings.setCanDrawOverlays(allowed);
    }

    /** Everything the lock needs: the settings screen, usage access and the overlay grant. */
    static void grantAll() {
        usageAccessScreen();
        toFront("com.android.launcher");
        overlays(true);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background threads and timers run until the condition holds (5 s at most). */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.call());
    }

    static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Names of the services started since the last call. */
    static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Presses the PIN pad's digit buttons under root. */
    static void type(View root, String digits) {
        for (char digit : digits.toCharArray()) {
            press(root, String.valueOf(digit));
        }
    }

    private static boolean press(View view, String digit) {
        if (view instanceof AppLockNumberButton && view.isShown()
                && digit.equals(((AppLockNumberButton) view).getValue())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (press(((ViewGroup) view).getChildAt(i), digit)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Drags a finger across the pattern's nodes, numbered 1..9 row by row. */
    static void draw(Lock9View grid, int... nodes) {
        float cell = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            float x = ((nodes[i] - 1) % 3 + 0.5f) * cell, y = ((nodes[i] - 1) / 3 + 0.5f) * cell;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            if (i == nodes.length - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
