package com.vellaria.cleaner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.service.AppLockService;
import com.vellaria.cleaner.service.ChargeLockScreenService;
import com.vellaria.cleaner.service.LocalPushService;
import com.vellaria.cleaner.service.NotificationService;

public class BootCompleted extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // One catch covers all the starts, so a failure in an earlier start skips the ones after
        // it.
        try {

            // The push and charge services start on every boot; the other two depend on settings.
            LocalPushService.startService(context);
            ChargeLockScreenService.startService(context);

            if(SharedData.isNotificationToggle()){
                NotificationService.startService(context);
            }

            // The app lock only runs when a password has been saved.
            if(SharedData.hasPswd()){
                AppLockService.startService(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
