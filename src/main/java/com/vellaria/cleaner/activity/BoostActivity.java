/*
 * Runs the phone booster screen with the same fragment sequence as the battery screen: scan, then
 * either the result or the main fragment, then optimize and a final result. Unless SharedData
 * reports the item as just optimized, a background thread loads the running apps with their sizes
 * into listApps. isHasGotData reports when that list is ready.
 */
package com.vellaria.cleaner.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.fragment.BoostMainFragment;
import com.vellaria.cleaner.fragment.BoostOptimizeFragment;
import com.vellaria.cleaner.fragment.BoostScanFragment;
import com.vellaria.cleaner.model.CleanItemInfo;
import com.vellaria.cleaner.utils.RunningAppUtil;

import java.util.ArrayList;
import java.util.List;

public class BoostActivity extends OptimizedActivity
{
    private static String TAG = "BoostActivity";
    /**
     * Volatile flag set after listApps is assigned, so a reader that sees true also sees the
     * loaded list.
     */
    private volatile boolean hasGotData = false;
    /**
     * Package-private and initially empty; getListApps returns the current list, which stays empty
     * until the loader assigns it.
     */
    List<CleanItemInfo> listApps = new ArrayList<>();
    public List<CleanItemInfo> getListApps() {
        return listApps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Assigned before super.onCreate so the superclass's onCreate sees the booster item.
        optimizeItem = Constant.OPTIMIZE_PHONE_BOOSTER;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_boost);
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
        // Loading is skipped entirely when just optimized, which leaves listApps empty.
        if (SharedData.isJustOptimized(optimizeItem)){
            isJustOptimized = true;
        } else {
            isJustOptimized = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    listApps = RunningAppUtil.getRunningAppsWithSize();
                    hasGotData = true;
                }
            }).start();
        }
    }
    /**
     * Returns true at once when just optimized, because no loader thread runs then.
     */
    public boolean isHasGotData(){
        if (isJustOptimized) return true;
        return hasGotData;
    }

    public void showScan()
    {
    try {
        Fragment fragment = new BoostScanFragment();

        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.frmContainer, fragment);
        transaction.commit();
    } catch (Exception e){
        e.printStackTrace();
    }
    }
    /**
     * After the scan, goes to the already-optimized result text or to the main fragment.
     */
    public void scanEnd(){
        if (isJustOptimized){
            resultTitle = getResources().getString(R.string.boost_optimized_title);
            resultDesc = getResources().getString(R.string.boost_optimized_desc);
            showResult();
        } else{
            showMain();
        }
    }
    public void showMain()
    {
        try {
            Fragment fragment = new BoostMainFragment();

            FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.frmContainer, fragment);
            transaction.commit();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showOptimize()
    {
    try {
        // Hides the top bar before swapping in the optimize fragment; nothing in this class makes
        // it visible again.
        topBar.setVisibility(View.GONE);
        Fragment fragment = new BoostOptimizeFragment();

        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.frmContainer, fragment);
        transaction.commit();
    } catch (Exception e){
        e.printStackTrace();
    }
    }

    /**
     * Only the title is set here, so resultDesc keeps whatever value it held; the optimization
     * time is recorded before the result shows.
     */
    public void optimizeEnd()
    {
        resultTitle = getResources().getString(R.string.boost_result_title);
        SharedData.setLastOptimizedTime(Constant.OPTIMIZE_PHONE_BOOSTER);
        showResult();
    }
}
