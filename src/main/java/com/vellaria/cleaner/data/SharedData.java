/*
 * Reads and writes the app's settings, counters and timestamps in the one SharedPreferences store
 * returned by MyApp, so every method is static and the class keeps no state of its own. Most time
 * gates share one pattern: a setter stores System.currentTimeMillis() under a key, and the
 * matching isJust... method returns true while now minus that stamp is below an interval from
 * Constant, so callers check the gate before acting and call the setter afterwards. Selected
 * packages and downloaded themes are kept as pipe-separated strings, and recent unlocks as a
 * comma-separated list of package|timestamp entries used by the three-minute check. Writes go
 * through apply(), which updates the in-memory values at once and saves to disk in the background.
 * canGetTopPackName checks whether the foreground app can be detected on this device.
 */
package com.vellaria.cleaner.data;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.utils.Helper;

import java.util.List;

/**
 * 共享数据
 */
public class SharedData {
    public static boolean isJustOptimized(String item) {
        // The key embeds the item, so each item has its own stamp; an item never stamped reads 0,
        // which makes the difference huge and the result false.
        long last = MyApp.sharedPreferences().getLong("optimized_item_" + item, 0);
        // Example: a stamp 5,000 ms old against an interval of 10,000 ms gives 5000 < 10000, so
        // true; if the device clock moves back before the stamp, the difference is negative and
        // the result is also true.
        return System.currentTimeMillis() - last < Constant.MIN_OPTIMIZE_INTERVAL;
    }

    public static void setLastOptimizedTime(String item) {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        // Must use the same "optimized_item_" prefix as isJustOptimized or the gate would never
        // close.
        editor.putLong("optimized_item_" + item, System.currentTimeMillis());
        editor.apply();
    }

    public static boolean isJustAlertAd() {
        // isJustAlertAd and isJustMomentAlertAd read the same stamp and differ only in the
        // interval, so one call to setLastAlertAdTime restarts both gates.
        long last = MyApp.sharedPreferences().getLong(Constant.KEY_LAST_ALERT_AD_TIME, 0);
        Log.e("last_alert_ad_time", ":" + last);
        boolean tag = System.currentTimeMillis() - last < Constant.MIN_ALERT_AD_INTERVAL;
        if (tag)
            Log.e("AD: ", "just alert");
        return tag;
    }

    public static boolean isJustMomentAlertAd() {
        long last = MyApp.sharedPreferences().getLong(Constant.KEY_LAST_ALERT_AD_TIME, 0);
        Log.e("last_alert_ad_time", ":" + last);
        boolean tag = System.currentTimeMillis() - last < Constant.JUST_MOMENT_ALERT_AD_INTERVAL;
        if (tag)
            Log.e("AD: ", "just moment alert");
        return tag;
    }

    public static void setLastAlertAdTime() {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putLong(Constant.KEY_LAST_ALERT_AD_TIME, System.currentTimeMillis());
        editor.apply();
    }

    public static boolean isJustShowRate() {
        long last = MyApp.sharedPreferences().getLong(Constant.KEY_LAST_SHOW_RATE_TIME, 0);
        Log.e("last_show_rate_time", ":" + last);

        // Each cancellation of the rating prompt widens the wait before it may show again.
        int times = getCancelRateTimes();

        // The wait grows linearly with cancellations: 0 cancels waits one interval, 2 cancels wait
        // three intervals.
        boolean tag = System.currentTimeMillis() - last < Constant.MIN_SHOW_RATE_INTERVAL * (times + 1);
        if (tag)
            Log.e("RATE: ", "just show");
        return tag;
    }

    public static void setLastShowRateTime() {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putLong(Constant.KEY_LAST_SHOW_RATE_TIME, System.currentTimeMillis());
        editor.apply();
    }

    public static int getCancelRateTimes() {
        return MyApp.sharedPreferences().getInt(Constant.KEY_CANCEL_RATE_TIMES, 0);
    }

    public static void addCancelRateTimes() {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        // Read-modify-write on the counter; because apply() updates the in-memory map at once, a
        // second call right after sees the first increment and yields 2.
        editor.putInt(Constant.KEY_CANCEL_RATE_TIMES, MyApp.sharedPreferences().getInt(Constant.KEY_CANCEL_RATE_TIMES, 0) + 1);
        editor.apply();
    }

    public static boolean isClickedRate() {
        // Once setClickedRate stores true, nothing in this class sets it back to false.
        return MyApp.sharedPreferences().getBoolean(Constant.KEY_HAS_CLICK_RATE, false);
    }

    public static void setClickedRate() {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putBoolean(Constant.KEY_HAS_CLICK_RATE, true);
        editor.apply();
    }

    public static boolean isJustActived() {
        long last = MyApp.sharedPreferences().getLong(Constant.KEY_LAST_ACTIVE_TIME, 0);
        Log.e("last_active_time", ":" + last);
        // Same gate pattern as above, keyed on the last active time; never set means false.
        boolean tag = System.currentTimeMillis() - last < Constant.MIN_ACTIVE_INTERVAL;
        if (tag)
            Log.e("AD: ", "just active");
        return tag;
    }

    public static void setLastActiveTime() {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putLong(Constant.KEY_LAST_ACTIVE_TIME, System.currentTimeMillis());
        editor.apply();
    }

    public static boolean isJustNotificationed() {
        long last = MyApp.sharedPreferences().getLong(Constant.KEY_LAST_NOTIFICATION_TIME, 0);
        Log.e("last_notification_time", ":" + last);
        // Notification gate; a missing stamp reads 0, so the first check returns false and a
        // notification is allowed.
        boolean tag = System.currentTimeMillis() - last < Constant.MIN_NOTIFICATION_INTERVAL;
        if (tag)
            Log.e("AD: ", "just active");
        return tag;
    }

    public static void setLastNotificationTime() {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putLong(Constant.KEY_LAST_NOTIFICATION_TIME, System.currentTimeMillis());
        editor.apply();
    }

    public static int getNotificationTimes() {
        return MyApp.sharedPreferences().getInt(Constant.KEY_NOTIFICATION_TIMES, 0);
    }

    public static void addNotificationTimes() {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        // Same read-then-increment pattern as addCancelRateTimes.
        editor.putInt(Constant.KEY_NOTIFICATION_TIMES, MyApp.sharedPreferences().getInt(Constant.KEY_NOTIFICATION_TIMES, 0) + 1);
        editor.apply();
    }

    public static boolean isNotificationToggle() {
        // Notifications are treated as switched off until setNotificationToggle(true) is called.
        return MyApp.sharedPreferences().getBoolean(Constant.KEY_SETTING_NOTIFICATION_TOGGLE, false);
    }

    public static void setNotificationToggle(boolean tag) {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putBoolean(Constant.KEY_SETTING_NOTIFICATION_TOGGLE, tag);
        editor.apply();
    }

    public static int getTempType() {
        // Falls back to Fahrenheit when no temperature unit has been chosen.
        return MyApp.sharedPreferences().getInt(Constant.KEY_SETTING_TEMP_TYPE, Constant.TEMP_TYPE_FAHRENHEIT);
    }

    public static void setTempType(int temp) {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putInt(Constant.KEY_SETTING_TEMP_TYPE, temp);
        editor.apply();
    }

    public static boolean isAddedBoostShortcut() {
        return MyApp.sharedPreferences().getBoolean(Constant.KEY_HAS_ADD_BOOST_SHORTCUT, false);
    }

    public static void setAddedBoostShortcut() {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putBoolean(Constant.KEY_HAS_ADD_BOOST_SHORTCUT, true);
        editor.apply();
    }

    public static long getInstallTime() {
        // A stored 0 means the install time has not been cached yet.
        long time = MyApp.sharedPreferences().getLong(Constant.KEY_INSTALL_TIME, 0);
        if (time == 0) {
            try {
                PackageManager packageManager = MyApp.context().getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(MyApp.context().getPackageName(), 0);
                // firstInstallTime comes from the package manager, in milliseconds since the
                // epoch.
                time = packageInfo.firstInstallTime;
                // Caches only a positive value, so a zero result is looked up again on the next
                // call.
                if (time > 0) {
                    SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
                    editor.putLong(Constant.KEY_INSTALL_TIME, time);
                    editor.apply();
                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails, time stays 0 and 0 is returned.
                e.printStackTrace();
            }
        }
        return time;
    }

    public static String getPackages() {
        // Stored as package names each followed by "|", for example "a.b|c.d|"; an empty string
        // means none selected.
        return MyApp.sharedPreferences().getString(Constant.KEY_SELECTED_PACKAGES, "");
    }

    public static void setPackages(String packages) {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putString(Constant.KEY_SELECTED_PACKAGES, packages);
        editor.apply();
    }

    public static String[] getPackagesArr() {
        // An empty store returns an empty array without splitting; split drops the trailing empty
        // piece, so "a.b|c.d|" yields two entries.
        return Helper.isEmptyStr(getPackages()) ? new String[]{} : getPackages().split("\\|");
    }

    public static boolean isInPackages(String packageStr) {
        // Empty input and the app's own package name always give false; any other name is looked
        // up in the stored array.
        return !Helper.isEmptyStr(packageStr) && !MyApp.context().getPackageName().equalsIgnoreCase(packageStr) && Helper.isInStrArray(getPackagesArr(), packageStr);
    }

    public static void addPackage(String packageStr) {
        if (!Helper.isEmptyStr(packageStr)) {
            // Skips names already present so the list holds no duplicates; appending with a
            // trailing "|" keeps the stored format.
            if (!isInPackages(packageStr)) {
                setPackages(getPackages() + packageStr + "|");
            }
        }
    }

    public static void removePackage(String packageStr) {
        if (!Helper.isEmptyStr(packageStr)) {
            if (isInPackages(packageStr)) {
                // Rebuilds the list keeping every entry that does not equal the name ignoring
                // case, so "a|b|" minus "a" becomes "b|", and removing the only entry stores "".
                StringBuilder builder = new StringBuilder();
                String[] packageArr = getPackagesArr();
                for (int i = 0; i < packageArr.length; i++) {
                    if (!packageArr[i].equalsIgnoreCase(packageStr)) {
                        builder.append(packageArr[i]).append("|");
                    }
                }
                setPackages(builder.toString());
            }
        }
    }

    public static int getSettingTheme() {
        return MyApp.sharedPreferences().getInt(Constant.KEY_SETTING_THEME, 0);
    }

    public static void setSettingTheme(int tag) {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putInt(Constant.KEY_SETTING_THEME, tag);
        editor.apply();
    }

    public static int getPswdType() {
        // Pattern is the default lock type when none has been stored.
        return MyApp.sharedPreferences().getInt(Constant.KEY_PSWD_TYPE, Constant.PSWD_TYPE_PATTERN);
    }

    public static void setPswdType(int type) {
        // Values other than pattern or PIN are ignored and the stored type stays unchanged.
        if (type == Constant.PSWD_TYPE_PATTERN || type == Constant.PSWD_TYPE_PIN) {
            SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
            editor.putInt(Constant.KEY_PSWD_TYPE, type);
            editor.apply();
        }
    }

    public static String getPswd() {
        return MyApp.sharedPreferences().getString(Constant.KEY_PSWD, "");
    }

    public static void setPswd(String pwd) {
        // An empty password is ignored, so this method cannot clear a stored password and hasPswd
        // stays true once one is set.
        if (!Helper.isEmptyStr(pwd)) {
            SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
            editor.putString(Constant.KEY_PSWD, pwd);
            editor.apply();
        }
    }

    public static boolean hasPswd() {
        return !Helper.isEmptyStr(getPswd());
    }

    /**
     * Returns true if the foreground app can be found: with usage access, from usage events of the
     * last minute; without it, below API 21 from the top running task, otherwise from the
     * importance of the first running process. Any exception gives false.
     */
    @SuppressLint("NewApi")
    public static boolean canGetTopPackName() {
        try {
            if (Helper.hasUsageAccessSettings(MyApp.context())) {
                String currentApp = "";
                long time = System.currentTimeMillis();
                UsageStatsManager usm = (UsageStatsManager) MyApp.context().getSystemService(Context.USAGE_STATS_SERVICE);

                // The query window is the last 60,000 ms, one minute.
                long timeStart = time - 1000 * 60;
                UsageEvents usageEvents = usm.queryEvents(timeStart, time);
                UsageEvents.Event event = new UsageEvents.Event();
                // One Event object is reused for every step, and the loop keeps the package of the
                // last MOVE_TO_FOREGROUND event in the window.
                while (usageEvents.hasNextEvent()) {

                    usageEvents.getNextEvent(event);
                    if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        currentApp = event.getPackageName();
                    }
                }
                // Even with usage access, a minute with no foreground change leaves currentApp
                // empty and the method returns false.
                if (!Helper.isEmptyStr(currentApp)) {
                    return true;
                }
            } else {
                if (Build.VERSION.SDK_INT < 21) {
                    // get(0) throws if no task is returned; the outer catch turns that into false.
                    ActivityManager.RunningTaskInfo info = ((ActivityManager) MyApp.context()
                            .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0);
                    ComponentName componentName = info.topActivity;
                    if (componentName != null) {
                        return true;
                    }
                } else {
                    ActivityManager am = (ActivityManager) MyApp.context().getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                    if (processes.size() > 0) {
                        // Only the first process in the list is checked, and it counts only if its
                        // importance is foreground.
                        ActivityManager.RunningAppProcessInfo process = processes.get(0);

                        if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and control falls through to return false.
            e.printStackTrace();
        }
        return false;
    }

    public static boolean getSettingVibrate() {
        // Vibration is on unless switched off.
        return MyApp.sharedPreferences().getBoolean(Constant.KEY_SETTING_VIBRATE, true);
    }

    public static void setSettingVibrate(boolean tag) {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putBoolean(Constant.KEY_SETTING_VIBRATE, tag);
        editor.apply();
    }

    public static boolean getSetting3minutes() {
        // The three-minute setting is off by default, which turns off both recording and checking
        // of recent unlocks below.
        return MyApp.sharedPreferences().getBoolean(Constant.KEY_SETTING_3MINUTES, false);
    }

    public static void setSetting3minutes(boolean tag) {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putBoolean(Constant.KEY_SETTING_3MINUTES, tag);
        editor.apply();
    }

    public static boolean getSettingScreenOff() {
        // The screen-off setting is on by default, so emptyPackagesDetail clears the unlock list
        // unless the user turns it off.
        return MyApp.sharedPreferences().getBoolean(Constant.KEY_SETTING_SCREENOFF, true);
    }

    public static void setSettingScreenOff(boolean tag) {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putBoolean(Constant.KEY_SETTING_SCREENOFF, tag);
        editor.apply();
    }

    public static boolean getSettingHidePath() {
        return MyApp.sharedPreferences().getBoolean(Constant.KEY_SETTING_HIDEPATH, false);
    }

    public static void setSettingHidePath(boolean tag) {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putBoolean(Constant.KEY_SETTING_HIDEPATH, tag);
        editor.apply();
    }

    public static String getPackagesDetail() {
        // Holds entries "package|timestamp," one after another; isJustUnlocked reads them and
        // addInfoToPackagesDetail writes them.
        return MyApp.sharedPreferences().getString(Constant.KEY_PACKAGES_DETAIL, "");
    }

    public static void setPackagesDetail(String detail) {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putString(Constant.KEY_PACKAGES_DETAIL, detail);
        editor.apply();
    }

    public static void emptyPackagesDetail() {
        // With the screen-off setting off, recent unlocks survive and the three-minute grace
        // continues.
        if (getSettingScreenOff()) {
            setPackagesDetail("");
        }
    }

    public static void addInfoToPackagesDetail(String packName) {
        // Records only when the name is non-empty, the three-minute setting is on and the package
        // is not this app.
        if (!Helper.isEmptyStr(packName) && getSetting3minutes() && !MyApp.context().getPackageName().equalsIgnoreCase(packName)) {
            String info = getPackagesDetail();
            if (!Helper.isEmptyStr(info)) {
                StringBuilder builder = new StringBuilder();
                // Drops any existing entry for this package so it appears at most once; matching
                // on packName + "|" keeps "com.a" from removing "com.ab|...".
                String[] infos = info.split(",");
                for (int i = 0; i < infos.length; i++) {
                    if (!infos[i].startsWith(packName + "|")) {
                        builder.append(infos[i]).append(",");
                    }
                }
                info = builder.toString();
            }

            long now = System.currentTimeMillis();
            // The new entry goes at the end, e.g. "com.x" at time 123456 adds "com.x|123456,".
            String thisInfo = packName + "|" + now + ",";
            info += thisInfo;
            setPackagesDetail(info);
            Log.e("---", info);
        }
    }

    public static boolean isJustUnlocked(String packName) {
        boolean tag = false;
        // With the three-minute setting off, every package reports false.
        if (getSetting3minutes()) {
            String info = getPackagesDetail();
            if (!Helper.isEmptyStr(info)) {
                String[] infos = info.split(",");
                for (int i = 0; i < infos.length; i++) {
                    // The "|" suffix makes the match exact on the package part, as in
                    // addInfoToPackagesDetail.
                    if (infos[i].startsWith(packName + "|")) {
                        try {
                            // An entry without a timestamp part or with a non-numeric one throws
                            // here; the catch returns false at once without looking at later
                            // entries.
                            if (infos[i].split("\\|")[1] != null) {
                                long time = Long.parseLong(infos[i].split("\\|")[1]);
                                // The window is 3 * 60 * 1000 = 180,000 ms; a stamp 100,000 ms old
                                // returns true, one 200,000 ms old does not.
                                if (System.currentTimeMillis() - time < 3 * 60 * 1000) {
                                    return true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return tag;
                        }
                    }
                }
            }
        }
        return tag;
    }

    public static boolean isJustGiftAd() {
        // Falls back to the install time, so the gift ad gate stays closed for one interval after
        // install instead of opening at once; getInstallTime runs on every call, even when a stamp
        // exists.
        long last = MyApp.sharedPreferences().getLong(Constant.KEY_LAST_GIFT_AD_TIME, getInstallTime());
        Log.e("KEY_last_gift_ad_time", ":" + last);
        boolean tag = System.currentTimeMillis() - last < Constant.MIN_GIFT_AD_INTERVAL;
        if (tag)
            Log.e("AD: ", "just alert");
        return tag;
    }

    public static void setLastGiftAdTime() {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        // Writing this stamp replaces the install-time fallback for later checks.
        editor.putLong(Constant.KEY_LAST_GIFT_AD_TIME, System.currentTimeMillis());
        editor.apply();
    }

    public static String getDownloadedThemes() {
        // Defaults to "10|20|", so those two theme ids count as downloaded until the key is first
        // written.
        return MyApp.sharedPreferences().getString(Constant.KEY_HAS_DOWNLOADED_THEMES, "10|20|");
    }

    public static void setDownloadedThemes(String packages) {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putString(Constant.KEY_HAS_DOWNLOADED_THEMES, packages);
        editor.apply();
    }

    public static String[] getDownloadedThemesArr() {
        // Same split rule as getPackagesArr: trailing empty pieces are dropped.
        return Helper.isEmptyStr(getDownloadedThemes()) ? new String[]{} : getDownloadedThemes().split("\\|");
    }

    public static boolean isInDownloadedThemes(String packageStr) {
        // Unlike isInPackages there is no exclusion of the app's own package name.
        return !Helper.isEmptyStr(packageStr) && Helper.isInStrArray(getDownloadedThemesArr(), packageStr);
    }

    public static void addDownloadedTheme(String packageStr) {
        if (!Helper.isEmptyStr(packageStr)) {
            if (!isInDownloadedThemes(packageStr)) {
                // Appends with a trailing "|" to keep the same format as the default string.
                setDownloadedThemes(getDownloadedThemes() + packageStr + "|");
            }
        }
    }

    public static void setLastViewThemesTime() {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putLong(Constant.KEY_LAST_VIEW_THEMES_TIME, System.currentTimeMillis());
        editor.apply();
    }

    public static boolean isJustViewThemes() {
        long last = MyApp.sharedPreferences().getLong(Constant.KEY_LAST_VIEW_THEMES_TIME, 0);
        // A missing stamp reads 0, so a user who has never viewed themes is not inside the
        // interval.
        boolean tag = System.currentTimeMillis() - last < Constant.MIN_SHOW_THEME_NOTE_INTERVAL;
        if (tag)
            Log.e("theme: ", "just view");
        return tag;
    }

    //设置主题广告上次请求时间
    public static void setLastRequstThemeAdTime() {
        // isJustRequstThemeAd reads this stamp.
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putLong(Constant.KEY_LAST_REQUEST_THEME_AD_TIME, System.currentTimeMillis());
        editor.apply();
    }

    public static boolean isJustRequstThemeAd() {
        long last = MyApp.sharedPreferences().getLong(Constant.KEY_LAST_REQUEST_THEME_AD_TIME, 0);
        // Gate is closed while less than the theme ad interval has passed since the last recorded
        // request.
        return System.currentTimeMillis() - last < Constant.MIN_REQUEST_THEME_AD_INTERVAL;
    }

    //上次存储日期和时间的时间戳
    public static void setLastDateTimestamp() {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        // Stores only the current time; the caller decides what it is compared against.
        editor.putLong(Constant.KEY_LAST_DATE_TIMESTAMP, System.currentTimeMillis());
        editor.apply();
    }

    public static long getLastDateTimestamp() {
        // Returns 0 when no stamp has been stored.
        return MyApp.sharedPreferences().getLong(Constant.KEY_LAST_DATE_TIMESTAMP, 0);
    }

    //上次请求icon广告时间
    public static void setLastRequstIconAdTime() {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putLong(Constant.KEY_LAST_REQUEST_ICON_AD_TIME, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Icon ad gate: true while the last request is newer than the icon interval.
     */
    public static boolean isJustRequstIconAd() {
        long last = MyApp.sharedPreferences().getLong(Constant.KEY_LAST_REQUEST_ICON_AD_TIME, 0);
        return System.currentTimeMillis() - last < Constant.MIN_REQUEST_ICON_AD_INTERVAL;
    }

    public static void setLastRequstIconAdTimeZero() {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        // Writing 0 makes the next isJustRequstIconAd return false, reopening the icon ad gate at
        // once.
        editor.putLong(Constant.KEY_LAST_REQUEST_ICON_AD_TIME, 0);
        editor.apply();
    }

    //上次请求lock广告时间
    public static void setLastRequstLokAdTime() {
        // Read by both isJustRequstLockAd and isRequstLockAdIn50.
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putLong(Constant.KEY_LAST_REQUEST_LOCK_AD_TIME, System.currentTimeMillis());
        editor.apply();
    }

    public static boolean isJustRequstLockAd() {
        // Lock ad gate using the interval from Constant.
        long last = MyApp.sharedPreferences().getLong(Constant.KEY_LAST_REQUEST_LOCK_AD_TIME, 0);
        return System.currentTimeMillis() - last < Constant.MIN_REQUEST_LOCK_AD_INTERVAL;
    }

    //50分钟内请求过锁屏广告
    public static boolean isRequstLockAdIn50() {
        // Shares the lock ad stamp but uses a fixed window.
        long last = MyApp.sharedPreferences().getLong(Constant.KEY_LAST_REQUEST_LOCK_AD_TIME, 0);
        // 50 * 60 * 1000 = 3,000,000 ms, fifty minutes, which fits in an int.
        return System.currentTimeMillis() - last < 50 * 60 * 1000;
    }

    //上次请求charge广告时间
    public static void setLastRequstChargeAdTime() {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        // Read by both isJustRequstChargeAd and isRequstChargeAdIn50.
        editor.putLong(Constant.KEY_LAST_REQUEST_CHARGE_AD_TIME, System.currentTimeMillis());
        editor.apply();
    }

    public static boolean isJustRequstChargeAd() {
        // Charge ad gate using the interval from Constant.
        long last = MyApp.sharedPreferences().getLong(Constant.KEY_LAST_REQUEST_CHARGE_AD_TIME, 0);
        return System.currentTimeMillis() - last < Constant.MIN_REQUEST_CHARGE_AD_INTERVAL;
    }

    //50分钟内请求过充电广告
    public static boolean isRequstChargeAdIn50() {
        long last = MyApp.sharedPreferences().getLong(Constant.KEY_LAST_REQUEST_CHARGE_AD_TIME, 0);
        // Same fixed 3,000,000 ms window as the lock ad check, applied to the charge stamp.
        return System.currentTimeMillis() - last < 50 * 60 * 1000;
    }

    //是否显示了主题引导
    public static boolean isShowThemeGuide() {
        // One-shot flag: once setShowThemeGuide runs, nothing here sets it back to false.
        return MyApp.sharedPreferences().getBoolean(Constant.KEY_HAS_SHOW_THEME_GUIDE, false);
    }

    public static void setShowThemeGuide() {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putBoolean(Constant.KEY_HAS_SHOW_THEME_GUIDE, true);
        editor.apply();
    }

    //充电锁屏开关
    public static boolean isChargeLockScreenEnabled() {
        // Charging lock screen is off until enabled.
        return MyApp.sharedPreferences().getBoolean(Constant.KEY_CHARGE_LOCKSCREEN_ENABLED, false);
    }

    public static void setChargeLockScreenEnable(boolean tag) {
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putBoolean(Constant.KEY_CHARGE_LOCKSCREEN_ENABLED, tag);
        editor.apply();
    }

    public static boolean hasShowNewFuncChargeLockscreen(){
        // One-shot flag, defaulting to false until setShowNewFuncChargeLockscreen stores true.
        return MyApp.sharedPreferences().getBoolean(Constant.KEY_HAS_SHOW_NEW_FUNC_CHARGE_LOCKSCREEN,false);
    }

    public static void setShowNewFuncChargeLockscreen(){
        SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
        editor.putBoolean(Constant.KEY_HAS_SHOW_NEW_FUNC_CHARGE_LOCKSCREEN, true);
        editor.apply();
    }
}
