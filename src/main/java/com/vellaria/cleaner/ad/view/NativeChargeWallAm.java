/*
 * Renders AdMob native ads for the charge-screen slot in two shapes, app-install and content.
 * initView inflates one detached layout per shape and computes an image size from the screen
 * width. The fill methods read the ad objects and views held by NativeBaseAm, resize the main
 * image to that size, tell the SDK view which child shows each asset, copy the assets in and bind
 * the ad last. Each step runs inside a try block, so an exception is printed and the remaining
 * steps of that call are skipped.
 */
package com.vellaria.cleaner.ad.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.ad.base.NativeBaseAm;
import com.vellaria.cleaner.utils.Helper;

import java.util.List;

public class NativeChargeWallAm extends NativeBaseAm {
    public NativeChargeWallAm(@NonNull Context context) {
        super(context);
    }

    public NativeChargeWallAm(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeChargeWallAm(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        try {
            // Both inflations pass a null parent, so the views are not attached here and the
            // layout parameters on the XML root are not applied.
            nativeAppInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(getContext())
                    .inflate(R.layout.ad_charge_wall_am_install, null);
            nativeContentAdView = (NativeContentAdView) LayoutInflater.from(getContext())
                    .inflate(R.layout.ad_charge_wall_am_content, null);

            //横向适配屏幕宽度（减去16dp）
            imageWidth = (int) (Helper.getScreenWidth(MyApp.context()) - Helper.dp2px(MyApp.context().getResources(), 16));
            // Height keeps a 600:314 ratio, and multiplying before dividing keeps precision.
            // Example: a 1080px screen at density 3 gives 1080 - 48 = 1032 wide and 1032*314/600 =
            // 540 high after integer truncation.
            imageHeight = imageWidth*314/600;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fillAppInstallUi() {
        // Returns quietly when initView could not inflate the view or when no install ad has been
        // set.
        if (null == nativeAppInstallAdView || null == nativeAppInstallAd) {
            return;
        }
        try {

            // ad width and height
            ImageView nativeAdImage = (ImageView) nativeAppInstallAdView.findViewById(R.id.native_ad_image);
            // Applies the size computed in initView, overriding whatever width and height the
            // layout declares for the image.
            ViewGroup.LayoutParams para = nativeAdImage.getLayoutParams();
            para.width = imageWidth;
            para.height = imageHeight;
            nativeAdImage.setLayoutParams(para);

            ImageView nativeAdIcon = (ImageView) nativeAppInstallAdView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = (TextView) nativeAppInstallAdView.findViewById(R.id.native_ad_title);
            TextView nativeAdBody = (TextView) nativeAppInstallAdView.findViewById(R.id.native_ad_body);
            TextView nativeAdCallToAction = (TextView) nativeAppInstallAdView.findViewById(R.id.native_ad_call_to_action);

            //必须设置这些View
            nativeAppInstallAdView.setImageView(nativeAdImage);
            nativeAppInstallAdView.setIconView(nativeAdIcon);
            nativeAppInstallAdView.setHeadlineView(nativeAdTitle);
            nativeAppInstallAdView.setBodyView(nativeAdBody);
            nativeAppInstallAdView.setCallToActionView(nativeAdCallToAction);


            // Takes the first image in the list; if the list is empty, the exception is caught and
            // the headline, body and call-to-action texts stay unset.
            nativeAdImage.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
            ((ImageView) nativeAppInstallAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
            ((TextView) nativeAppInstallAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
            ((TextView) nativeAppInstallAdView.getBodyView()).setText(nativeAppInstallAd.getBody());
            ((TextView) nativeAppInstallAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

            //由这个方法来建立联系
            nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);
            Log.e(TAG, "fillAppInstallUi: ad show");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fillContentUi() {
        // Same guard as the install path, applied to the content view and content ad.
        if (null == nativeContentAdView || null == nativeContentAd) {
            return;
        }
        try {

            // ad width and height
            ImageView nativeAdImage = (ImageView) nativeContentAdView.findViewById(R.id.native_ad_image);
            ViewGroup.LayoutParams para = nativeAdImage.getLayoutParams();
            para.width = imageWidth;
            para.height = imageHeight;
            nativeAdImage.setLayoutParams(para);


            ImageView nativeAdIcon = (ImageView) nativeContentAdView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = (TextView) nativeContentAdView.findViewById(R.id.native_ad_title);
            TextView nativeAdBody = (TextView) nativeContentAdView.findViewById(R.id.native_ad_body);
            TextView nativeAdCallToAction = (TextView) nativeContentAdView.findViewById(R.id.native_ad_call_to_action);

            //必须设置这些View
            nativeContentAdView.setImageView(nativeAdImage);
            // The icon ImageView from the layout is reused as the logo view, which the logo branch
            // below either fills or hides.
            nativeContentAdView.setLogoView(nativeAdIcon);
            nativeContentAdView.setHeadlineView(nativeAdTitle);
            nativeContentAdView.setBodyView(nativeAdBody);
            nativeContentAdView.setCallToActionView(nativeAdCallToAction);


            List<NativeAd.Image> images = nativeContentAd.getImages();

            // The main image is set only when at least one image exists; otherwise it keeps what
            // the layout provides.
            if (images.size() > 0) {
                ((ImageView) nativeContentAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }

            NativeAd.Image logoImage = nativeContentAd.getLogo();
            // With no logo the view is set to GONE so it takes no space. With a logo it is made
            // VISIBLE again, which matters when the same view is refilled with a different ad.
            if (logoImage == null) {
                nativeContentAdView.getLogoView().setVisibility(View.GONE);
            } else {
                ((ImageView) nativeContentAdView.getLogoView()).setImageDrawable(logoImage.getDrawable());
                nativeContentAdView.getLogoView().setVisibility(View.VISIBLE);
            }

            ((TextView) nativeContentAdView.getHeadlineView()).setText(nativeContentAd.getHeadline());
            ((TextView) nativeContentAdView.getBodyView()).setText(nativeContentAd.getBody());
            ((TextView) nativeContentAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

            //由这个方法来建立联系
            nativeContentAdView.setNativeAd(nativeContentAd);

            Log.e(TAG, "fillAppInstallUi: ad show");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
