/*
 * Native ad slot for the icon position that can show a Facebook or an AdMob native ad. init sets
 * the position and unit constants and creates one view per network. fetchAd and the three ad
 * getters all forward to the NativeMainIconAdManager singleton, so ads are loaded and held there,
 * not in this view. Each getter returns null both when the manager has no ad and when the call
 * throws, so callers get the same result in both cases.
 */
package com.vellaria.cleaner.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.ad.base.NativeBaseGroup;
import com.vellaria.cleaner.ad.data.AdConstant;
import com.vellaria.cleaner.ad.manager.NativeMainIconAdManager;

public class NativeMainIcon extends NativeBaseGroup {
    public NativeMainIcon(Context context) {
        super(context);
    }

    public NativeMainIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeMainIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        try {
            // These position and unit values are inherited fields that are assigned only here, so
            // they hold these values only after init has run.
            AD_POS = AdConstant.AD_POS_ICON;
            AD_UNIT_FB = AdConstant.AD_UNIT_ICON_FB;

            AD_UNIT_AM = AdConstant.AD_UNIT_ICON_AM;

            // Both network views are created up front, each with this view's context. Nothing in
            // this class picks which one is displayed.
            fbAdView = new NativeMainIconFb(getContext());
            amAdView = new NativeMainIconAm(getContext());

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is true, so the common layout is added as children of this group rather
            // than returned detached.
            inflater.inflate(R.layout.ad_pos_common, this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void fetchAd() {
        try {
            // Loading is left to the manager singleton, and any exception it throws is printed and
            // dropped.
            NativeMainIconAdManager.instance().fetchAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected NativeAd getFbAd() {
        NativeAd nativeAd = null;
        try {
            // A null result can mean either that no Facebook ad is ready or that the manager call
            // failed.
            nativeAd = NativeMainIconAdManager.instance().getFbAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nativeAd;
    }

    @Override
    protected NativeAppInstallAd getAmInstallAd() {
        NativeAppInstallAd nativeAppInstallAd = null;
        try {
            nativeAppInstallAd = NativeMainIconAdManager.instance().getAmInstallAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return nativeAppInstallAd;
    }

    @Override
    protected NativeContentAd getAmContentAd() {
        NativeContentAd nativeContentAd = null;
        try {
            nativeContentAd = NativeMainIconAdManager.instance().getAmContentAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nativeContentAd;
    }
}
