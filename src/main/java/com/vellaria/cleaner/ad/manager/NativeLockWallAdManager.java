/*
 * Sets the inherited native ad logic to the app lock position with both a Facebook and an AdMob
 * unit; requesting and caching are left to NativeBaseAdManager.
 */
package com.vellaria.cleaner.ad.manager;

import com.vellaria.cleaner.ad.base.NativeBaseAdManager;
import com.vellaria.cleaner.ad.data.AdConstant;

public class NativeLockWallAdManager extends NativeBaseAdManager {


    private static NativeLockWallAdManager instance = null;
    public static NativeLockWallAdManager instance() {
        if (instance == null) {
            synchronized (NativeLockWallAdManager.class) {
                instance = new NativeLockWallAdManager();
            }
        }
        return instance;
    }


    @Override
    protected void initData(){
        AD_POS = AdConstant.AD_POS_APP_LOCK;
        AD_UNIT_FB = AdConstant.AD_UNIT_APP_LOCK_FB;
        AD_UNIT_FB_ID = "YOUR_FB_LOCK_WALL_PLACEMENT_ID";
        // 1000 * 60 * 12 = 720000, twelve minutes if read as milliseconds, the longest window of
        // these managers, used for both networks.
        FB_CATCH_TIME = 1000 * 60 * 12;

        AD_UNIT_AM = AdConstant.AD_UNIT_APP_LOCK_AM;
        AD_UNIT_AM_ID = "YOUR_ADMOB_NATIVE_UNIT_ID";
        AM_CATCH_TIME = 1000 * 60 * 12;
    }

}
