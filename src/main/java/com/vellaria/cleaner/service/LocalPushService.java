/*
 * Runs a background service that posts one optimization reminder at a time when the screen turns
 * on or a battery-changed broadcast arrives. Both receivers are registered in onCreate and
 * unregistered in onDestroy. Each receiver checks isNeedPush before choosing a message. A counter
 * kept in SharedData rotates junk files, booster and cooler, and on the battery path a level below
 * 20% picks the battery saver instead. generateNotification builds a custom view and posts it
 * under a fixed id, so a new reminder replaces the last one. The static isStopped flag decides
 * whether onDestroy starts the service again, and the static instance lets startForeground reach
 * the running service.
 */
package com.vellaria.cleaner.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.receiver.NotificationReceiver;
import com.vellaria.cleaner.utils.BadgeManager;

public class LocalPushService extends Service {
    private static final String TAG = "LocalPushService";

    /**
     * Points to the running instance from onCreate until onDestroy; while it is null, the static
     * startForeground does nothing.
     */
    private static LocalPushService localPushService = null;

    private BroadcastReceiver mBatInfoReceiver;
    private BroadcastReceiver mScreenOnReceiver;
    private IntentFilter batteryLevelFilter;
    private IntentFilter screenOnFilter;

    /**
     * Action that onStartCommand treats as a stop request.
     */
    private static final String stopLocalPushService = "stopLocalPushService";
    /** Set by a stop from the app, so onDestroy does not start the service again. */
    private static boolean isStopped = false;

    @Override
    public void onCreate() {
        // Assigned before anything else so that the static startForeground call below already sees
        // a live instance.
        localPushService = this;
        super.onCreate();
        monitorBatteryState();
        receiverScreenOn();
        try {
            // Below API 18 the service enters the foreground with a bare Notification; from 18 on,
            // startForeground hands that work to EcmoService instead.
            if (android.os.Build.VERSION.SDK_INT < 18){
                super.startForeground(Constant.NOTIFICATION_ID_SERVICE_LOCKPUSH, new Notification());
            }
            LocalPushService.startForeground();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A stop action marks the service as stopped before stopSelf, so the restart in onDestroy
        // is skipped.
        if (intent != null && intent.getAction() != null && intent.getAction().equals(stopLocalPushService)) {
            isStopped = true;
            stopSelf();
        }
        // The platform's default result for a started service is START_STICKY, so the system may
        // recreate it after killing it; the flags argument passed here does not change that
        // result.
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    /**
     * 启动
     */
    public static void startService(Context context) {
        Intent intent = new Intent(context, LocalPushService.class);
        // Cleared before starting so that a later destroy restarts the service again.
        isStopped = false;
        context.startService(intent);
        Log.i(TAG, "LocalPushService start!");
    }

    /**
     * 停止
     */
    public static void stopService(Context context) {
        Intent intent = new Intent(context, LocalPushService.class);
        intent.setAction(stopLocalPushService);
        // Set before stopService so that the onDestroy it triggers sees the flag and does not
        // restart the service.
        isStopped = true;
        context.stopService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Cleared first so that the static startForeground no longer reaches this instance
            // once it is torn down.
            localPushService = null;
            // The null checks skip unregistering a receiver that was never created.
            if(mBatInfoReceiver != null) {
                unregisterReceiver(mBatInfoReceiver);
            }
            if(mScreenOnReceiver != null) {
                unregisterReceiver(mScreenOnReceiver);
            }
            // Restarts the service immediately after it is destroyed, unless the app stopped it.
            if (!isStopped) LocalPushService.startService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接受锁屏解锁广播
     */
    private void receiverScreenOn() {
        // On each screen-on that passes isNeedPush, the counter picks the message: counts 0, 3 and
        // 6 give junk files, 1 and 4 give booster, 2 and 5 give cooler. The counter and the last
        // push time are then updated so that isNeedPush can hold back the next push.
        mScreenOnReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action) && isNeedPush()) {
                    int notificationTimes = SharedData.getNotificationTimes();
                    if (notificationTimes % 3 == 0) {
                        junkFilesNotification();
                    } else if (notificationTimes % 3 == 1) {
                        phoneBoosterNotification();
                    } else if (notificationTimes % 3 == 2) {
                        cpuCoolerNotification();
                    }
                    SharedData.addNotificationTimes();
                    SharedData.setLastNotificationTime();
                }
            }
        };
        screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        // Priority only affects this receiver's place among receivers of an ordered broadcast.
        screenOnFilter.setPriority(1000);
        registerReceiver(mScreenOnReceiver, screenOnFilter);
    }

    private void monitorBatteryState() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so this receiver also runs once right
        // after registration with the current battery state, not only on later changes.
        mBatInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                    if (!isNeedPush()) {
                        Log.i(TAG, "LocalPushService just worked");
                        return;
                    }
                    // Missing extras default to level 0 and scale 100. A negative level or a
                    // non-positive scale is dropped, so the division below cannot divide by zero.
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    if (level < 0 || scale <= 0) {
                        return;
                    }
                    // Integer percent: level 15 of scale 100 gives 15 and picks the battery saver,
                    // while level 3 of scale 10 gives 30 and falls through to the rotation.
                    int percent = level * 100 / scale;
                    if (percent < 20) { //电量小于20%
                        batterySaverNotification();
                    } else {
                        int notificationTimes = SharedData.getNotificationTimes();
                        if (notificationTimes % 3 == 0) {
                            junkFilesNotification();
                        } else if (notificationTimes % 3 == 1) {
                            phoneBoosterNotification();
                        } else if (notificationTimes % 3 == 2) {
                            cpuCoolerNotification();
                        }
                    }
                    // The counter is advanced for the battery message too, so a low-battery push
                    // also moves the rotation that both receivers share.
                    SharedData.addNotificationTimes();
                    SharedData.setLastNotificationTime();

                }
            }
        };
        batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(mBatInfoReceiver, batteryLevelFilter);
    }

    /**
     * 判断是否需要推送通知
     */
    private boolean isNeedPush() {
        // 如果刚刚激活 -> 不推送通知
        if (SharedData.isJustActived()) {
            return false;
        }
        // 如果是刚刚推送过通知 -> 不推送通知
        if (SharedData.isJustNotificationed()) {
            return false;
        }
        // Both checks read state in SharedData; the receivers set the last push time after each
        // post, which feeds the second check.
        return true;
    }

    /**
     * The four helpers differ only in the item key, drawable and string resources they hand to
     * generateNotification; the item key then travels in the click and delete intents.
     */
    private void junkFilesNotification() {
        String item = Constant.OPTIMIZE_JUNK_FILES;
        int icon = R.drawable.no_cleaner;
        String title = getResources().getString(R.string.clean_notification_title);
        String desc = getResources().getString(R.string.clean_notification_desc);
        String action = getResources().getString(R.string.clean_notification_action);
        generateNotification(item, icon, title, desc, action);
    }

    private void phoneBoosterNotification() {
        String item = Constant.OPTIMIZE_PHONE_BOOSTER;
        int icon = R.drawable.no_booster;
        String title = getResources().getString(R.string.boost_notification_title);
        String desc = getResources().getString(R.string.boost_notification_desc);
        String action = getResources().getString(R.string.boost_notification_action);
        generateNotification(item, icon, title, desc, action);
    }

    private void cpuCoolerNotification() {
        String item = Constant.OPTIMIZE_CPU_COOLER;
        int icon = R.drawable.no_cooler;
        String title = getResources().getString(R.string.cooler_notification_title);
        String desc = getResources().getString(R.string.cooler_notification_desc);
        String action = getResources().getString(R.string.cooler_notification_action);
        generateNotification(item, icon, title, desc, action);
    }

    private void batterySaverNotification() {
        String item = Constant.OPTIMIZE_BATTERY_SAVER;
        int icon = R.drawable.no_battery;
        String title = getResources().getString(R.string.battery_notification_title);
        String desc = getResources().getString(R.string.battery_notification_desc);
        String action = getResources().getString(R.string.battery_notification_action);
        generateNotification(item, icon, title, desc, action);
    }

    /**
     * Builds a custom-view notification whose tap and swipe-away both broadcast to
     * NotificationReceiver with the item key. Any failure is logged and the push is dropped
     * without rethrowing.
     */
    public void generateNotification(String item, @DrawableRes int icon, String title, String desc, String action) {
        try {
            Intent intentClick = new Intent(this, NotificationReceiver.class);
            intentClick.setAction(Constant.LOCAL_NOTIFICATION_CLICKED);
            intentClick.putExtra(Constant.LOCAL_NOTIFICATION_ITEM, item);
            // Both PendingIntents use request code 0 but different actions, so they stay separate.
            // FLAG_UPDATE_CURRENT replaces the extras, so a tap always carries the item of the
            // latest push.
            PendingIntent pendingIntentClick = PendingIntent.getBroadcast(this, 0, intentClick, PendingIntent.FLAG_UPDATE_CURRENT);
            Intent intentCancel = new Intent(this, NotificationReceiver.class);
            intentCancel.setAction(Constant.LOCAL_NOTIFICATION_CANCELLED);
            intentCancel.putExtra(Constant.LOCAL_NOTIFICATION_ITEM, item);
            PendingIntent pendingIntentCancel = PendingIntent.getBroadcast(this, 0, intentCancel, PendingIntent.FLAG_UPDATE_CURRENT);

            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.view_local_push);
            contentView.setImageViewResource(R.id.icon, icon);
            contentView.setTextViewText(R.id.title, title);
            contentView.setTextViewText(R.id.desc, desc);
            contentView.setTextViewText(R.id.action, action);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setSmallIcon(R.drawable.ico_notification)
                    .setContentTitle(getString(R.string.app_name))
                    .setAutoCancel(true)
                    .setContent(contentView)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntentClick)
                    .setDeleteIntent(pendingIntentCancel);

            NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // Fixed id 11: cancelling and reposting replaces any earlier reminder, so at most one
            // is shown.
            mNotificationManager.cancel(11);
            mNotificationManager.notify(11, mBuilder.build());

            // The analytics event is sent only after notify returns without an error.
            MyApp.sendEvent("show_notification", item);
            // The badge call has its own catch, so a badge failure is logged on its own; the
            // notification has already been posted by then.
            try {
                BadgeManager.addBadge(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @TargetApi(16)
    public static void startForeground() {
        // Runs only from API 18 on and only while an instance exists. EcmoService is given the
        // instance before it is started, and any error is swallowed without logging.
        if (android.os.Build.VERSION.SDK_INT >= 18 && localPushService != null) {
            try {
                EcmoService.startEcmoServiceNotification(localPushService);
                Intent intent = new Intent(localPushService, EcmoService.class);
                localPushService.startService(intent);
            } catch (Exception e) {
            }
        }
    }
}
