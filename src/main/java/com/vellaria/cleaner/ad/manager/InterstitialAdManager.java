/*
 * Keeps one Facebook and one AdMob interstitial for the whole app, preloads both, and shows
 * whichever is ready, preferring Facebook. The constructor builds both ads and attaches listeners
 * that turn SDK callbacks into MyApp.sendEvent reports under AD_UNIT_INTER_FB or AD_UNIT_INTER_AM.
 * Callers call requestInterstitialAd ahead of time, then canShow and showInterstitialAd. Showing
 * needs a network connection and a false SharedData.isJustAlertAd, and records
 * SharedData.setLastAlertAdTime. Nothing here reloads an ad after a show; the next load starts
 * only when requestInterstitialAd is called again.
 */
package com.vellaria.cleaner.ad.manager;

import android.content.res.Resources;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.ad.data.AdConstant;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.utils.Helper;

public class InterstitialAdManager  {


    private static final String TAG = "InterstitialAdManager";

    /**
     * Both ads are created once in initAd and then reused; one or both stay null if construction
     * throws before assignment, so every method checks for null first.
     */
    private InterstitialAd fbInterstitialAd;
    private com.google.android.gms.ads.InterstitialAd mobInterstitialAd;

    private static InterstitialAdManager instance = null;
    /**
     * Returns the shared instance and creates it on the first call, while the field is still null,
     * so both ads and their listeners are built once.
     */
    public static InterstitialAdManager instance() {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                instance = new InterstitialAdManager();
            }
        }
        return instance;
    }

    /**
     * Exceptions from initAd are printed and swallowed, so the object is still created, possibly
     * with null ad fields.
     */
    public InterstitialAdManager() {
        try {
            initAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initAd() {
        try {
            // The Facebook placement comes from this literal, not from
            // AdConstant.AD_UNIT_INTER_FB_ID.
            fbInterstitialAd = new InterstitialAd(MyApp.context(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
            fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    MyApp.sendEvent(AdConstant.AD_UNIT_INTER_FB, AdConstant.AD_SHOW);
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    MyApp.sendEvent(AdConstant.AD_UNIT_INTER_FB, AdConstant.AD_CLOSE);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // The reported action is the SDK's error message text rather than AD_ERROR, so
                    // each distinct message appears as its own action.
                    Log.e(AdConstant.AD_UNIT_INTER_FB, adError.getErrorMessage());
                    MyApp.sendEvent(AdConstant.AD_UNIT_INTER_FB, adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e(AdConstant.AD_UNIT_INTER_FB, AdConstant.AD_LOAD);
                    MyApp.sendEvent(AdConstant.AD_UNIT_INTER_FB, AdConstant.AD_LOAD);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    MyApp.sendEvent(AdConstant.AD_UNIT_INTER_FB, AdConstant.AD_CLICK);
                }

                // Impression logging sends the same AD_SHOW and AD_SHOW_FB pair that
                // showInterstitialAd sends after show(), and onInterstitialDisplayed also sends
                // AD_SHOW, so one Facebook display can produce several show events.
                @Override
                public void onLoggingImpression(Ad ad) {
                    MyApp.sendEvent(AdConstant.AD_UNIT_INTER_FB, AdConstant.AD_SHOW);
                    MyApp.sendEvent(AdConstant.AD_POS_INTERSTITIAL, AdConstant.AD_SHOW_FB);
                }
            });

            mobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(MyApp.context());
            mobInterstitialAd.setAdUnitId(AdConstant.AD_UNIT_INTER_AM_ID);
            mobInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    MyApp.sendEvent(AdConstant.AD_UNIT_INTER_AM, AdConstant.AD_CLOSE);
                    super.onAdClosed();
                }

                @Override
                public void onAdLoaded() {
                    Log.e(AdConstant.AD_UNIT_INTER_AM, AdConstant.AD_LOAD);
                    MyApp.sendEvent(AdConstant.AD_UNIT_INTER_AM, AdConstant.AD_LOAD);
                    super.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    MyApp.sendEvent(AdConstant.AD_UNIT_INTER_AM, AdConstant.AD_CLICK);
                    super.onAdOpened();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Helper.getAdmobErrorMsgByCode turns the numeric code into text, which is
                    // both logged and sent as the event action.
                    Log.e(AdConstant.AD_UNIT_INTER_AM, Helper.getAdmobErrorMsgByCode(errorCode));

                    MyApp.sendEvent(AdConstant.AD_UNIT_INTER_AM, Helper.getAdmobErrorMsgByCode(errorCode));
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a load, AdMob first and then Facebook, for each network whose ad is not already
     * loaded, so both can load at once. An ad that is loaded but not yet shown is left in place,
     * so repeated calls do not discard it. With no network nothing is requested and no event is
     * sent.
     */
    public void requestInterstitialAd() {
        if (Helper.isNetWorkConnected(MyApp.context())) {

            if (mobInterstitialAd != null && !mobInterstitialAd.isLoaded()) {
                try {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mobInterstitialAd.loadAd(adRequest);
                    Log.e(AdConstant.AD_UNIT_INTER_AM, AdConstant.AD_REQUEST);
                    MyApp.sendEvent(AdConstant.AD_UNIT_INTER_AM, AdConstant.AD_REQUEST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //Fb
            if(fbInterstitialAd!=null&& !fbInterstitialAd.isAdLoaded()){
                try {
                    fbInterstitialAd.loadAd();
                    Log.e(AdConstant.AD_UNIT_INTER_FB, AdConstant.AD_REQUEST);
                    MyApp.sendEvent(AdConstant.AD_UNIT_INTER_FB, AdConstant.AD_REQUEST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true only when the network is up, isJustAlertAd is false and at least one ad is
     * loaded; it checks Facebook first, but either ad is enough. An SDK exception leaves the
     * result false.
     */
    public boolean canShow() {
        boolean hasInCache = false;
        if (Helper.isNetWorkConnected(MyApp.context())) {
            if (!SharedData.isJustAlertAd()) {
                try {
                    if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                        hasInCache = true;
                    } else if (mobInterstitialAd != null && mobInterstitialAd.isLoaded()) {
                        hasInCache = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return hasInCache;
    }

    /**
     * Uses the same order as canShow: the Facebook ad if loaded, otherwise the AdMob ad. Offline
     * it reports no_network and returns; when isJustAlertAd is true it returns without reporting;
     * with neither ad loaded it reports no_fill. setLastAlertAdTime runs only after a show() call
     * returns.
     */
    public void showInterstitialAd(){
        if(!Helper.isNetWorkConnected(MyApp.context())){
            Log.e(AdConstant.AD_POS_INTERSTITIAL, AdConstant.AD_NO_NETWORK);
            MyApp.sendEvent(AdConstant.AD_POS_INTERSTITIAL, AdConstant.AD_NO_NETWORK);
            return;
        }
        if(!SharedData.isJustAlertAd()){
            try {
                //Fb
                if(fbInterstitialAd!=null&& fbInterstitialAd.isAdLoaded()){
                    fbInterstitialAd.show();
                    MyApp.sendEvent(AdConstant.AD_UNIT_INTER_FB, AdConstant.AD_SHOW);
                    MyApp.sendEvent(AdConstant.AD_POS_INTERSTITIAL, AdConstant.AD_SHOW_FB);

                    SharedData.setLastAlertAdTime();
                } else if(mobInterstitialAd!=null&&mobInterstitialAd.isLoaded()){
                    mobInterstitialAd.show();
                    MyApp.sendEvent(AdConstant.AD_UNIT_INTER_AM, AdConstant.AD_SHOW);
                    MyApp.sendEvent(AdConstant.AD_POS_INTERSTITIAL, AdConstant.AD_SHOW_AM);

                    SharedData.setLastAlertAdTime();
                }else{
                    Log.e(AdConstant.AD_POS_INTERSTITIAL, AdConstant.AD_NO_FILL);
                    MyApp.sendEvent(AdConstant.AD_POS_INTERSTITIAL, AdConstant.AD_NO_FILL);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
