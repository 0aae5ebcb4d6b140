/*
 * Sets the inherited native ad logic to the result position with a Facebook and an AdMob unit; all
 * requesting and caching comes from NativeBaseAdManager.
 */
package com.vellaria.cleaner.ad.manager;

import com.vellaria.cleaner.ad.base.NativeBaseAdManager;
import com.vellaria.cleaner.ad.data.AdConstant;

public class NativeResultAdManager extends NativeBaseAdManager {


    private static NativeResultAdManager instance = null;
    public static NativeResultAdManager instance() {
        if (instance == null) {
            synchronized (NativeResultAdManager.class) {
                instance = new NativeResultAdManager();
            }
        }
        return instance;
    }


    @Override
    protected void initData(){
        AD_POS = AdConstant.AD_POS_RESULT;
        AD_UNIT_FB = AdConstant.AD_UNIT_RESULT_FB;
        AD_UNIT_FB_ID = "YOUR_FB_NATIVE_RESULT_PLACEMENT_ID";
        // 1000 * 60 * 3 = 180000, three minutes if read as milliseconds, the same for both
        // networks.
        FB_CATCH_TIME = 1000 * 60 * 3;

        AD_UNIT_AM = AdConstant.AD_UNIT_RESULT_AM;
        AD_UNIT_AM_ID = "YOUR_ADMOB_NATIVE_UNIT_ID";
        AM_CATCH_TIME = 1000 * 60 * 3;
    }

}
