/*
 * Supplies the shared setup for the tool tests. It fakes installed and running apps through
 * Robolectric's package-manager and activity-manager shadows. It opens the dashboard to capture
 * the intent a card starts, and it advances the main looper while polling a condition. Running
 * services build up in one static list across install calls, and per-pid memory goes into
 * RunningAppUtilTest.MemoryShadow.KB, so reset has to run before each test to drop what an earlier
 * test left behind. showing and the waits in the test classes all go through until.
 */
package com.vellaria.cleaner.activity.tools;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.MainActivity;
import com.vellaria.cleaner.ad.manager.InterstitialAdManager;
import com.vellaria.cleaner.ad.manager.NativeResultAdManager;
import com.vellaria.cleaner.ad.manager.NativeWidgetResultAdManager;
import com.vellaria.cleaner.utils.RunningAppUtil;
import com.vellaria.cleaner.utils.RunningAppUtilTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The host's part for the tool jobs: installed and running apps, the dashboard, time passing. */
final class Host {

    /**
     * Holds every service added by install in the current test. setServices is handed the whole
     * list each time, so an earlier app keeps running when a later one is added.
     */
    private static final List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();

    private Host() {
    }

    /** Statics that outlive a test's application: cached managers and ad singletons. */
    static void reset() {
        services.clear();
        RunningAppUtilTest.MemoryShadow.KB.clear();
        // ReflectionHelpers throws at run time if the named static field is missing, so these
        // names must track RunningAppUtil's fields.
        ReflectionHelpers.setStaticField(RunningAppUtil.class, "packageManager", null);
        ReflectionHelpers.setStaticField(RunningAppUtil.class, "activityManager", null);
        // Sets each ad manager class's static instance field to null, which drops the object an
        // earlier test left there.
        for (Class<?> c : new Class<?>[]{InterstitialAdManager.class, NativeResultAdManager.class,
                NativeWidgetResultAdManager.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** An installed launcher app with the given cache; running with kb of memory when pid > 0. */
    static void install(String pkg, String label, long cacheBytes, int pid, int kb) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        PackageStats stats = new PackageStats(pkg);
        stats.cacheSize = cacheBytes;
        // Registering PackageStats with the package gives it its cache size, and the gray icon
        // gives an icon lookup for pkg a drawable to return.
        shadowOf(app().getPackageManager()).addPackage(info, stats);
        shadowOf(app().getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.GRAY));

        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = info.applicationInfo;
        ri.nonLocalizedLabel = label;
        // Apps are found through the MAIN/LAUNCHER query. The activity name is the package plus
        // .Main, for example com.zed.app.Main.
        Intent main = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(main, ri);

        // A pid of zero or less installs the app without a running service, as ResultPageTest does
        // for com.nice.weather.
        if (pid > 0) {
            ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
            service.service = new ComponentName(pkg, pkg + ".Service");
            service.pid = pid;
            services.add(service);
            // Memory is keyed by pid, in KB: install("com.zed.app", "Zed", 0, 101, 4 * 1024)
            // records 4096 for pid 101.
            RunningAppUtilTest.MemoryShadow.KB.put(pid, kb);
            shadowOf(activityManager()).setServices(services);
        }
    }

    static ActivityManager activityManager() {
        return (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** Taps a dashboard card and gives the intent the app starts with it. */
    static Intent fromDashboard(int cardId) {
        // setup drives the activity through create, start and resume, so the card views exist and
        // accept clicks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(cardId).performClick();
        // Returns null when the click started nothing. Each call also takes the intent off
        // Robolectric's queue.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Lets time pass on the main looper while background threads run, until done holds. */
    static void until(BooleanSupplier done) {
        // The loop continues while either bound is unmet, so it gives up only after at least 300
        // passes and 30 seconds of wall time. Each pass advances the looper clock by 100 ms.
        long end = System.currentTimeMillis() + 30000;
        for (int i = 0; i < 300 || System.currentTimeMillis() < end; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short real sleep lets worker threads run and post their results to the
                // looper before the next check.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("never reached");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the activity's container holds a fragment of the given type. */
    static <T extends Fragment> T showing(Activity activity, Class<T> type) {
        until(() -> type.isInstance(activity.getFragmentManager().findFragmentById(R.id.frmContainer)));
        // Looks the fragment up again because the condition's result is not kept. After the wait
        // it is known to have the right type.
        return type.cast(activity.getFragmentManager().findFragmentById(R.id.frmContainer));
    }
}
