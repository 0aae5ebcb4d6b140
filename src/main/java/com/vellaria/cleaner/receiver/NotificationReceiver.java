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

/**
 * 本地通知响应广播
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The item extra may be null; a null item reaching the switch throws, and this method does
        // not catch it.
        if(intent!=null) {
            String action = intent.getAction();
            // Expected values are the four switch labels below; any other value is still logged as
            // an event but opens nothing.
            String optimizeItem = intent.getStringExtra("local_notification_item");

            if(action.equals("local_notification_clicked")) {
                MyApp.sendEvent("click_notification", optimizeItem);
                switch (optimizeItem) {
                    case "junk_files":
                        toOptimizeActivity(context, CleanActivity.class);
                        break;
                    case "phone_booster":
                        toOptimizeActivity(context, BoostActivity.class);
                        break;
                    case "cpu_cooler":
                        toOptimizeActivity(context, CoolerActivity.class);
                        break;
                    case "battery_saver":
                        toOptimizeActivity(context, BatteryActivity.class);
                        break;
                }
            }
            // Not an else branch, but both actions cannot match at once, so at most one event is
            // sent.
            if(action.equals("local_notification_cancelled")) {
                MyApp.sendEvent("cancel_notification", optimizeItem);
            }
        }
    }

    /**
     * The entrance is packed in a nested bundle under one key, so the target activity must read
     * the bundle first and then the field inside it.
     */
    private void toOptimizeActivity(Context context, Class<?> activityClass) {
        Intent i = new Intent(context, activityClass);
        Bundle bundle = new Bundle();
        bundle.putString("optimize_bunlde_field_entrance", "entrance_local_notification");
        i.putExtra("optimize_bunlde_key", bundle);
        // NEW_TASK is required when starting from a receiver context; NO_HISTORY keeps the screen
        // out of the back stack once the user leaves it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(i);
    }

}
