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
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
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

    /**
     * The label goes on both the resolve info and the activity, so either lookup finds it.
     */
    private static void resolve(Intent intent, String pkg, CharSequence label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.nonLocalizedLabel = label;
        info.activityInfo.nonLocalizedLabel = label;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** Installs a launcher app. */
    static void install(String pkg, CharSequence label) {
        resolve(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), pkg, label);
    }

    /** The usage access settings screen exists (Helper.hasUsageAccessSettings). */
    static void usageAccessScreen() {
        resolve(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), "com.android.settings", "Settings");
    }

    /** Brings pkg to the front, as usage stats report it once usage access is granted. */
    static void toFront(String pkg) {
        UsageStatsManager usm = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        // The event is stamped with the real clock, not the looper's.
        shadowOf(usm).addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    /**
     * Brings pkg to the front and lets the lock service poll once: its timer thread posts a check,
     * which runs on the main looper after the change. The clock moves a little first, so that
     * paused frames run too.
     */
    static void front(String pkg) throws InterruptedException {
        toFront(pkg);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 20 ms of looper time runs due tasks and paused frames before waiting on the timer
        // thread.
        looper.idleFor(Duration.ofMillis(20));
        // Waits up to 250 x 20 ms = 5 s of real time for the timer thread to post its check. It
        // stops as soon as the looper has work.
        for (int i = 0; i < 250 && looper.isIdle(); i++) {
            Thread.sleep(20);
        }
        // Runs the posted check.
        looper.idle();
    }

    static void overlays(boolean allowed) {
        ShadowSettings.setCanDrawOverlays(allowed);
    }

    /** Everything the lock needs: the settings screen, usage access and the overlay grant. */
    static void grantAll() {
        usageAccessScreen();
        // Gives usage stats an event to report, with the launcher in front.
        toFront("com.android.launcher");
        overlays(true);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background threads and timers run until the condition holds (5 s at most). */
    static void until(Callable<Boolean> condition) throws Exception {
        // Checks up to 100 times, 50 ms apart, idling the main looper in between. The final assert
        // fails if the condition is still false.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.call());
    }

    static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Class name of the next activity started, or null. */
    static String next() {
        Intent intent = nextActivity();
        // Null once every started activity has been taken.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Names of the services started since the last call. */
    static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // Each call takes the intents it reads, so a later call sees only newer starts.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and visible. Idling then runs the work they posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}
