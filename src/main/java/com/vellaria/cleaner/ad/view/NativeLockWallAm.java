/*
 * Renders AdMob native ads for the app-lock slot in its app-install and content shapes. initView
 * inflates one detached layout per shape from the main-wall layouts and fixes the image at 300dp
 * wide. The fill methods work on the ad objects and views held by NativeBaseAm: they resize the
 * main image, register each child view with the SDK view, copy the assets in and bind the ad last.
 * Every step is wrapped in a try block, so an exception is printed and the rest of that call is
 * skipped.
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

public class NativeLockWallAm extends NativeBaseAm {
    public NativeLockWallAm(@NonNull Context context) {
        super(context);
    }

    public NativeLockWallAm(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeLockWallAm(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void initView() {
        try {
            // A null parent means the views stay unattached and the layout parameters on the XML
            // root are ignored.
            nativeAppInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(getContext())
                    .inflate(R.layout.ad_main_wall_am_install, null);
            nativeContentAdView = (NativeContentAdView) LayoutInflater.from(getContext())
                    .inflate(R.layout.ad_main_wall_am_content, null);


            //Google Ads naitve 大图宽高比1.91，限制宽度为300dp
            imageWidth = (int) Helper.dp2px(MyApp.context().getResources(), 300);
            // 600/314 is about 1.91, and multiplying first keeps precision before integer
            // truncation. Example: at density 2, 300dp is 600px and the height is 600*314/600 =
            // 314px; at density 3, 900px gives 471px.
            imageHeight = imageWidth*314/600;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fillAppInstallUi() {
        // Returns without drawing when initView could not inflate the view or when no install ad
        // is set.
        if (null == nativeAppInstallAdView || null == nativeAppInstallAd) {
            return;
        }
        try {

            // ad width and height
            ImageView nativeAdImage = (ImageView) nativeAppInstallAdView.findViewById(R.id.native_ad_image);
            // Applies the fixed size from initView over whatever size the layout declares.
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
            // Registering each child tells the SDK view which view shows which asset, so these
            // calls come before setNativeAd binds the ad.
            nativeAppInstallAdView.setIconView(nativeAdIcon);
            nativeAppInstallAdView.setHeadlineView(nativeAdTitle);
            nativeAppInstallAdView.setBodyView(nativeAdBody);
            nativeAppInstallAdView.setCallToActionView(nativeAdCallToAction);


            // Reads the first image directly; an empty list throws, and the catch leaves the
            // headline, body and call to action unset.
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
        // Same guard, applied to the content shape.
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
            // The icon ImageView doubles as the logo view, which the logo branch below fills or
            // hides.
            nativeContentAdView.setLogoView(nativeAdIcon);
            nativeContentAdView.setHeadlineView(nativeAdTitle);
            nativeContentAdView.setBodyView(nativeAdBody);
            nativeContentAdView.setCallToActionView(nativeAdCallToAction);


            List<NativeAd.Image> images = nativeContentAd.getImages();

            // When the ad supplies no images, the main image is left as the layout has it.
            if (images.size() > 0) {
                ((ImageView) nativeContentAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }

            NativeAd.Image logoImage = nativeContentAd.getLogo();
            // GONE removes the logo's space when no logo is present. The else branch restores
            // VISIBLE, which is needed if an earlier ad without a logo hid this view.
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
