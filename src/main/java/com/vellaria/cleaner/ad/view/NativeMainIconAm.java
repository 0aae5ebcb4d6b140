/*
 * Renders an AdMob native ad for the icon position in one of two inflated layouts: one for
 * app-install ads and one for content ads. initView inflates both layouts into inherited fields.
 * fillAppInstallUi and fillContentUi then register the icon or logo, headline and call-to-action
 * views of the matching layout, fill them from the inherited ad object and attach the ad. Each
 * fill method does nothing unless both its layout and its ad are non-null, and any exception while
 * binding is printed and swallowed.
 */
package com.vellaria.cleaner.ad.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.ad.base.NativeBaseAm;

public class NativeMainIconAm extends NativeBaseAm {

    public NativeMainIconAm(@NonNull Context context) {
        super(context);
    }

    public NativeMainIconAm(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeMainIconAm(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        try {
            // The layouts are inflated with a null parent, so the root's layout_ attributes from
            // the XML are not applied. If a cast fails, the exception is caught and this field and
            // any after it are left unassigned.
            nativeAppInstallAdView = (NativeAppInstallAdView) LayoutInflater.from(getContext()).inflate(R.layout.ad_main_icon_am_install, null);
            nativeContentAdView = (NativeContentAdView) LayoutInflater.from(getContext()).inflate(R.layout.ad_main_icon_am_content, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fillAppInstallUi() {
        if (nativeAppInstallAdView != null && nativeAppInstallAd != null) {
            try {

                ImageView nativeAdIcon = (ImageView) nativeAppInstallAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAppInstallAdView.findViewById(R.id.native_ad_title);
                TextView nativeAdCallToAction = (TextView) nativeAppInstallAdView.findViewById(R.id.native_ad_call_to_action);
                // The found views are registered as the icon, headline and call-to-action assets,
                // then read back through the getters below to be filled.
                nativeAppInstallAdView.setIconView(nativeAdIcon);
                nativeAppInstallAdView.setHeadlineView(nativeAdTitle);
                nativeAppInstallAdView.setCallToActionView(nativeAdCallToAction);

                // setFlags replaces the whole flag set, which also clears anti-aliasing, so the
                // next line has to come after it to turn anti-aliasing back on.
                nativeAdCallToAction.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//对textview设置下划线
                nativeAdCallToAction.getPaint().setAntiAlias(true);//抗锯齿

                ((ImageView) nativeAppInstallAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
                ((TextView) nativeAppInstallAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
                ((TextView) nativeAppInstallAdView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

                // The ad is attached only after every asset view is registered and filled. If an
                // earlier step throws, this line is skipped and the view gets no ad.
                nativeAppInstallAdView.setNativeAd(nativeAppInstallAd);
                Log.e(TAG,"fillAppInstallUi: ad show");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void fillContentUi() {
        if (nativeContentAdView != null && nativeContentAd != null) {
            try {

                ImageView nativeAdIcon = (ImageView) nativeContentAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeContentAdView.findViewById(R.id.native_ad_title);
                TextView nativeAdCallToAction = (TextView) nativeContentAdView.findViewById(R.id.native_ad_call_to_action);

                // Content ads are bound with a logo rather than an icon, so the icon ImageView
                // from the layout is registered as the logo view.
                nativeContentAdView.setLogoView(nativeAdIcon);
                nativeContentAdView.setHeadlineView(nativeAdTitle);
                nativeContentAdView.setCallToActionView(nativeAdCallToAction);

                nativeAdCallToAction.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//对textview设置下划线
                nativeAdCallToAction.getPaint().setAntiAlias(true);//抗锯齿

                NativeAd.Image icon = nativeContentAd.getLogo();
                // The logo is optional. When it is null, the ImageView keeps whatever drawable it
                // already had, while the headline and call to action are still set.
                if (icon != null) {
                    ((ImageView) nativeContentAdView.getLogoView()).setImageDrawable(icon.getDrawable());
                }
                ((TextView) nativeContentAdView.getHeadlineView()).setText(nativeContentAd.getHeadline());
                ((TextView) nativeContentAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

                nativeContentAdView.setNativeAd(nativeContentAd);
                Log.e(TAG,"fillAppInstallUi: ad show");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
