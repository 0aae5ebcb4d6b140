/*
 * Hands every broadcast it receives to the registered BrInterface listener, passing the Intent
 * through unchanged; setBrInteractionListener must be called before any broadcast arrives.
 */
package com.vellaria.cleaner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听电源状态.
 */
public class BatteryChangedReceiver extends BroadcastReceiver {
    private BrInterface mBrInterface;


    @Override
    public void onReceive(Context context, Intent intent) {
        mBrInterface.getIntent(intent);


    }


    public void setBrInteractionListener(BrInterface brInteraction) {
        this.mBrInterface = brInteraction;
    }

    public interface BrInterface {
        void getIntent(Intent intent);
    }

}
