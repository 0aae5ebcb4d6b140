package com.google.android.gms.ads.formats;

/**
 * Stand-in for AdMob's com.google.android.gms.ads.formats.NativeAppInstallAd: a local test ad with
 * an app icon.
 */
public class NativeAppInstallAd extends NativeAd {

    public NativeAppInstallAd(CharSequence headline, Runnable onTap) {
        super(headline, "Install", onTap);
    }

    public Image getIcon() {
        return icon;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
