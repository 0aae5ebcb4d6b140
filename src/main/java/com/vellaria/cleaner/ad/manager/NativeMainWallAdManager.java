/*
 * Sets the inherited native ad logic to the main wall position with Facebook and AdMob units;
 * requesting and caching stay with NativeBaseAdManager.
 */
package com.vellaria.cleaner.ad.manager;

import com.vellaria.cleaner.ad.base.NativeBaseAdManager;
import com.vellaria.cleaner.ad.data.AdConstant;

public class NativeMainWallAdManager extends NativeBaseAdManager {


    private static NativeMainWallAdManager instance = null;
    public static NativeMainWallAdManager instance() {
        if (instance == null) {
            synchronized (NativeMainWallAdManager.class) {
                instance = new NativeMainWallAdManager();
            }
        }
        return instance;
    }


    @Override
    protected void initData(){
        AD_POS = AdConstant.AD_POS_WALL;
        AD_UNIT_FB = AdConstant.AD_UNIT_WALL_FB;
        AD_UNIT_FB_ID = "YOUR_FB_MAIN_WALL_PLACEMENT_ID";
        // 1000 * 60 * 3 = 180000, three minutes if read as milliseconds; AM_CATCH_TIME below uses
        // the same value.
        FB_CATCH_TIME = 1000 * 60 * 3;

        AD_UNIT_AM = AdConstant.AD_UNIT_WALL_AM;
        AD_UNIT_AM_ID = "YOUR_ADMOB_NATIVE_UNIT_ID";
        AM_CATCH_TIME = 1000 * 60 * 3;
    }



}
