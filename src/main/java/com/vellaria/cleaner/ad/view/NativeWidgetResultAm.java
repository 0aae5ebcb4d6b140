/*
 * Renders AdMob native ads for the widget result screen using two detached layouts, one for
 * app-install ads and one for content ads. initView inflates both layouts and fixes the banner
 * image size at 310 dp wide with a 600:314 ratio. fillAppInstallUi and fillContentUi resize the
 * main image, register the asset views with the AdMob ad view, copy the ad's assets into them and
 * bind the ad with setNativeAd. The views, the ads and the image size are fields inherited from
 * NativeBaseAm. Each fill method does nothing until initView has set its view and the matching ad
 * is present.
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

public class NativeWidgetResultAm extends NativeBaseAm {
    public NativeWidgetResultAm(@NonNull Context context) {
        super(context);
    }

    public NativeWidgetResultAm(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeWidgetResultAm(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        try {
            // With a null root the inflated view stays unattached. If a layout's root is not the
            // AdMob ad view type, the cast throws and the catch leaves the later fields unset.
            nativeAppInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(getContext()).inflate(R.layout.ad_widget_result_am_install, null);
            nativeContentAdView = (NativeContentAdView) LayoutInflater.from(getContext()).inflate(R.layout.ad_widget_result_am_content, null);
            // The width is fixed at 310 dp converted to pixels rather than taken from the screen.
            // For example, if the conversion gives 930 px, the height is 930 * 314 / 600 = 486.7,
            // which truncates to 486 px.
            imageWidth = (int) Helper.dp2px(MyApp.context().getResources(), 310f);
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
            // Overwriting both sides of the parent-supplied params forces the image to the size
            // computed in initView.
            ViewGroup.LayoutParams para = nativeAdImage.getLayoutParams();
            para.width = imageWidth;
            para.height = imageHeight;
            nativeAdImage.setLayoutParams(para);
            ImageView nativeAdIcon = nativeAppInstallAdView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = nativeAppInstallAdView.findViewById(R.id.native_ad_title);
            TextView nativeAdBody = nativeAppInstallAdView.findViewById(R.id.native_ad_body);
            TextView nativeAdCallToAction = nativeAppInstallAdView.findViewById(R.id.native_ad_call_to_action);

            // The asset views are registered before filling, so the getters below return these
            // same views, and the SDK can tie clicks and impressions to them.
            nativeAppInstallAdView.setImageView(nativeAdImage);
            nativeAppInstallAdView.setIconView(nativeAdIcon);
            nativeAppInstallAdView.setHeadlineView(nativeAdTitle);
            nativeAppInstallAdView.setBodyView(nativeAdBody);
            nativeAppInstallAdView.setCallToActionView(nativeAdCallToAction);

            // When the image list is empty the main image is skipped and keeps its previous
            // drawable. The icon is still set without any check.
            if (!nativeAppInstallAd.getImages().isEmpty())
                ((ImageView) nativeAppInstallAdView.getImageView()).setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
            ((ImageView) nativeAppInstallAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
            ((TextView) nativeAppInstallAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
            ((TextView) nativeAppInstallAdView.getBodyView()).setText(nativeAppInstallAd.getBody());
            ((TextView) nativeAppInstallAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

            // The ad is bound only after every asset is filled. Any exception above skips this
            // call, and the ad stays unbound.
            nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);
            Log.e(TAG,"fillAppInstallUi: ad show");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fillContentUi() {
        // Either field is null if initView failed or no content ad has been supplied; in that case
        // nothing is drawn.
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
            // Content ads carry a logo instead of an icon, so the layout's icon view is registered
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
                // Visibility is restored explicitly because an earlier ad without a logo may have
                // set this same view to GONE.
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
