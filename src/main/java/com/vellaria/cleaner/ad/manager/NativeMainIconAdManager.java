/*
 * Sets the inherited native ad logic to the main icon position with a Facebook and an AdMob unit;
 * all requesting and caching comes from NativeBaseAdManager.
 */
package com.vellaria.cleaner.ad.manager;

import com.vellaria.cleaner.ad.base.NativeBaseAdManager;
import com.vellaria.cleaner.ad.data.AdConstant;

public class NativeMainIconAdManager extends NativeBaseAdManager {


    private static NativeMainIconAdManager instance = null;
    public static NativeMainIconAdManager instance() {
        if (instance == null) {
            synchronized (NativeMainIconAdManager.class) {
                instance = new NativeMainIconAdManager();
            }
        }
        return instance;
    }


    @Override
    protected void initData(){
        AD_POS = AdConstant.AD_POS_ICON;
        AD_UNIT_FB = AdConstant.AD_UNIT_ICON_FB;
        AD_UNIT_FB_ID = "YOUR_FB_MAIN_ICON_PLACEMENT_ID";
        // 1000 * 60 * 3 = 180000, three minutes if read as milliseconds, and the same value for
        // both networks.
        FB_CATCH_TIME = 1000 * 60 * 3;

        AD_UNIT_AM = AdConstant.AD_UNIT_ICON_AM;
        AD_UNIT_AM_ID = "YOUR_ADMOB_NATIVE_UNIT_ID";
        AM_CATCH_TIME = 1000 * 60 * 3;
    }

}
