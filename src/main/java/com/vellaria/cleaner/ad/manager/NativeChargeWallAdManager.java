/*
 * Points the inherited native ad logic at the charge position, with only an AdMob unit and no
 * Facebook unit set. It overrides requestAd and fetchAd so that both work on AdMob alone.
 */
package com.vellaria.cleaner.ad.manager;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.ad.base.NativeBaseAdManager;
import com.vellaria.cleaner.ad.data.AdConstant;
import com.vellaria.cleaner.utils.Helper;

public class NativeChargeWallAdManager extends NativeBaseAdManager {


    private static NativeChargeWallAdManager instance = null;
    public static NativeChargeWallAdManager instance() {
        if (instance == null) {
            synchronized (NativeChargeWallAdManager.class) {
                instance = new NativeChargeWallAdManager();
            }
        }
        return instance;
    }


    @Override
    protected void initData(){
        AD_POS = AdConstant.AD_POS_CHARGE;
        AD_UNIT_AM = AdConstant.AD_UNIT_CHARGE_WALL_AM;
        AD_UNIT_AM_ID = "YOUR_ADMOB_CHARGE_UNIT_ID";
        // 1000 * 60 * 3 = 180000, three minutes if read as milliseconds; fetchAd passes it to
        // isInCache for the stored AdMob ad.
        AM_CATCH_TIME = 1000 * 60 * 3;
    }

    @Override
    public void requestAd() {

        try {
            if (Helper.isNetWorkConnected(MyApp.context())) {
                isNeedSendAmLoaded = false;
                requestNewAmAd(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchAd() {
        try {
            if (Helper.isNetWorkConnected(MyApp.context())) {
                boolean hasInCache = false;
                if (amInstallAd != null || amContentAd != null) {
                    hasInCache = isInCache(AD_UNIT_AM, AM_CATCH_TIME);
                    if (hasInCache) {
                        sendAdLoadedEvent(AD_UNIT_AM, AdConstant.AD_LOADED_FROM_CACHE);
                        return;
                    }
                }

                if (!hasInCache) {
                    isNeedSendAmLoaded = true;
                    requestNewAmAd(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
