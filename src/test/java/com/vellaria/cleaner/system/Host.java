package com.vellaria.cleaner.system;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for the system jobs: what the app started, the main looper, the logged events.
 */
final class Host {

    private Host() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes all started services and returns the one started for the class, or null. */
    static Intent startedService(Class<?> service) {
        Intent found = null;
        for (Intent next; (next = shadowOf(app()).getNextStartedService()) != null; ) {
            if (next.getComponent().getClassName().equals(service.getName())) {
                found = next;
            }
        }
        return found;
    }

    /** Ad managers are singletons that outlive each test's application: start from new ones. */
    static void freshAdManagers(Class<?>... managers) {
        for (Class<?> manager : managers) {
            ReflectionHelpers.setStaticField(manager, "instance", null);
        }
    }

    static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    static Intent startedActivity() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Whether MyApp.sendEvent logged the key with the value. */
    static boolean logged(String key, String value) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) {
            if (item.msg.contains(key + "=" + value)) {
                return true;
            }
        }
        return false;
    }
}
