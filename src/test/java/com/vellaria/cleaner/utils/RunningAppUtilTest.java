/*
 * Checks how RunningAppUtil turns running services into app lists. MemoryShadow replaces
 * getProcessMemoryInfo so each pid reports the private dirty size held in the KB map. running
 * registers a service with a pid and size, and launcher registers a labelled launcher activity.
 * Before each test, the cached managers and the map are cleared. Tests then compare the names and
 * order from getRunningApps, and the sizes and selection from getRunningAppsWithSize.
 */
package com.vellaria.cleaner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Debug;

import com.vellaria.cleaner.model.CleanItemInfo;
import com.vellaria.cleaner.model.RunningAppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningAppUtilTest.MemoryShadow.class)
public class RunningAppUtilTest {

    /** Robolectric answers getProcessMemoryInfo with null; this gives each pid its private dirty kB. */
    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        /**
         * The map is static, so it is shared across tests; freshManagers clears it before each
         * one.
         */
        public static final Map<Integer, Integer> KB = new HashMap<>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // Returns one entry per pid in argument order. Only dalvikPrivateDirty is filled, and
            // a pid missing from the map reports 0 kB.
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                Integer kb = KB.get(pids[i]);
                infos[i].dalvikPrivateDirty = kb == null ? 0 : kb;
            }
            return infos;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();

    @Before
    public void freshManagers() {
        // The cached managers belong to the first test's application.
        ReflectionHelpers.setStaticField(RunningAppUtil.class, "packageManager", null);
        ReflectionHelpers.setStaticField(RunningAppUtil.class, "activityManager", null);
        // Clearing the map keeps sizes from a previous test from leaking into this one.
        MemoryShadow.KB.clear();
    }

    private void running(String pkg, int pid, int kb) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        // The component name includes the pid, so two registrations for one package are distinct
        // services.
        info.service = new ComponentName(pkg, pkg + ".Service" + pid);
        info.pid = pid;
        services.add(info);
        MemoryShadow.KB.put(pid, kb);
    }

    private void launcher(String pkg, String label) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = pkg;
        ri.nonLocalizedLabel = label;
        // Registers ri as a result for a MAIN/LAUNCHER intent query on the shadow package manager.
        Intent main = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, ri);
    }

    @Test
    public void runningServicesGiveLauncherAppsOutsideThisFamily() {
        // Before any services are registered, ProcessManager reports no running apps.
        assertTrue(ProcessManager.getRunningApps().isEmpty());
        // Zed runs two pids totalling 1024 + 2048 = 3072 kB. Idle reports 0 kB. The vellaria lock
        // package and the app without a launcher also run services. Stopped has a launcher but no
        // service.
        running("com.zed.app", 101, 1024);
        running("com.zed.app", 102, 2048);
        running("com.other.app", 103, 512);
        running("com.idle.app", 104, 0);
        running("com.vellaria.applock", 105, 4096);
        running("com.nolauncher.app", 106, 4096);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
        launcher("com.zed.app", "Zed");
        launcher("com.other.app", "Other");
        launcher("com.idle.app", "Idle");
        launcher("com.vellaria.applock", "Our lock");
        launcher("com.stopped.app", "Stopped");

        // Three apps remain, ordered Idle, Other, Zed. The vellaria lock package, the package
        // without a launcher and the app with no running service are not in the list.
        List<RunningAppInfo> apps = RunningAppUtil.getRunningApps();
        assertEquals(3, apps.size());
        assertEquals("Idle", apps.get(0).getName());
        assertEquals("Other", apps.get(1).getName());
        assertEquals("Zed", apps.get(2).getName());

        // Idle's 0 kB leaves it out of the sized list. Zed comes first with 3072 kB = 3145728
        // bytes, then Other with 512 kB = 524288 bytes, marked selected.
        List<CleanItemInfo> sized = RunningAppUtil.getRunningAppsWithSize();
        assertEquals(2, sized.size());
        assertEquals("Zed", sized.get(0).getName());
        assertEquals(3072L * 1024, sized.get(0).getSize());
        assertEquals("Other", sized.get(1).getName());
        assertEquals(512L * 1024, sized.get(1).getSize());
        assertTrue(sized.get(1).isSelected());
    }

    @Test
    public void noRunningServicesGiveNoApps() {
        launcher("com.other.app", "Other");
        // A launcher app with no running service appears in neither list.
        assertTrue(RunningAppUtil.getRunningApps().isEmpty());
        assertTrue(RunningAppUtil.getRunningAppsWithSize().isEmpty());
    }

    @Test
    public void processNameGivesItsPackage() {
        // The package name is the process name up to ':', or the whole name when it has no colon.
        assertEquals("com.a", new ProcessManager.Process(1, "com.a:remote").getPackageName());
        assertEquals("com.a", new ProcessManager.Process(1, "com.a").getPackageName());
    }
}
