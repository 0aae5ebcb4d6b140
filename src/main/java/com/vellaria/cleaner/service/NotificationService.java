/*
 * Keeps an ongoing notification with five buttons (boost, clean, cooling, Wi-Fi and flashlight)
 * under id 0 while the service runs. Each button is a PendingIntent back to this service that
 * carries an action, so a tap arrives in onStartCommand and is passed to MyReceiver.onToggle.
 * onToggle either opens an optimize screen or switches Wi-Fi or the flashlight. The RemoteViews
 * and Notification are kept in fields, changed in place and reposted under id 0, and a
 * connectivity receiver updates the Wi-Fi icon the same way. createNotification must run before
 * the receiver is registered, since the receiver uses those fields.
 */
package com.vellaria.cleaner.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.BoostActivity;
import com.vellaria.cleaner.activity.CleanActivity;
import com.vellaria.cleaner.activity.CoolerActivity;
import com.vellaria.cleaner.activity.SplashActivity;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.utils.FlashLightUtils;
import com.vellaria.cleaner.utils.Helper;

import java.lang.reflect.Method;

public class NotificationService extends Service {
    private static final String TAG = "NotificationService";

    private static final String stopNotificationService = "stopNotificationService";

    /**
     * Static and fetched lazily from the application context in operationWifi, so it outlives a
     * single service instance.
     */
    private static WifiManager mWifiManager;
    private MyReceiver myReceiver;
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews contentView;

    private static Camera camera;
    private static Camera.Parameters cameraParam;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both steps share one try: if building the notification fails, the receiver is never
        // registered, and onStartCommand then does not route button taps.
        try {
            createNotification();
            initReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null && intent.getAction().equals(stopNotificationService)) {
            stopSelf();
        } else if (intent != null && intent.getAction() != null && myReceiver != null) {
            myReceiver.onToggle(this, intent.getAction());
        }
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    /** 启动 */
    public static void startService(Context context) {
        Intent intent = new Intent(context, NotificationService.class);
        context.startService(intent);
    }

    /** 停止 */
    public static void stopService(Context context) {
        Intent intent = new Intent(context, NotificationService.class);
        intent.setAction(stopNotificationService);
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
            if (myReceiver != null) {
                unregisterReceiver(myReceiver);
            }
            // cancelAll removes every notification this app has posted, not just the toggle bar
            // under id 0.
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createNotification() {

        contentView = new RemoteViews(getPackageName(), R.layout.view_notification_toggle);

        /** 设置按钮点击事件, 这里发送给本服务, 在onStartCommand中处理点击事件 */
        contentView.setOnClickPendingIntent(R.id.notification_boost,
            PendingIntent.getService(this,
                0,
                new Intent(this, NotificationService.class).setAction(Constant.NOTIFICATION_TOGGLE_BOOST),
                PendingIntent.FLAG_UPDATE_CURRENT));

        contentView.setOnClickPendingIntent(R.id.notification_clean,
            PendingIntent.getService(this,
                0,
                new Intent(this, NotificationService.class).setAction(Constant.NOTIFICATION_TOGGLE_CLEAN),
                PendingIntent.FLAG_UPDATE_CURRENT));

        contentView.setOnClickPendingIntent(R.id.notification_cooling,
            PendingIntent.getService(this,
                0,
                new Intent(this, NotificationService.class).setAction(Constant.NOTIFICATION_TOGGLE_COOLING),
                PendingIntent.FLAG_UPDATE_CURRENT));

        contentView.setOnClickPendingIntent(R.id.notification_wifi,
            PendingIntent.getService(this,
                0,
                new Intent(this, NotificationService.class).setAction(Constant.NOTIFICATION_TOGGLE_WIFI),
                PendingIntent.FLAG_UPDATE_CURRENT));

        contentView.setOnClickPendingIntent(R.id.notification_flashlight,
            PendingIntent.getService(this,
                0,
                new Intent(this, NotificationService.class).setAction(Constant.NOTIFICATION_TOGGLE_FLASHLIGHT),
                PendingIntent.FLAG_UPDATE_CURRENT));

        // Wifi State
        if (Helper.isWifiConnected(this)) {
            // The first Wi-Fi icon follows the current connection; later changes come from the
            // connectivity receiver and from operationWifi.
            contentView.setImageViewResource(R.id.notification_wifi_icon, R.drawable.ico_wifi_on);
        } else {
            contentView.setImageViewResource(R.id.notification_wifi_icon, R.drawable.ico_wifi_off);
        }

        // 点击后跳转的界面
        Intent intent = new Intent(this, SplashActivity.class);
        // SINGLE_TOP reuses the splash screen if it is already on top instead of stacking another
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = R.drawable.ico_notification;
        notification.tickerText = getResources().getString(R.string.app_name);
        notification.when = System.currentTimeMillis();
        // ONGOING keeps the user from swiping the bar away; in this code it is removed by
        // cancelAll in onDestroy.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_HIGH_PRIORITY; // Flags 条目
        notification.contentView = contentView;
        notification.contentIntent = pendingIntent;
        // Every later update reuses id 0, so each notify replaces this bar rather than adding a
        // new one.
        notificationManager.notify(0, notification);
    }

    private void initReceiver() {
        // The guard keeps repeated calls from registering a second receiver.
        if (myReceiver == null) {
            myReceiver = new MyReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(myReceiver, filter);
        }
    }

    /**
     * Registered only for CONNECTIVITY_ACTION. onToggle is not reached through a broadcast;
     * onStartCommand calls it directly.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case ConnectivityManager.CONNECTIVITY_ACTION: {
                    if (Helper.isWifiConnected(NotificationService.this)) {
                        contentView.setImageViewResource(R.id.notification_wifi_icon, R.drawable.ico_wifi_on);
                    } else {
                        contentView.setImageViewResource(R.id.notification_wifi_icon, R.drawable.ico_wifi_off);
                    }
                    // The RemoteViews was changed in place, so the notification must be reposted
                    // before the status bar shows the new icon.
                    notification.contentView = contentView;
                    notificationManager.notify(0, notification);
                    break;
                }
                default:
                    break;
            }
        }

        /** 处理通知栏按钮点击 */
        void onToggle(Context ctx, String action) {
            // Unknown actions fall to default and do nothing.
            switch (action) {
                case Constant.NOTIFICATION_TOGGLE_BOOST: {
                    toOptimizeActivity(ctx, BoostActivity.class);
                    break;
                }
                case Constant.NOTIFICATION_TOGGLE_CLEAN: {
                    toOptimizeActivity(ctx, CleanActivity.class);
                    break;
                }
                case Constant.NOTIFICATION_TOGGLE_COOLING: {
                    toOptimizeActivity(ctx, CoolerActivity.class);
                    break;
                }
                case Constant.NOTIFICATION_TOGGLE_WIFI: {
                    operationWifi();
                    break;
                }
                case Constant.NOTIFICATION_TOGGLE_FLASHLIGHT: {
                    operationFlashlight();
                    break;
                }
                default:
                    break;
            }
        }

        /** 打开优化页面 */
        private void toOptimizeActivity(Context ctx, Class<?> activity) {
            Intent intent = new Intent(ctx, activity);
            Bundle bundle = new Bundle();
            // The entrance is wrapped in a Bundle stored under OPTIMIZE_BUNDLE_KEY, so the target
            // activity reads the bundle first and then the entrance field.
            bundle.putString(Constant.OPTIMIZE_BUNDLE_FIELD_ENTRANCE, Constant.ENTRANCE_TOGGLE_NOTIFICATION);
            intent.putExtra(Constant.OPTIMIZE_BUNDLE_KEY, bundle);
            // NEW_TASK is needed to start an activity from a service context; NO_HISTORY keeps the
            // screen out of the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
            ctx.startActivity(intent);
            // Collapsing the shade lets the opened screen be seen right after the tap.
            collapseStatusBar(ctx);
        }
    }

    /** 开关手电筒 */
    private void operationFlashlight() {
        try {
            // If the light is on, the icon switches to the off drawable and the light is closed
            // and released; otherwise the icon shows on and the light is opened.
            if (FlashLightUtils.isFlashLightOpen(this)) {
                contentView.setImageViewResource(R.id.notification_flashlight_icon, R.drawable.notification_flashlight);
                FlashLightUtils.closeLight(this);
                FlashLightUtils.releaseLight(this);
            } else {
                contentView.setImageViewResource(R.id.notification_flashlight_icon,
                        R.drawable.notification_flashlight_true);
                FlashLightUtils.openLight(this);
            }
            notification.contentView = contentView;
            notificationManager.notify(0, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void operationWifi() {
        try {
            if (mWifiManager == null) {
                mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            }
            // The icon is set from the requested state at once; the connectivity broadcast that
            // follows sets it again from the actual connection through Helper.isWifiConnected.
            if (mWifiManager.isWifiEnabled()) {
                contentView.setImageViewResource(R.id.notification_wifi_icon, R.drawable.ico_wifi_off);
                mWifiManager.setWifiEnabled(false);
            } else {
                contentView.setImageViewResource(R.id.notification_wifi_icon, R.drawable.ico_wifi_on);
                mWifiManager.setWifiEnabled(true);
            }
            notification.contentView = contentView;
            notificationManager.notify(0, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** 关闭通知栏 */
    public static void collapseStatusBar(Context cxt) {
        try {
            // Reaches the status-bar service by name and calls its collapse method through
            // reflection: collapse up to API 16, collapsePanels after.
            Object statusBarManager = cxt.getSystemService("statusbar");
            Method collapse;
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
