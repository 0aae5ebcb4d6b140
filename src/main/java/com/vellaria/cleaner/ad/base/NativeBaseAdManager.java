/*
 * Keeps one native ad from each of two networks, Facebook Audience Network and AdMob, loaded and
 * cached for a single placement, and announces when one is ready over the default EventBus.
 * Subclasses set the placement and unit strings and the cache intervals in initData. The
 * constructor runs initData before building the AdMob loader, so the loader uses whatever
 * AD_UNIT_AM_ID initData set. requestAd preloads both networks without announcing anything.
 * fetchAd posts a cached-ad event at once when an ad is still fresh; otherwise it requests both
 * networks with the loaded flags set, so their callbacks post the event. Freshness is judged from
 * a per-unit timestamp in the app's shared preferences, written when a load succeeds.
 */
package com.vellaria.cleaner.ad.base;

import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.ad.data.AdConstant;
import com.vellaria.cleaner.ad.model.AdClickedMsgEventBus;
import com.vellaria.cleaner.ad.model.AdLoadedMsgEventBus;
import com.vellaria.cleaner.utils.Helper;

import org.greenrobot.eventbus.EventBus;

public abstract class NativeBaseAdManager {

    protected static final String TAG = "NativeAdManager";

    /**
     * Placement name copied into every posted event; listeners compare it with their own to ignore
     * other placements' events.
     */
    protected String AD_POS = "";

    /**
     * Facebook unit label, used as the log tag, the event unit and the preference key suffix.
     * AD_UNIT_FB_ID is the placement id passed to NativeAd, and FB_CATCH_TIME is the freshness
     * window in milliseconds passed to isInCache.
     */
    protected String AD_UNIT_FB = "";
    protected String AD_UNIT_FB_ID = "";
    protected long FB_CATCH_TIME = 0;

    /**
     * AdMob counterparts of the Facebook unit fields: label, ad unit id for the AdLoader, and
     * freshness window in milliseconds.
     */
    protected String AD_UNIT_AM = "";
    protected String AD_UNIT_AM_ID = "";
    protected long AM_CATCH_TIME = 0;

    protected NativeAd fbAd = null;
    /**
     * Set once loadAd has started and cleared by onError, onAdLoaded or a thrown exception; while
     * it is true, requestNewFbAd returns without loading.
     */
    protected Boolean isFbRequesting = false;

    protected AdLoader amAdLoader = null;
    protected NativeAppInstallAd amInstallAd = null;
    protected NativeContentAd amContentAd = null;
    protected Boolean isAmRequesting = false;
    /**
     * AdMob format that arrived last, taken from AdConstant; it is copied into every loaded event
     * so the AdMob view knows which of the two stored ads to show.
     */
    protected int amAdType = 0;

    /**
     * When true, the next successful load on that network posts a loaded event with
     * AD_LOADED_FROM_NEW. requestAd clears these flags, while fetchAd and the click handlers set
     * them.
     */
    protected boolean isNeedSendFbLoaded = false;
    protected boolean isNeedSendAmLoaded = false;

    /**
     * initData must run first because initAmAd reads AD_UNIT_AM_ID. A failure in either is only
     * printed, which can leave amAdLoader null, and then requestNewAmAd skips every request.
     */
    public NativeBaseAdManager() {
        try {
            initData();
            initAmAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void initData();

    /**
     * Builds one reusable AdLoader that accepts either app-install or content ads. Each format
     * callback stores its ad and records the format, and the shared listener tracks request state,
     * clicks and logging.
     */
    protected void initAmAd() {
        try {
            amAdLoader = new AdLoader.Builder(MyApp.context(), AD_UNIT_AM_ID)
                    .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                        @Override
                        public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                            amAdType = AdConstant.AD_AM_TYPE_INSTALL;
                            amInstallAd = nativeAppInstallAd;

                            // Posts only when the request came from fetchAd or a click; preloads
                            // started by requestAd stay silent.
                            if (isNeedSendAmLoaded) {
                                sendAdLoadedEvent(AD_UNIT_AM, AdConstant.AD_LOADED_FROM_NEW);
                            }
                        }
                    }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                        @Override
                        public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                            amAdType = AdConstant.AD_AM_TYPE_CONTENT;
                            amContentAd = nativeContentAd;

                            if (isNeedSendAmLoaded) {
                                sendAdLoadedEvent(AD_UNIT_AM, AdConstant.AD_LOADED_FROM_NEW);
                            }
                        }
                    }).withAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            try {
                                Log.e(AD_UNIT_AM, AdConstant.AD_CLOSE);
                                MyApp.sendEvent(AD_UNIT_AM, AdConstant.AD_CLOSE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            try {
                                // Clearing the flag lets the next requestNewAmAd start a new load.
                                isAmRequesting = false;

                                Log.e(AD_UNIT_AM, Helper.getAdmobErrorMsgByCode(errorCode));
                                MyApp.sendEvent(AD_UNIT_AM, Helper.getAdmobErrorMsgByCode(errorCode));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            // An open is treated as a click: listeners are told, then a forced
                            // reload with the loaded flag set replaces the used ad and posts it
                            // when it arrives.
                            try {
                                sendAdClickedEvent(AD_UNIT_AM);
                                isNeedSendAmLoaded = true;
                                requestNewAmAd(true);

                                Log.e(AD_UNIT_AM, AdConstant.AD_CLICK);
                                MyApp.sendEvent(AD_UNIT_AM, AdConstant.AD_CLICK);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                isAmRequesting = false;
                                // The timestamp is written here, so isInCache measures AdMob
                                // freshness from the last successful load.
                                setLastGetAdTime(AD_UNIT_AM);

                                Log.e(AD_UNIT_AM, AdConstant.AD_LOAD);
                                MyApp.sendEvent(AD_UNIT_AM, AdConstant.AD_LOAD);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).withNativeAdOptions(new NativeAdOptions.Builder()
                            // Methods in the NativeAdOptions.Builder class can be
                            // used here to specify individual options settings.
                            .setVideoOptions(new VideoOptions.Builder()
                                    .setStartMuted(true)
                                    .build())
                            .build())
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preloads both networks without posting loaded events, and does nothing while offline. Each
     * request method still skips when its ad is loaded and fresh, or when a request is already in
     * flight.
     */
    public void requestAd() {
        try {
            if (Helper.isNetWorkConnected(MyApp.context())) {
                isNeedSendFbLoaded = false;
                requestNewFbAd(false);
                isNeedSendAmLoaded = false;
                requestNewAmAd(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves a fresh cached ad first, Facebook before AdMob, and returns after the first match.
     * For example, with FB_CATCH_TIME 60000 and a Facebook load 30 seconds ago, 30000 < 60000, so
     * only the cached Facebook event is posted. At 90 seconds it falls through to the AdMob check
     * and then to new requests.
     */
    public void fetchAd() {
        try {
            if (Helper.isNetWorkConnected(MyApp.context())) {
                if (fbAd != null && fbAd.isAdLoaded()) {
                    boolean isInCache = isInCache(AD_UNIT_FB, FB_CATCH_TIME);
                    if (isInCache) {
                        sendAdLoadedEvent(AD_UNIT_FB, AdConstant.AD_LOADED_FROM_CACHE);
                        return;
                    }
                }

                if ((amInstallAd != null || amContentAd != null)) {
                    boolean isInCache = isInCache(AD_UNIT_AM, AM_CATCH_TIME);
                    if (isInCache) {
                        sendAdLoadedEvent(AD_UNIT_AM, AdConstant.AD_LOADED_FROM_CACHE);
                        return;
                    }
                }

                // Neither cached ad qualifies, so both networks are asked and each one that loads
                // posts its event; the group view decides which to show.
                isNeedSendFbLoaded = true;
                requestNewFbAd(false);
                isNeedSendAmLoaded = true;
                requestNewAmAd(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces fbAd when forced, when there is none, when it has not loaded, or when its last load
     * is older than FB_CATCH_TIME. A request already in flight overrides all of these, including
     * isForce.
     */
    protected void requestNewFbAd(boolean isForce) {
        try {
            if (isForce || fbAd == null
                    || (fbAd != null && !fbAd.isAdLoaded())
                    || !isInCache(AD_UNIT_FB, FB_CATCH_TIME)) {
                if (isFbRequesting) {
                    return;
                }
                // The new instance replaces the old one before loading, so getFbAd returns an
                // unloaded ad until onAdLoaded fires.
                fbAd = new NativeAd(MyApp.context(), AD_UNIT_FB_ID);

                fbAd.setAdListener(new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        try {
                            isFbRequesting = false;

                            Log.e(AD_UNIT_FB, adError.getErrorMessage());
                            MyApp.sendEvent(AD_UNIT_FB, adError.getErrorMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        try {
                            isFbRequesting = false;
                            setLastGetAdTime(AD_UNIT_FB);
                            if (isNeedSendFbLoaded) {
                                sendAdLoadedEvent(AD_UNIT_FB, AdConstant.AD_LOADED_FROM_NEW);
                            }

                            Log.e(AD_UNIT_FB, AdConstant.AD_LOAD);
                            MyApp.sendEvent(AD_UNIT_FB, AdConstant.AD_LOAD);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        try {
                            // The clicked event lets the group view show AdMob again; the forced
                            // load that follows posts a new Facebook ad when it is ready.
                            sendAdClickedEvent(AD_UNIT_FB);
                            isNeedSendFbLoaded = true;
                            requestNewFbAd(true);

                            Log.e(AD_UNIT_FB, AdConstant.AD_CLICK);
                            MyApp.sendEvent(AD_UNIT_FB, AdConstant.AD_CLICK);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Fires when the SDK counts an impression, so the show event is logged by
                        // the SDK's timing rather than when the view is attached.
                        Log.e(AD_UNIT_FB, AdConstant.AD_SHOW);
                        MyApp.sendEvent(AD_UNIT_FB, AdConstant.AD_SHOW);
                    }
                });
                // MediaCacheFlag.ALL asks the SDK to cache all of the ad's media as part of the
                // load.
                fbAd.loadAd(NativeAd.MediaCacheFlag.ALL);
                isFbRequesting = true;

                Log.e(AD_UNIT_FB, AdConstant.AD_REQUEST);
                MyApp.sendEvent(AD_UNIT_FB, AdConstant.AD_REQUEST);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the flag after a failure keeps later requests from being blocked.
            isFbRequesting = false;
        }
    }

    /**
     * Unlike the Facebook path, the in-flight check comes before the cache test and the same
     * loader is reused each time. The loaded ad replaces amInstallAd or amContentAd through the
     * format callbacks.
     */
    protected void requestNewAmAd(boolean isForce) {
        try {
            if (amAdLoader != null && !isAmRequesting) {
                if (isForce || (amInstallAd == null && amContentAd == null)
                        || !isInCache(AD_UNIT_AM, AM_CATCH_TIME)) {
                    amAdLoader.loadAd(new AdRequest.Builder().build());
                    isAmRequesting = true;

                    Log.e(AD_UNIT_AM, AdConstant.AD_REQUEST);
                    MyApp.sendEvent(AD_UNIT_AM, AdConstant.AD_REQUEST);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isAmRequesting = false;
        }
    }

    public NativeAd getFbAd() {
        return fbAd;
    }

    public NativeAppInstallAd getAmInstallAd() {
        return amInstallAd;
    }

    public NativeContentAd getAmContentAd() {
        return amContentAd;
    }

    /**
     * An ad counts as fresh when its stored timestamp is less than interval milliseconds old. With
     * no stored time, the default 0 makes the age equal to the whole clock value, so it is stale
     * for any realistic interval. An interval of 0 is never fresh, and read errors also count as
     * stale.
     */
    protected boolean isInCache(String unit, long interval) {
        try {
            long lastTime = MyApp.sharedPreferences().getLong("last_get_ad_time_" + unit, 0);
            if (System.currentTimeMillis() - lastTime < interval) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Records the current time as the unit's last successful load. apply updates the in-memory
     * preferences at once, so the next isInCache call sees the new value.
     */
    protected void setLastGetAdTime(String unit) {
        try {
            SharedPreferences.Editor editor = MyApp.sharedPreferences().edit();
            editor.putLong("last_get_ad_time_" + unit, System.currentTimeMillis());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * type says whether the ad came from the cache or a new load. amAdType is the manager's
     * current AdMob format, and it is included even in Facebook events.
     */
    protected void sendAdLoadedEvent(String unit, int type) {
        try {
            AdLoadedMsgEventBus eventBus = new AdLoadedMsgEventBus();
            eventBus.pos = AD_POS;
            eventBus.unit = unit;
            eventBus.type = type;
            eventBus.amAdType = amAdType;

            EventBus.getDefault().post(eventBus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The group view resets its Facebook priority when it receives this event for its placement.
     */
    protected void sendAdClickedEvent(String unit) {
        try {
            AdClickedMsgEventBus eventBus = new AdClickedMsgEventBus();
            eventBus.pos = AD_POS;
            eventBus.unit = unit;

            EventBus.getDefault().post(eventBus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
