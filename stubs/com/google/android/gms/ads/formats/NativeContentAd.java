package com.google.android.gms.ads.formats;

/**
 * Stand-in for AdMob's com.google.android.gms.ads.formats.NativeContentAd: a local test ad with an
 * advertiser logo.
 */
public class NativeContentAd extends NativeAd {

    public NativeContentAd(CharSequence headline, Runnable onTap) {
        super(headline, "Open", onTap);
    }

    public Image getLogo() {
        return icon;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
