/*
 * Drives the battery saver screen as a sequence of fragments in one container: a scan fragment
 * first, then either the result screen or the main fragment, then an optimize fragment and a
 * result showing an estimated extension. Unless SharedData reports the item as just optimized, a
 * background thread gathers the battery level, estimated time left, running apps and per-app
 * usage. isHasGotData tells callers when that data is filled in, and the getters and canShowUsage
 * read what the thread produced.
 */
package com.vellaria.cleaner.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.dialog.BatteryUsageDialog;
import com.vellaria.cleaner.fragment.BatteryMainFragment;
import com.vellaria.cleaner.fragment.BatteryOptimizeFragment;
import com.vellaria.cleaner.fragment.BatteryScanFragment;
import com.vellaria.cleaner.model.BatteryUsageInfo;
import com.vellaria.cleaner.model.RunningAppInfo;
import com.vellaria.cleaner.utils.Helper;
import com.vellaria.cleaner.utils.RunningAppUtil;
import com.vellaria.cleaner.utils.SaverPowerCalculator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BatteryActivity extends OptimizedActivity
{
    private static String TAG = "BatteryActivity";
    /**
     * Written last by the loader thread; volatile, so a reader that sees true also sees the lists,
     * percent and time fields assigned before it.
     */
    private volatile boolean hasGotData = false;
    private int timePercent = 0;
    private double timeRemaining = 0;
    private String strTimeLeft = "";
    /**
     * Start as empty lists, so the getters and canShowUsage have something to read before the
     * loader replaces them.
     */
    private List<RunningAppInfo> runningAppsInfoList = new ArrayList<>();
    private List<BatteryUsageInfo> batteryUsageInfoList = new ArrayList<>();

    public int getTimePercent() {
        return timePercent;
    }
    public String getStrTimeLeft(){
        return strTimeLeft;
    }
    public List<RunningAppInfo> getRunningAppsInfoList(){
        return runningAppsInfoList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate so the item is already chosen when the superclass's onCreate
        // runs.
        optimizeItem = Constant.OPTIMIZE_BATTERY_SAVER;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_battery);
        init();
        showScan();
    }

    private void init()
    {
        topBar = (LinearLayout) findViewById(R.id.topBar);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    onBackPressed();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // When just optimized, no data is loaded; isHasGotData then reports ready at once, and
        // scanEnd goes to the result screen.
        if (SharedData.isJustOptimized(optimizeItem)){
            isJustOptimized = true;
        } else {
            isJustOptimized = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    // Registering a null receiver for the sticky battery-changed broadcast returns
                    // its last intent without subscribing to further updates.
                    Intent batteryStatus = getApplicationContext().registerReceiver(null, ifilter);
                    int currLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    // Scale defaults to 1 so the percentage below does not divide by zero when the
                    // extra is missing.
                    int total = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
                    SaverPowerCalculator mCalculator = SaverPowerCalculator.getInstance(BatteryActivity.this);
                    timeRemaining = mCalculator.getTimeRemaining(currLevel);
                    // Integer math: level 45 with scale 100 gives 4500 / 100 = 45, and with scale
                    // 200 it gives 22, truncated.
                    timePercent = currLevel * 100 / total;
                    // Splits fractional hours into whole hours and minutes, both truncated: 5.75
                    // gives hour 5 and min 0.75 * 60 = 45.
                    int hour = (int)timeRemaining;
                    int min = (int)((timeRemaining -hour) * 60);
                    strTimeLeft = String.format(Locale.US, getResources().getString(R.string.power_remaining_format), hour, min);
                    runningAppsInfoList = RunningAppUtil.getRunningApps();
                    batteryUsageInfoList = Helper.getBatteryUsageInfos(BatteryActivity.this);
                    // Set only after every field above is assigned, so true means the data is
                    // complete.
                    hasGotData = true;
                }
            }).start();
        }
    }

    /**
     * Ready immediately in the just-optimized case, because no loader thread is started then.
     */
    public boolean isHasGotData(){
        if (isJustOptimized) return true;
        return hasGotData;
    }

    public void showScan()
    {
    try {
        Fragment fragment = new BatteryScanFragment();

        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.frmContainer, fragment);
        transaction.commit();
    } catch (Exception e){
        e.printStackTrace();
    }
    }
    /**
     * Picks the step after the scan: the already-optimized result text, or the main fragment for a
     * fresh run.
     */
    public void scanEnd(){
        if (isJustOptimized){
            resultTitle = getResources().getString(R.string.battery_optimized_title);
            resultDesc = getResources().getString(R.string.battery_optimized_desc);
            showResult();
        } else{
            showMain();
        }
    }

    public void showMain()
    {
        try {
            Fragment fragment = new BatteryMainFragment();

            FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.frmContainer, fragment);
            transaction.commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * True only if the loader stored at least one usage entry; until then the list is the initial
     * empty one, and an exception also yields false.
     */
    public boolean canShowUsage(){
        try {
            return batteryUsageInfoList.size()>0;
        }catch (Exception e){
            e.printStackTrace();
        }
        return  false;
    }

    /**
     * Shows the usage list in a dialog that closes on back or on an outside tap, and logs that it
     * was shown.
     */
    public void showUsage(){
    try {
        BatteryUsageDialog.Builder builder = new BatteryUsageDialog.Builder(BatteryActivity.this);
        builder.setListData(batteryUsageInfoList);
        BatteryUsageDialog usageDialog = builder.create();
        usageDialog.setCanceledOnTouchOutside(true);
        usageDialog.setCancelable(true);
        usageDialog.show();
        sendEvent(Constant.EVENT_BATTERY_USAGE_DIALOG, Constant.BATTERY_USAGE_DIALOG_SHOW);
    }catch (Exception e){
        e.printStackTrace();
    }
    }

    public void showOptimize()
    {
    try {
        // The top bar is hidden for the optimize step, and nothing in this class makes it visible
        // again.
        topBar.setVisibility(View.GONE);
        Fragment fragment = new BatteryOptimizeFragment();

        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.frmContainer, fragment);
        transaction.commit();
    } catch (Exception e){
        e.printStackTrace();
    }
    }

    public void optimizeEnd()
    {
        resultTitle = getResources().getString(R.string.battery_result_title);
        // Reports a fifth of the estimated time left as the gain: 7.5 hours gives 1.5, shown as 1
        // hour 30 minutes.
        int hour = (int)(timeRemaining * 0.2);
        int min = (int)((timeRemaining * 0.2 -hour) * 60);
        resultDesc = String.format(Locale.US, getResources().getString(R.string.battery_extended_format), hour, min);

        SharedData.setLastOptimizedTime(Constant.OPTIMIZE_BATTERY_SAVER);
        showResult();
    }
}
