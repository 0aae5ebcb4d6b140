/*
 * Native ad slot for the wall position that can show a Facebook or an AdMob native ad. init fills
 * the inherited position and unit fields with the wall constants and creates a wall view for each
 * network. Loading and ad lookup are delegated to the NativeMainWallAdManager singleton. Every
 * getter catches failures and returns null, so a failed call looks the same to callers as an empty
 * manager.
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
import com.vellaria.cleaner.ad.manager.NativeMainWallAdManager;

public class NativeMainWall extends NativeBaseGroup {
    public NativeMainWall(Context context) {
        super(context);
    }

    public NativeMainWall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeMainWall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        try {
            // These are the wall values of the inherited fields that the icon slot sets to its own
            // constants.
            AD_POS = AdConstant.AD_POS_WALL;
            AD_UNIT_FB = AdConstant.AD_UNIT_WALL_FB;

            AD_UNIT_AM = AdConstant.AD_UNIT_WALL_AM;

            fbAdView = new NativeMainWallFb(getContext());
            // The wall views differ from the icon views by adding a body and a large image sized
            // in their initView.
            amAdView = new NativeMainWallAm(getContext());

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The same common position layout as the icon slot is attached to this group.
            inflater.inflate(R.layout.ad_pos_common, this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void fetchAd() {
        try {
            // Fetching happens in the manager singleton. This method only forwards the call and
            // swallows any exception.
            NativeMainWallAdManager.instance().fetchAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected NativeAd getFbAd() {
        NativeAd nativeAd = null;
        try {
            nativeAd = NativeMainWallAdManager.instance().getFbAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nativeAd;
    }

    @Override
    protected NativeAppInstallAd getAmInstallAd() {
        NativeAppInstallAd nativeAppInstallAd = null;
        try {
            nativeAppInstallAd = NativeMainWallAdManager.instance().getAmInstallAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return nativeAppInstallAd;
    }

    @Override
    protected NativeContentAd getAmContentAd() {
        NativeContentAd nativeContentAd = null;
        try {
            // Returns null when the manager has no content ad or the call throws.
            nativeContentAd = NativeMainWallAdManager.instance().getAmContentAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nativeContentAd;
    }

}
