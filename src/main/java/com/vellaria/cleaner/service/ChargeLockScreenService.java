/*
 * Shows ChargeLockScreenActivity each time the screen turns on while the device is charging, the
 * feature is enabled and no call is ringing. Charging state lives in the static isPowerConnected,
 * written here from battery-change broadcasts and by ChargeLockScreenReceiver on power connect and
 * disconnect. The screen receiver is registered once in onCreate. Like the app-lock service, it
 * starts itself again from onDestroy unless stopService set isStopped.
 */
package com.vellaria.cleaner.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.activity.ChargeLockScreenActivity;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.data.SharedData;

/**
 * 充电锁屏服务
 */
public class ChargeLockScreenService extends Service {

    private static final String stopChargeLockScreenService = "stopChargeLockScreenService";
    /**
     * Static handle used by the static startForeground; set in onCreate and cleared in onDestroy.
     */
    private static ChargeLockScreenService chargeLockScreenService = null;
    /**
     * Static so the static isCalling can read it; it stays null until onCreate runs.
     */
    private static TelephonyManager telephonyManager;
    /**
     * Written from two sources, battery status here and power connect and disconnect in
     * ChargeLockScreenReceiver, so whichever broadcast arrived last decides.
     */
    private static boolean isPowerConnected = false;
    /** Set by a stop from the app, so onDestroy does not start the service again. */
    private static boolean isStopped = false;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void changePowerConnectStatus(boolean val)
    {
        isPowerConnected = val;
    }

    public static void startService(Context context) {
        Intent intent = new Intent(context, ChargeLockScreenService.class);
        isStopped = false;
        context.startService(intent);
    }

    public static void stopService(Context context) {
        Intent intent = new Intent(context, ChargeLockScreenService.class);
        intent.setAction(stopChargeLockScreenService);
        isStopped = true;
        context.stopService(intent);
    }

    @Override
    public void onCreate() {
        chargeLockScreenService = this;
        super.onCreate();
        Log.e("CHARGE LOCKSCREEN:", "SERVICE_CREATED");

        // Registered in onCreate rather than onStartCommand, so a single receiver serves the whole
        // life of the instance.
        initReceiver();

        try {
            if (Build.VERSION.SDK_INT < 18) {
                super.startForeground(Constant.NOTIFICATION_ID_SERVICE_CHARGELOCK, new Notification());
            }

            startForeground();

            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null && intent.getAction().equals(stopChargeLockScreenService)) {
            isStopped = true;
            stopSelf();
        }

        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            chargeLockScreenService = null;

            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }

            // Started again unless the app stopped it, so only a stop from the app keeps it stopped.
            if (!isStopped) startService(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initReceiver() {
        if (mReceiver == null) {
            Log.e("CHARGE LOCKSCREEN:", "REGISTER_SCREEN_RECEIVER");
            IntentFilter filter = new IntentFilter();
            filter.setPriority(1000);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            // ACTION_BATTERY_CHANGED is sticky, so registration delivers the current battery state
            // at once and isPowerConnected is set right away.
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);

            mReceiver = new ScreenReceiver();

            registerReceiver(mReceiver, filter);


        }
    }

    class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(Intent.ACTION_SCREEN_ON)) {
                Log.e("CHARGE LOCKSCREEN:", "SCREEN_ON");
                try {
                    startLockScreen(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equalsIgnoreCase(Intent.ACTION_BATTERY_CHANGED)) {
                Log.e("CHARGE LOCKSCREEN:", "BATTERY_CHANGED");
                try {
                    // Only the CHARGING status counts. A plugged-in full battery reports FULL (5),
                    // not CHARGING (2), and so sets false, as does a missing extra, which defaults
                    // to 0.
                    if(intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_CHARGING){
                        isPowerConnected = true;
                    }else{
                        isPowerConnected = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private ScreenReceiver mReceiver;

    /**
     * The checks run in order. Not charging or ringing returns before any event is sent. Otherwise
     * NEED_SHOW is sent before the setting is read, so every eligible screen-on is counted, with
     * NOT_OPEN added when the feature is off.
     */
    private void startLockScreen(Context context){

        try {
            if(!ChargeLockScreenService.isPowerConnected){
                Log.e("CHARGE LOCKSCREEN:", "CHARGE_LOCKSCREEN_NOT_CONNECTED");
                return;
            }

            if(isCalling()){
                return;
            }

            MyApp.sendEvent(Constant.EVENT_CHARGE_LOCKSCREEN, Constant.CHARGE_LOCKSCREEN_NEED_SHOW);

            if(!SharedData.isChargeLockScreenEnabled()){
                Log.e("CHARGE LOCKSCREEN:", "CHARGE_LOCKSCREEN_NOT_OPEN");
                MyApp.sendEvent(Constant.EVENT_CHARGE_LOCKSCREEN, Constant.CHARGE_LOCKSCREEN_NOT_OPEN);
                return;
            }

            Log.e("CHARGE LOCKSCREEN:", "SHOW_LOCKSCREEN");
            Intent intent = new Intent(context,ChargeLockScreenActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Together with NEW_TASK, this clears any existing task of the activity, so each show
            // starts a fresh lock screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);

            MyApp.sendEvent(Constant.EVENT_CHARGE_LOCKSCREEN, Constant.CHARGE_LOCKSCREEN_SHOW);

        }
        catch(Exception e){
            e.printStackTrace();
        }
    }






    /**
     * This does nothing below API 18 or while no instance exists; exceptions from the EcmoService
     * calls are ignored.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void startForeground() {
        if (Build.VERSION.SDK_INT >= 18 && chargeLockScreenService != null) {
            try {
                EcmoService.startEcmoServiceNotification(chargeLockScreenService);
                Intent intent = new Intent(chargeLockScreenService, EcmoService.class);
                chargeLockScreenService.startService(intent);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Only the ringing state counts, so an answered call returns false. Any error, including a
     * manager not yet set before onCreate, also gives false.
     */
    public static boolean isCalling()
    {
        try {
            int state = telephonyManager.getCallState();
            if(state == TelephonyManager.CALL_STATE_RINGING){
                return true;
            }
        }
        catch (Throwable e){
        }
        return false;
    }
}
