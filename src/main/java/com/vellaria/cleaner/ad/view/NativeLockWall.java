/*
 * Binds the app-lock ad slot to NativeLockWallAdManager. init sets the placement plus both the
 * Facebook and AdMob units, creates one renderer per network and inflates the shared slot layout
 * into this group. fetchAd and the three getters forward to the manager's singleton, each catching
 * and printing any exception so that a getter returns null rather than throwing.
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
import com.vellaria.cleaner.ad.manager.NativeLockWallAdManager;

public class NativeLockWall extends NativeBaseGroup {
    public NativeLockWall(Context context) {
        super(context);
    }

    public NativeLockWall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeLockWall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The assignments run before the inflation; if any step throws, the later steps are skipped
     * and only the stack trace is printed.
     */
    @Override
    protected void init() {
        try {
            AD_POS = AdConstant.AD_POS_APP_LOCK;
            AD_UNIT_FB = AdConstant.AD_UNIT_APP_LOCK_FB;
            AD_UNIT_AM = AdConstant.AD_UNIT_APP_LOCK_AM;

            // Both renderers are built here: NativeLockWallFb inflates its layout into itself,
            // whereas NativeLockWallAm keeps two detached layouts, one per AdMob ad shape.
            fbAdView = new NativeLockWallFb(getContext());
            amAdView = new NativeLockWallAm(getContext());

            //添加广告布局
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot true makes the common layout children of this group.
            inflater.inflate(R.layout.ad_pos_common, this,true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchAd() {
        try {
            NativeLockWallAdManager.instance().fetchAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null means either that no ad is cached or that the lookup threw.
     */
    @Override
    protected NativeAd getFbAd() {
        NativeAd nativeAd = null;
        try {
            nativeAd = NativeLockWallAdManager.instance().getFbAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nativeAd;
    }

    @Override
    protected NativeAppInstallAd getAmInstallAd() {
        NativeAppInstallAd nativeAd = null;
        try {
            nativeAd = NativeLockWallAdManager.instance().getAmInstallAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nativeAd;
    }

    @Override
    protected NativeContentAd getAmContentAd() {
        NativeContentAd nativeAd = null;
        try {
            nativeAd = NativeLockWallAdManager.instance().getAmContentAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nativeAd;
    }
}
