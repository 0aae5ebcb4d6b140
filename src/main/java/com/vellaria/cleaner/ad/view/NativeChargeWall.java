/*
 * Binds the charge-screen ad slot to NativeChargeWallAdManager. init sets the placement and AdMob
 * unit, builds the AdMob renderer and inflates the shared slot layout into this group. fetchAd and
 * the three getters forward to the manager's singleton, and each one catches and prints any
 * exception, so a getter returns null instead of throwing.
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
import com.vellaria.cleaner.ad.manager.NativeChargeWallAdManager;

public class NativeChargeWall extends NativeBaseGroup {
    public NativeChargeWall(Context context) {
        super(context);
    }

    public NativeChargeWall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeChargeWall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Assigns no Facebook unit and no Facebook view, unlike the lock-screen slot; only the AdMob
     * renderer is created here.
     */
    @Override
    protected void init() {
        try {
            AD_POS = AdConstant.AD_POS_CHARGE;
            AD_UNIT_AM = AdConstant.AD_UNIT_CHARGE_WALL_AM;

            amAdView = new NativeChargeWallAm(getContext());

            //添加广告布局
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With attachToRoot set to true, the inflated layout is added as children of this
            // group rather than returned as a detached tree.
            inflater.inflate(R.layout.ad_pos_common, this,true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loading is handed entirely to the manager; a failure is only printed.
     */
    @Override
    public void fetchAd() {
        try {
            NativeChargeWallAdManager.instance().fetchAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when the manager holds no ad and when the lookup throws.
     */
    @Override
    protected NativeAd getFbAd() {
        NativeAd nativeAd = null;
        try {
            nativeAd = NativeChargeWallAdManager.instance().getFbAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nativeAd;
    }

    @Override
    protected NativeAppInstallAd getAmInstallAd() {
        NativeAppInstallAd nativeAd = null;
        try {
            nativeAd = NativeChargeWallAdManager.instance().getAmInstallAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nativeAd;
    }

    @Override
    protected NativeContentAd getAmContentAd() {
        NativeContentAd nativeAd = null;
        try {
            nativeAd = NativeChargeWallAdManager.instance().getAmContentAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nativeAd;
    }
}
