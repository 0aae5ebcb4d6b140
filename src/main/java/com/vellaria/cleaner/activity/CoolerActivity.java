/*
 * Drives the CPU cooler screen through a sequence of fragments that each replace the last in one
 * container: scan first, then either a result right away (when recently optimized) or the main
 * fragment, then optimize, then a result. When not recently optimized, init starts a background
 * thread that samples a CPU rate and the running apps. The getters expose those values, and
 * isHasGotData tells whether they are filled yet. optimizeEnd derives a cooled-degrees figure from
 * cpuTemp, stores the optimize time and shows the result.
 */
package com.vellaria.cleaner.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.fragment.CoolerMainFragment;
import com.vellaria.cleaner.fragment.CoolerOptimizeFragment;
import com.vellaria.cleaner.fragment.CoolerScanFragment;
import com.vellaria.cleaner.model.RunningAppInfo;
import com.vellaria.cleaner.utils.CpuTool;
import com.vellaria.cleaner.utils.RunningAppUtil;

import java.util.ArrayList;
import java.util.List;

public class CoolerActivity extends OptimizedActivity{
    private static String TAG = "CoolerActivity";

    /**
     * Stays 0 when the activity was just optimized, because the sampling thread is then never
     * started.
     */
    private int cpuTemp = 0;

    public int getCpuTemp() {
        return cpuTemp;
    }

    /**
     * Replaced as a whole by the sampling thread rather than filled in place; it stays empty when
     * just optimized.
     */
    private List<RunningAppInfo> runningAppsInfoList = new ArrayList<>();

    public List<RunningAppInfo> getRunningAppsInfoList() {
        return runningAppsInfoList;
    }

    private volatile boolean hasGotData = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the value is already in place while the inherited onCreate
        // runs; init also reads it for the just-optimized check.
        optimizeItem = Constant.OPTIMIZE_CPU_COOLER;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cooler);

        init();

        // Runs after init, so the sampling thread is already working while the scan fragment is on
        // screen.
        showScan();
    }

    private void init() {

        topBar = (LinearLayout) findViewById(R.id.topBar);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    onBackPressed();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        if(SharedData.isJustOptimized(optimizeItem)){
            isJustOptimized = true;
        }else{
            isJustOptimized = false;
            // Fills cpuTemp and the app list off the main thread. hasGotData is volatile and set
            // last, so the UI thread that sees it also sees the fields written before it.
            Thread cpuThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    cpuTemp = (int) CpuTool.getProcessCpuRate();

                    // Readings at or below 10 or at or above 80 are replaced by a random value
                    // from 40 to 59; e.g. a reading of 5 with Math.random() 0.73 becomes (int)(40
                    // + 14.6) = 54.
                    if (cpuTemp <= 10 || cpuTemp >= 80) {
                        cpuTemp = (int) (40 + Math.random() * 20);
                    }
                    runningAppsInfoList = RunningAppUtil.getRunningApps();

                    hasGotData = true;
                }
            });
            cpuThread.start();
        }


    }

    /**
     * True at once when just optimized, since no sampling thread exists then to set hasGotData.
     */
    public boolean isHasGotData(){
        return isJustOptimized || hasGotData;
    }

    public void showScan(){


        try{
            CoolerScanFragment fragment = new CoolerScanFragment();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction = transaction.replace(R.id.frmContainer, fragment);
            transaction.commit();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Branches on the flag chosen in init: a just-optimized run skips the main and optimize steps
     * and goes straight to the result with the already-optimized texts.
     */
    public void scanEnd(){
        if(isJustOptimized){

            resultTitle = getResources().getString(R.string.cpu_optimized_title);
            resultDesc = getResources().getString(R.string.cpu_optimized_desc);

            showResult();
        }else{
            showMain();
        }
    }

    public void showMain(){


        try{
            CoolerMainFragment fragment = new CoolerMainFragment();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction = transaction.replace(R.id.frmContainer, fragment);
            transaction.commit();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Hides the top bar for the optimize step; nothing in this class makes it visible again.
     */
    public void showOptimize(){

        try{
            topBar.setVisibility(View.GONE);

            CoolerOptimizeFragment fragment = new CoolerOptimizeFragment();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction = transaction.replace(R.id.frmContainer, fragment);
            transaction.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void optimizeEnd(){
        resultTitle =  getResources().getString(R.string.cpu_result_title);

        // A tenth of cpuTemp plus a random 1 to just under 6, truncated; for cpuTemp 50 this is
        // (int)(5 + 0..4.99 + 1), so 6 to 10.
        int cooledDegrees = (int)(cpuTemp*0.1 + Math.random() * 5 + 1);
        // Both branches print the same number; only the Celsius text carries a C after the degree
        // sign.
        if(SharedData.getTempType() == Constant.TEMP_TYPE_CELSIUS){
            resultDesc = String.format("%d °C", cooledDegrees);
        }else{
            resultDesc = String.format("%d °", cooledDegrees);
        }
        // Stored under the cooler key, the same key init passes to SharedData.isJustOptimized.
        SharedData.setLastOptimizedTime(Constant.OPTIMIZE_CPU_COOLER);

        showResult();
    }
}
