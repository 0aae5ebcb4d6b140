/*
 * Locks selected apps by watching which package is in front and covering the screen with an
 * AppLockView overlay. Once started, a Timer fires every 200 ms and posts to a main-thread
 * Handler. The Handler reads the top package and, when it differs from the last one seen, adds the
 * overlay for a locked package or removes it otherwise. Screen-off pauses the timer and clears
 * per-session unlock records; screen-on resumes it. The static isStopped flag, set only by
 * stopService and cleared by startService, decides whether onDestroy starts the service again.
 */
package com.vellaria.cleaner.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.ThemeListActivity;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.utils.Helper;
import com.vellaria.cleaner.view.AppLockView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 应用锁服务
 */


public class AppLockService extends Service {
    private static final String TAG = "AppLockService";
    private WindowManager windowManager;
    private AppLockView appLockView;

    private BroadcastReceiver mReceiver = null;

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Action put on the stop intent; onStartCommand compares incoming actions against it.
     */
    private static final String stopAppLockService = "stopAppLockService";

    private UsageStatsManager usageStatsManager;
    private UsageEvents.Event usageEvent;
    private ActivityManager activityManager;

    /**
     * Static handle to the live instance, so the static startForeground can reach it; set in
     * onCreate and cleared in onDestroy.
     */
    public static AppLockService appLockService = null;

    /** Set by a stop from the app, so onDestroy does not start the service again. */
    private static boolean isStopped = false;

    //上次包名和当前包名
    private String prePackName = "";
    /**
     * Package seen in front on the latest poll; prePackName holds the last one the handler acted
     * on.
     */
    private String curPackName = "";

    @Override
    public void onCreate() {
        // Assigned before the startForeground call below, which does nothing while this field is
        // null.
        appLockService = this;
        super.onCreate();
        try {
            FlurryAgent.onStartSession(this);
            FlurryAgent.logEvent("AppLockService Start");

            // Below API 18 the service goes foreground directly with an empty Notification; from
            // 18 on, startForeground hands this service to EcmoService instead.
            if (Build.VERSION.SDK_INT < 18) {
                super.startForeground(Constant.NOTIFICATION_ID_SERVICE_APPLOCK, new Notification());
            }

            startForeground();

            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            // Chooses the source of the foreground app once: usage stats when the usage access
            // check passes, otherwise the activity manager. getTopPackName makes the same check, so
            // the chosen manager matches the branch taken.
            if(Helper.hasUsageAccessSettings(this) )
                usageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
            else
                activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A stop action calls stopSelf, but the timer and receiver below are still set up in the
        // same call; onDestroy removes them.
        if (intent != null && intent.getAction() != null && intent.getAction().equals(stopAppLockService)) {
            isStopped = true;
            stopSelf();
        }
        startTimerTask();
        initReceiver();
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    /**
     * onStartCommand runs on every start, so the null check keeps the screen receiver from being
     * registered twice for one instance.
     */
    private void initReceiver() {
        if (mReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.setPriority(1000);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            mReceiver = new Receiver();
            registerReceiver(mReceiver, filter);
        }
    }

    /**
     * Any running timer is cancelled first, so repeated starts or screen-on events never leave two
     * timers polling. The first tick comes after 600 ms, then every 200 ms.
     */
    private void startTimerTask() {
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The Timer runs on its own thread, so it only posts a message; the overlay
                    // and shared fields are touched in the Handler on the thread that created it.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };

            timer = new Timer();

            timer.schedule(timerTask, 600 ,200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopTimerTask() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears isStopped before starting, so a later destroy that the app did not request starts the
     * service again.
     */
    public static void startService(Context context) {
        Intent intent = new Intent(context, AppLockService.class);
        isStopped = false;
        context.startService(intent);
    }

    /**
     * isStopped is set before stopService, so the onDestroy that follows sees it and does not
     * restart.
     */
    public static void stopService(Context context) {
        Intent intent = new Intent(context, AppLockService.class);
        intent.setAction(stopAppLockService);
        isStopped = true;
        context.stopService(intent);
    }

    @Override
    public void onDestroy() {
        // Teardown order: drop the static handle, stop polling, remove any overlay, unregister the
        // screen receiver, then restart unless isStopped.
        super.onDestroy();
        try {
            appLockService = null;
            stopTimerTask();
            remView();
            unregisterReceiver(mReceiver);
            // Started again unless the app stopped it, so only a stop from the app keeps it stopped.
            if (!isStopped) startService(this);
            FlurryAgent.logEvent("AppLockService Killed");
            FlurryAgent.onEndSession(AppLockService.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Without a password nothing is checked, and any overlay already shown stays until
                // something removes it.
                if (SharedData.hasPswd()) {

                    getTopPackName();
                    if (Helper.isEmptyStr(curPackName))
                        return;

                    if(prePackName == null){
                        prePackName = "";
                    }

                    // Same package as the last acted-on one means nothing changed, so the overlay
                    // is left as is. For example, with com.a locked: the first tick adds the view
                    // and stores com.a, and later ticks on com.a return here, so an unlocked app
                    // is not locked again while it stays in front.
                    if (prePackName.equalsIgnoreCase(curPackName)){
                        return;
                    }
                    // prePackName is not updated here, so a just-unlocked package is checked again
                    // on each tick until that check fails.
                    if (SharedData.isJustUnlocked(curPackName)) {
                        return;
                    }
                    if(SharedData.isInPackages(curPackName)){
                        addView(curPackName);
                    }else{
                        remView();
                    }
                    prePackName = curPackName;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Polling only runs while the screen is on. Clearing the packages detail on screen off drops
     * the unlock records added after a correct entry, so those packages lock again in a later
     * session.
     */
    private final class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                startTimerTask();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                stopTimerTask();
                SharedData.emptyPackagesDetail();
                // With relock on screen off, the app still in front is checked again on screen on.
                if (SharedData.getSettingScreenOff()) prePackName = "";
            }
        }
    }


    /**
     * Any existing overlay is removed first, so at most one AppLockView is attached at a time.
     */
    @SuppressLint("NewApi")
    private void addView(final String packName) {
        try {
            if (appLockView != null) {
                remView();
            }

            appLockView = new AppLockView(this);
            appLockView.initData(packName);
            appLockView.setAppLockerViewListener(new AppLockView.AppLockerViewListener() {

                @Override
                public void isValidate(boolean isRight) {
                    // A wrong entry leaves the overlay in place, yet the unlock event below is
                    // sent for every validation either way.
                    if (isRight) {
                        // Only a correct entry removes the view and marks the package as
                        // unlocked for this screen session.
                        remView();
                        SharedData.addInfoToPackagesDetail(packName);
                    }
                    MyApp.sendEvent(Constant.EVENTS_LOCKSCREEN, Constant.EVENTS_LOCKSCREEN_UNLOCK);
                    FlurryAgent.logEvent("AppLockScreen unlock");
                }

                @Override
                public void viewThemes() {
                    // The overlay is removed before opening the theme list. prePackName still
                    // holds the locked package, so it is not locked again until another package
                    // comes to the front.
                    remView();
                    Intent intent = new Intent(AppLockService.this, ThemeListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromLockPage",true);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApp.isApplockActive = false;
                    startActivity(intent);
                }
            });
            WindowManager.LayoutParams layoutParams = getLockViewLayoutParams();
            windowManager.addView(appLockView, layoutParams);
            MyApp.sendEvent(Constant.EVENTS_LOCKSCREEN, Constant.EVENTS_LOCKSCREEN_SHOW);
            FlurryAgent.logEvent("AppLockScreen Show");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is a no-op when no overlay is shown. The view is recycled and nulled, so the next
     * addView builds a fresh one.
     */
    private void remView() {
        if (windowManager != null && appLockView != null) {
            try {
                windowManager.removeView(appLockView);
                appLockView.recycle();
                appLockView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Full-screen, portrait, system-alert overlay; on boards reporting "xiaomi" the system-dialog
     * type is used instead.
     */
    private WindowManager.LayoutParams getLockViewLayoutParams() {
        WindowManager.LayoutParams winParams = new WindowManager.LayoutParams();

        winParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        if(android.os.Build.BOARD.equalsIgnoreCase("xiaomi")){
            winParams.type =  WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG;
        }

        winParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        winParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        winParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        winParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;

        if (Build.VERSION.SDK_INT >= 19) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }

        winParams.windowAnimations = R.style.Animation_LockView;
        return winParams;
    }

    /**
     * This does nothing below API 18 or while no instance exists, and every Throwable from the
     * EcmoService calls is swallowed.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void startForeground() {
        if (Build.VERSION.SDK_INT >= 18 && appLockService != null) {
            try {
                EcmoService.startEcmoServiceNotification(appLockService);
                Intent intent = new Intent(appLockService, EcmoService.class);
                appLockService.startService(intent);
            } catch (Throwable e) {
            }
        }
    }

    @SuppressLint("NewApi")
    private void getTopPackName(){

        try {
            // The usage-access check here is the same one onCreate used to pick a manager, so the
            // manager needed by this branch has been set.
            if (Helper.hasUsageAccessSettings(this)) {
                long time = System.currentTimeMillis();
                // This reads events from the last 60 s, and the last MOVE_TO_FOREGROUND wins.
                // Events A-to-front then B-to-front give B; no such event in the window gives "".
                // One Event object is reused across calls.
                UsageEvents usageEvents = this.usageStatsManager
                        .queryEvents(time - 60L * 1000L, time);
                if (usageEvent == null){
                    usageEvent = new UsageEvents.Event();
                }
                String topPackName = "";
                while (usageEvents.hasNextEvent()){
                    usageEvents.getNextEvent(usageEvent);
                    //监测到包名变化
                    if (usageEvent.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND){
                        topPackName = usageEvent.getPackageName();
                    }
                }

                if(Helper.isEmptyStr(topPackName)){
                    curPackName =  "";
                }else{
                    curPackName = topPackName;
                }

            } else if (Build.VERSION.SDK_INT < 21) {
                // Before API 21 the top activity of the most recent task gives the package; a null
                // top activity leaves curPackName unchanged.
                ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
                ComponentName topActivity = runningTaskInfo.topActivity;
                if (topActivity != null){
                    curPackName =  topActivity.getPackageName();
                }
            } else {
                // From API 21 without usage access, only the first running process is used, and
                // only if it has foreground importance; its first listed package is taken.
                List<ActivityManager.RunningAppProcessInfo> tasks = activityManager.getRunningAppProcesses();
                if (tasks.size() > 0){
                    if(tasks.get(0).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                        curPackName = tasks.get(0).pkgList[0];
                    }else{
                        curPackName = "";
                    }
                }else{
                    curPackName = "";
                }
            }

        }catch (Exception e){
            // On any exception curPackName keeps its previous value, so the handler acts on the
            // last known package.
            e.printStackTrace();
        }
    }
}
