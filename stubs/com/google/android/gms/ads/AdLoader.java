package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Stand-in for AdMob's com.google.android.gms.ads.AdLoader (native ads), with no network: each
 * loadAd answers later on the main looper with one local test ad whose headline names the unit id,
 * passed to the typed listener and then to AdListener.onAdLoaded. When both formats are asked for,
 * loads alternate between an app-install and a content ad.
 */
public class AdLoader {

    private final String adUnitId;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final AdListener adListener;
    private int loads = 0;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        installListener = builder.installListener;
        contentListener = builder.contentListener;
        adListener = builder.adListener;
    }

    /**
     * Unlike AdMob, the request is ignored, no load fails and the format follows the count: with
     * both listeners set, loads 0, 2, 4 give install ads and loads 1, 3 give content ads.
     */
    public void loadAd(AdRequest request) {
        final boolean install = installListener != null && (contentListener == null || loads % 2 == 0);
        loads++;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Runnable opened = new Runnable() {
                    @Override
                    public void run() {
                        adListener.onAdOpened();
                    }
                };
                String headline = "Test ad: " + adUnitId;
                if (install) {
                    installListener.onAppInstallAdLoaded(new NativeAppInstallAd(headline, opened));
                } else if (contentListener != null) {
                    contentListener.onContentAdLoaded(new NativeContentAd(headline, opened));
                }
                adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            installListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * Options are dropped here; AdMob applies them to the ads it returns.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
