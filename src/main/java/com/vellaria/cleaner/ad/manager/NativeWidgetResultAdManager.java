/*
 * Sets the inherited native ad logic to the widget result position with a Facebook and an AdMob
 * unit; requesting and caching are left to NativeBaseAdManager.
 */
package com.vellaria.cleaner.ad.manager;

import com.vellaria.cleaner.ad.base.NativeBaseAdManager;
import com.vellaria.cleaner.ad.data.AdConstant;

public class NativeWidgetResultAdManager extends NativeBaseAdManager {


    private static NativeWidgetResultAdManager instance = null;
    public static NativeWidgetResultAdManager instance() {
        if (instance == null) {
            synchronized (NativeWidgetResultAdManager.class) {
                instance = new NativeWidgetResultAdManager();
            }
        }
        return instance;
    }


    @Override
    protected void initData(){
        AD_POS = AdConstant.AD_POS_WIDGET_RESULT;
        AD_UNIT_FB = AdConstant.AD_UNIT_WIDGET_RESULT_FB;
        AD_UNIT_FB_ID = "YOUR_FB_NATIVE_WIDGET_RESULT_PLACEMENT_ID";
        // 1000 * 60 = 60000, one minute if read as milliseconds, the shortest window of these
        // managers, shared by both networks.
        FB_CATCH_TIME = 1000 * 60;

        AD_UNIT_AM = AdConstant.AD_UNIT_WIDGET_RESULT_AM;
        AD_UNIT_AM_ID = "YOUR_ADMOB_NATIVE_UNIT_ID";
        AM_CATCH_TIME = 1000 * 60;
    }

}
