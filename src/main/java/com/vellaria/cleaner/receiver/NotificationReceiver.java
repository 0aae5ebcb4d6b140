/*
 * Handles taps on and dismissals of the app's local notifications. Each event is first reported
 * with MyApp.sendEvent, tagged with the optimize item carried in the intent. A tap then opens the
 * matching optimize activity, marked as entered from a local notification. A dismissal is only
 * reported.
 */
package com.vellaria.cleaner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.activity.BatteryActivity;
import com.vellaria.cleaner.activity.BoostActivity;
import com.vellaria.cleaner.activity.CleanActivity;
import com.vellaria.cleaner.activity.CoolerActivity;
import com.vellaria.cleaner.data.Constant;

/**
 * 本地通知响应广播
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent!=null) {
            String action = intent.getAction();
            String optimizeItem = intent.getStringExtra(Constant.LOCAL_NOTIFICATION_ITEM);

            if(action.equals(Constant.LOCAL_NOTIFICATION_CLICKED)) {
                MyApp.sendEvent("click_notification", optimizeItem);
                // An item that matches none of the four cases starts no activity, but the click
                // event above has already been sent.
                switch (optimizeItem) {
                    case Constant.OPTIMIZE_JUNK_FILES:
                        toOptimizeActivity(context, CleanActivity.class);
                        break;
                    case Constant.OPTIMIZE_PHONE_BOOSTER:
                        toOptimizeActivity(context, BoostActivity.class);
                        break;
                    case Constant.OPTIMIZE_CPU_COOLER:
                        toOptimizeActivity(context, CoolerActivity.class);
                        break;
                    case Constant.OPTIMIZE_BATTERY_SAVER:
                        toOptimizeActivity(context, BatteryActivity.class);
                        break;
                }
            }
            if(action.equals(Constant.LOCAL_NOTIFICATION_CANCELLED)) {
                MyApp.sendEvent("cancel_notification", optimizeItem);
            }
        }
    }

    /**
     * The entrance value is nested in a Bundle under OPTIMIZE_BUNDLE_KEY rather than put directly
     * on the intent, so the target activity must read that bundle to find it. NEW_TASK is needed
     * because a receiver's context is not an activity. NO_HISTORY keeps the opened screen out of
     * the back stack once the user leaves it.
     */
    private void toOptimizeActivity(Context context, Class<?> activityClass) {
        Intent i = new Intent(context, activityClass);
        Bundle bundle = new Bundle();
        bundle.putString(Constant.OPTIMIZE_BUNDLE_FIELD_ENTRANCE, Constant.ENTRANCE_LOCAL_NOTIFICATION);
        i.putExtra(Constant.OPTIMIZE_BUNDLE_KEY, bundle);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(i);
    }

}
