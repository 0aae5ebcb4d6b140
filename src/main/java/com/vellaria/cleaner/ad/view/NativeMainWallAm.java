/*
 * Renders an AdMob native ad for the wall position, with a large image, icon or logo, headline,
 * body and call to action. initView inflates separate install and content layouts and computes one
 * image size, which it stores in inherited fields. The two fill methods apply that size to the
 * image view before binding the ad's assets. Each fill method runs only when both its layout and
 * its ad are non-null, shows just the first image, and prints any exception instead of passing it
 * on.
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

public class NativeMainWallAm extends NativeBaseAm {

    public NativeMainWallAm(@NonNull Context context) {
        super(context);
    }

    public NativeMainWallAm(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeMainWallAm(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        try {
            // Both layouts are inflated detached, with a null parent, and are kept in inherited
            // fields for the fill methods.
            nativeAppInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(getContext()).inflate(R.layout.ad_main_wall_am_install, null);
            nativeContentAdView = (NativeContentAdView) LayoutInflater.from(getContext()).inflate(R.layout.ad_main_wall_am_content, null);

            // The width is the screen width minus the pixel value Helper.dp2px returns for 32. For
            // example, a 1080 screen width with dp2px returning 96 gives 984.
            imageWidth = (int) (Helper.getScreenWidth(MyApp.context()) - Helper.dp2px(MyApp.context().getResources(), 32.0F));
            // The height keeps a 600 by 314 shape. Multiplying before dividing keeps precision,
            // and integer division truncates, so 984 becomes 984*314/600 = 514.
            imageHeight = imageWidth * 314 / 600;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fillAppInstallUi() {
        if (nativeAppInstallAdView != null && nativeAppInstallAd != null) {
            try {

                ImageView nativeAdImage = (ImageView) nativeAppInstallAdView.findViewById(R.id.native_ad_image);
                // The image view gets the size computed in initView before it is registered, so
                // every ad's image is drawn in the same box whatever the XML size is.
                ViewGroup.LayoutParams para = nativeAdImage.getLayoutParams();
                para.width = imageWidth;
                para.height = imageHeight;
                nativeAdImage.setLayoutParams(para);
                ImageView nativeAdIcon = (ImageView) nativeAppInstallAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAppInstallAdView.findViewById(R.id.native_ad_title);
                TextView nativeAdBody = (TextView) nativeAppInstallAdView.findViewById(R.id.native_ad_body);
                TextView nativeAdCallToAction = (TextView) nativeAppInstallAdView.findViewById(R.id.native_ad_call_to_action);
                // Image, icon, headline, body and call-to-action views are all registered with the
                // install ad view before they are filled.
                nativeAppInstallAdView.setImageView(nativeAdImage);
                nativeAppInstallAdView.setIconView(nativeAdIcon);
                nativeAppInstallAdView.setHeadlineView(nativeAdTitle);
                nativeAppInstallAdView.setBodyView(nativeAdBody);
                nativeAppInstallAdView.setCallToActionView(nativeAdCallToAction);

                // Only the first image is shown, and the isEmpty check keeps get(0) from throwing
                // when the ad has no images.
                if (!nativeAppInstallAd.getImages().isEmpty())
                    ((ImageView) nativeAppInstallAdView.getImageView()).setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
                ((ImageView) nativeAppInstallAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
                ((TextView) nativeAppInstallAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
                ((TextView) nativeAppInstallAdView.getBodyView()).setText(nativeAppInstallAd.getBody());
                ((TextView) nativeAppInstallAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

                // The ad is attached after all assets are filled. An exception in any line above
                // skips it.
                nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);

                Log.e(TAG, "fillAppInstallUi: ad show");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void fillContentUi() {
        if (nativeContentAdView != null && nativeContentAd != null) {
            try {

                // This uses the same sizing as for install ads, so both ad kinds share one image
                // box.
                ImageView nativeAdImage = (ImageView) nativeContentAdView.findViewById(R.id.native_ad_image);
                ViewGroup.LayoutParams para = nativeAdImage.getLayoutParams();
                para.width = imageWidth;
                para.height = imageHeight;
                nativeAdImage.setLayoutParams(para);
                ImageView nativeAdIcon = (ImageView) nativeContentAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeContentAdView.findViewById(R.id.native_ad_title);
                TextView nativeAdBody = (TextView) nativeContentAdView.findViewById(R.id.native_ad_body);
                TextView nativeAdCallToAction = (TextView) nativeContentAdView.findViewById(R.id.native_ad_call_to_action);
                nativeContentAdView.setImageView(nativeAdImage);
                nativeContentAdView.setLogoView(nativeAdIcon);
                nativeContentAdView.setHeadlineView(nativeAdTitle);
                nativeContentAdView.setBodyView(nativeAdBody);
                nativeContentAdView.setCallToActionView(nativeAdCallToAction);

                List<NativeAd.Image> images = nativeContentAd.getImages();
                // When the image list is empty, the image view keeps its previous drawable.
                if (images.size() > 0) {
                    ((ImageView) nativeContentAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
                }
                NativeAd.Image icon = nativeContentAd.getLogo();
                // A missing logo hides the logo view. The else branch sets it VISIBLE again, so a
                // view hidden for an earlier ad without a logo shows the next ad's logo.
                if (icon == null) {
                    nativeContentAdView.getLogoView().setVisibility(View.GONE);
                } else {
                    ((ImageView) nativeContentAdView.getLogoView()).setImageDrawable(icon.getDrawable());
                    nativeContentAdView.getLogoView().setVisibility(View.VISIBLE);
                }
                ((TextView) nativeContentAdView.getHeadlineView()).setText(nativeContentAd.getHeadline());
                ((TextView) nativeContentAdView.getBodyView()).setText(nativeContentAd.getBody());
                ((TextView) nativeContentAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

                // The content ad is attached only after every asset above is set without an
                // exception.
                nativeContentAdView.setNativeAd(nativeContentAd);
                Log.e(TAG, "fillAppInstallUi: ad show");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
