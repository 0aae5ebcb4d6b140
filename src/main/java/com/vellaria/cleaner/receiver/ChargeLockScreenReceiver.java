/*
 * Records whether external power was just connected or disconnected, writing the state into
 * ChargeLockScreenService's static flag. That flag is read later when deciding whether to show the
 * charging lock screen.
 */
package com.vellaria.cleaner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vellaria.cleaner.service.ChargeLockScreenService;

/**
 * 充电状态监测
 */
public class ChargeLockScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent!=null) {
            try {
                String action = intent.getAction();
                // A null action throws at equals and is caught below, so such a broadcast is
                // ignored; any other action leaves the flag unchanged.
                if(action.equals(Intent.ACTION_POWER_CONNECTED)) {
                    Log.e("CHARGE LOCKSCREEN:", "POWER_CONNECTED");
                    ChargeLockScreenService.changePowerConnectStatus(true);
                }
                else if(action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                    Log.e("CHARGE LOCKSCREEN:", "POWER_DISCONNECTED");
                    ChargeLockScreenService.changePowerConnectStatus(false);
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}
