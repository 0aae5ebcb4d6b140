/*
 * Renders AdMob native ads for the result screen in one of two detached layouts, one for
 * app-install ads and one for content ads. initView inflates both layouts and derives a banner
 * image size from the screen width. fillAppInstallUi and fillContentUi then resize the main image,
 * register each asset view with the AdMob ad view, copy the ad's assets into those views and bind
 * the ad with setNativeAd. The ad views, the ads and the image size are fields inherited from
 * NativeBaseAm. Each fill method therefore does nothing until initView has set its view and the
 * matching ad is present.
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

public class NativeResultAm extends NativeBaseAm {
    public NativeResultAm(@NonNull Context context) {
        super(context);
    }

    public NativeResultAm(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeResultAm(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        try {
            // Inflating with a null root leaves the view unattached. The layout's root is cast to
            // the AdMob ad view type, so a root of another type throws here, and the catch below
            // leaves the later fields unset.
            nativeAppInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(getContext()).inflate(R.layout.ad_result_am_install, null);
            nativeContentAdView = (NativeContentAdView) LayoutInflater.from(getContext()).inflate(R.layout.ad_result_am_content, null);
            imageWidth = (int) Helper.getScreenWidth(MyApp.context());
            // This keeps a 600:314 aspect ratio using integer division. For example, a 1080 px
            // wide screen gives 1080 * 314 / 600 = 565.2, which truncates to 565 px.
            imageHeight = imageWidth * 314 / 600;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fillAppInstallUi() {
        // Either field is null if initView failed or no install ad has been supplied; in that case
        // nothing is drawn.
        if (nativeAppInstallAdView == null || nativeAppInstallAd == null) {
            return;
        }
        try {
            ImageView nativeAdImage = nativeAppInstallAdView.findViewById(R.id.native_ad_image);
            // These layout params come from the image's parent in the inflated layout. Overwriting
            // both sides forces the image to the size computed in initView.
            ViewGroup.LayoutParams para = nativeAdImage.getLayoutParams();
            para.width = imageWidth;
            para.height = imageHeight;
            nativeAdImage.setLayoutParams(para);
            ImageView nativeAdIcon = nativeAppInstallAdView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = nativeAppInstallAdView.findViewById(R.id.native_ad_title);
            TextView nativeAdBody = nativeAppInstallAdView.findViewById(R.id.native_ad_body);
            TextView nativeAdCallToAction = nativeAppInstallAdView.findViewById(R.id.native_ad_call_to_action);

            // The asset views are registered first, so the getters below return these same views,
            // and the SDK can tie clicks and impressions to them.
            nativeAppInstallAdView.setImageView(nativeAdImage);
            nativeAppInstallAdView.setIconView(nativeAdIcon);
            nativeAppInstallAdView.setHeadlineView(nativeAdTitle);
            nativeAppInstallAdView.setBodyView(nativeAdBody);
            nativeAppInstallAdView.setCallToActionView(nativeAdCallToAction);

            ((ImageView) nativeAppInstallAdView.getImageView()).setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
            ((ImageView) nativeAppInstallAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
            ((TextView) nativeAppInstallAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
            ((TextView) nativeAppInstallAdView.getBodyView()).setText(nativeAppInstallAd.getBody());
            ((TextView) nativeAppInstallAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

            // The ad is bound only after every asset is filled. Any exception above skips this
            // call, and the ad then stays unbound.
            nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);
            Log.e(TAG,"fillAppInstallUi: ad show");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fillContentUi() {
        if (nativeContentAdView == null || nativeContentAd == null) {
            return;
        }
        try {
            ImageView nativeAdImage = nativeContentAdView.findViewById(R.id.native_ad_image);
            ViewGroup.LayoutParams para = nativeAdImage.getLayoutParams();
            para.width = imageWidth;
            para.height = imageHeight;
            nativeAdImage.setLayoutParams(para);
            ImageView nativeAdIcon = nativeContentAdView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = nativeContentAdView.findViewById(R.id.native_ad_title);
            TextView nativeAdBody = nativeContentAdView.findViewById(R.id.native_ad_body);
            TextView nativeAdCallToAction = nativeContentAdView.findViewById(R.id.native_ad_call_to_action);

            nativeContentAdView.setImageView(nativeAdImage);
            // The content format has a logo instead of an icon, so the layout's icon view serves
            // as the logo view.
            nativeContentAdView.setLogoView(nativeAdIcon);
            nativeContentAdView.setHeadlineView(nativeAdTitle);
            nativeContentAdView.setBodyView(nativeAdBody);
            nativeContentAdView.setCallToActionView(nativeAdCallToAction);

            List<NativeAd.Image> images = nativeContentAd.getImages();
            // With no images, the main image view is left as it was rather than cleared.
            if (images.size() > 0) {
                ((ImageView) nativeContentAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }

            NativeAd.Image logoImage = nativeContentAd.getLogo();
            if (logoImage == null) {
                nativeContentAdView.getLogoView().setVisibility(View.GONE);
            } else {
                ((ImageView) nativeContentAdView.getLogoView()).setImageDrawable(logoImage.getDrawable());
                // Visibility is set back explicitly because this same view may have been hidden by
                // an earlier ad that had no logo.
                nativeContentAdView.getLogoView().setVisibility(View.VISIBLE);
            }
            ((TextView) nativeContentAdView.getHeadlineView()).setText(nativeContentAd.getHeadline());
            ((TextView) nativeContentAdView.getBodyView()).setText(nativeContentAd.getBody());
            ((TextView) nativeContentAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

            nativeContentAdView.setNativeAd(nativeContentAd);
            Log.e(TAG,"fillAppInstallUi: ad show");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
