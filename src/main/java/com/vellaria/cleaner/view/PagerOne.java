/*
 * Main-screen pager page with two arc gauges, one for RAM use and one for storage use. initData
 * waits 500 ms and then calls fillData, which computes each percentage and starts two Timers; each
 * timer moves its gauge up by 1 on the UI thread every 20 ms until the gauge reaches the target.
 * destroy cancels both timers and must be called when the page goes away.
 */
package com.vellaria.cleaner.view;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.model.StorageInfo;
import com.vellaria.cleaner.utils.Helper;

import java.util.Timer;
import java.util.TimerTask;

public class PagerOne extends BasePager {

    private TextView txtStorageCapacity;
    private ArcProgress storageArcProgress;
    private ArcProgress ramArcProgress;

    public PagerOne(Activity activity) {
        super(activity);
    }

    @Override
    public View initView() {
        view = View.inflate(MyApp.context(), R.layout.main_pager_one, null);
        storageArcProgress = (ArcProgress) view.findViewById(R.id.storageArcProgress);
        storageArcProgress.setBottomText(MyApp.context().getString(R.string.storage_arc_progress_title));
        txtStorageCapacity = (TextView) view.findViewById(R.id.txtStorageCapacity);
        ramArcProgress = (ArcProgress) view.findViewById(R.id.ramArcProgress);
        ramArcProgress.setBottomText(MyApp.context().getString(R.string.ram_arc_progress_title));
        return view;
    }

    @Override
    public void initData() {
        // The Handler is created on the calling thread, so fillData runs on that thread's looper
        // 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    fillData();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        },500);

    }

    private Timer ramProgressTimer,storageProgressTimer;

    private void fillData() {

        ramProgressTimer = null;
        storageProgressTimer = null;
        ramProgressTimer = new Timer();
        storageProgressTimer = new Timer();
        long mRamAvail = Helper.getAvailMemory(MyApp.context());
        long mRamTotal = Helper.getTotalMemory(MyApp.context());
        // Used share of RAM: for example, 4000 MB total with 1000 MB available gives 3000/4000 ×
        // 100 = 75.
        final double percentRam = ((double) (mRamTotal-mRamAvail)/(double)mRamTotal)*100;
        ramArcProgress.setProgress(0);
        // Starts after 50 ms and ticks every 20 ms; reaching 75 takes 75 ticks, about 1.5 s. The
        // timer cancels itself once the truncated target is reached.
        ramProgressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(ramArcProgress.getProgress()>= (int) percentRam){
                            ramProgressTimer.cancel();
                        }else{
                            ramArcProgress.setProgress(ramArcProgress.getProgress()+1);
                        }
                    }
                });
            }
        },50,20);

        //storage
        StorageInfo mSDCardInfo = Helper.getSDCardInfo();
        StorageInfo mSystemInfo = Helper.getSystemSpaceInfo(MyApp.context());

        long availBytes = 0;
        long totalBytes = 0;
        // With SD card info, free and total space are the sums of SD and system storage; without
        // it, only system space is used.
        if (mSDCardInfo != null) {
            availBytes = mSDCardInfo.free + mSystemInfo.free;
            totalBytes = mSDCardInfo.total + mSystemInfo.total;
        } else {
            availBytes = mSystemInfo.free;
            totalBytes = mSystemInfo.total;
        }
        long usedBytes = totalBytes-availBytes;
        // After a recent junk-files optimization the used figure is shown 10% lower: for example,
        // 50 GB used becomes 45 GB, so 45 of 100 GB reads as 45%.
        if(SharedData.isJustOptimized(Constant.OPTIMIZE_JUNK_FILES)){
            usedBytes = (long)(usedBytes*0.9);
        }
        final double percentStore = ((double)usedBytes/(double)totalBytes)*100;

        // The label shows the same adjusted used size as the gauge, over the total size.
        txtStorageCapacity.setText(Helper.convertStorage(usedBytes)+ "/" +Helper.convertStorage(totalBytes));
        storageArcProgress.setProgress(0);
        storageProgressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(storageArcProgress.getProgress()>= (int) percentStore){
                            storageProgressTimer.cancel();
                        }else{
                            storageArcProgress.setProgress(storageArcProgress.getProgress()+1);
                        }
                    }
                });

            }
        },50,20);
    }


    /**
     * Stops both gauge animations. Each timer is cancelled only if fillData has created it.
     */
    public void destroy(){
       try{
           if(ramProgressTimer!=null){
               ramProgressTimer.cancel();
           }
           if(storageProgressTimer!=null){
               storageProgressTimer.cancel();
           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }
}
