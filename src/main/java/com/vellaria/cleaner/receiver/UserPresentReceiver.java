/*
 * Starts the background services when the user unlocks the device, mirroring the boot handling.
 * The push and charge lock-screen services always start. The notification service starts only if
 * its toggle is on, and the app-lock service only if a password is set. The single catch means a
 * failing start skips the ones after it.
 */
package com.vellaria.cleaner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.service.AppLockService;
import com.vellaria.cleaner.service.ChargeLockScreenService;
import com.vellaria.cleaner.service.LocalPushService;
import com.vellaria.cleaner.service.NotificationService;

public class UserPresentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            Log.e("UserPresentReceiver:","onReceive");
            LocalPushService.startService(context);
            ChargeLockScreenService.startService(context);

            if(SharedData.isNotificationToggle()){
                NotificationService.startService(context);
            }

            if(SharedData.hasPswd()){
                AppLockService.startService(context);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
