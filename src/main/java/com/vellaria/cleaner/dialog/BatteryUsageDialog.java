/*
 * Shows up to ten battery usage entries in a list dialog. setListData hands the builder a list of
 * BatteryUsageInfo, and create() turns each entry's process time into its share of the total. It
 * then sorts the list by the order BatteryUsageInfo defines, keeps the first ten and binds them to
 * a BatteryUsageListAdapter. The entries are changed in place, so the caller's objects carry the
 * new percentages and its list is reordered. Any exception in that work is printed and the dialog
 * is still returned, with its list left without an adapter.
 */
package com.vellaria.cleaner.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.data.BatteryUsageListAdapter;
import com.vellaria.cleaner.model.BatteryUsageInfo;

import java.util.Collections;
import java.util.List;

public class BatteryUsageDialog extends Dialog {

    public BatteryUsageDialog(Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
    }

    public static class Builder {
        private Context context;
        private ListView listBatteryUsage;
        private List<BatteryUsageInfo> batteryUsageInfoList;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListData(List<BatteryUsageInfo> listData) {
            this.batteryUsageInfoList = listData;
            return this;
        }

        @SuppressLint("InflateParams")
        public BatteryUsageDialog create() {

            final BatteryUsageDialog dialog = new BatteryUsageDialog(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_battery_usage, null);

            listBatteryUsage = layout.findViewById(R.id.listBatteryUsage);

            try {
                //Make percentage
                long sumTimeProcess = 0;
                // The first pass sums every process time so that each share below is taken against
                // the same total.
                for (BatteryUsageInfo m : batteryUsageInfoList) {
                    sumTimeProcess += m.getProcessTime();
                }
                for (BatteryUsageInfo m : batteryUsageInfoList) {
                    // Example: times 300, 100 and 600 give a total of 1000 and shares 30.0, 10.0
                    // and 60.0. A total of 0 makes this double division yield NaN rather than
                    // throw.
                    float percent = (float) (m.getProcessTime() * 100.0 / sumTimeProcess);
                    // Rounds to two decimals: 33.3333 becomes Math.round(3333.33) = 3333, then
                    // 33.33. A NaN share rounds to 0 here.
                    percent = Math.round(100.0f * percent) / 100f;

                    // Any share under 1, including 0, is shown as 0.1, so the listed values can
                    // add up to more than 100.
                    if (percent < 1){
                        percent = 0.1f;
                    }
                    m.setPowerPercent(percent);
                }

                Collections.sort(batteryUsageInfoList);

                if (batteryUsageInfoList.size() > 10) {
                    // subList returns a view backed by the sorted list, not a copy.
                    batteryUsageInfoList = batteryUsageInfoList.subList(0,10);
                }

                BatteryUsageListAdapter adapter = new BatteryUsageListAdapter(context, R.layout.battery_usage_item, batteryUsageInfoList);
                listBatteryUsage.setAdapter(adapter);

            } catch (Exception e) {
                e.printStackTrace();
            }


            dialog.setContentView(layout);
            return dialog;
        }
    }
}
