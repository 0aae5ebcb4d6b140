/*
 * Renders a Facebook native ad for the icon position inside a layout inflated into this view.
 * initView inflates the layout and caches its container, icon, title, call-to-action view and
 * AdChoices holder. fillUi then copies the inherited nativeAd's icon, title and call to action
 * into those views, adds an AdChoices view and registers the container for clicks. fillUi depends
 * on initView having run and on nativeAd being set; if either is missing, the resulting exception
 * is caught and printed.
 */
package com.vellaria.cleaner.ad.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.ad.base.NativeBaseFb;

import java.util.ArrayList;
import java.util.List;

public class NativeMainIconFb extends NativeBaseFb {

    private RelativeLayout nativeAdContainer;
    private ImageView nativeAdIcon;
    private TextView nativeAdTitle;
    private TextView nativeAdCallToAction;
    /**
     * Holder that receives the AdChoices view in fillUi.
     */
    private RelativeLayout adChoicesLayout;

    public NativeMainIconFb(Context context) {
        super(context);
    }

    public NativeMainIconFb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeMainIconFb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        try {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with attachToRoot true puts the layout under this view, which is why the
            // lookups below search this view directly.
            inflater.inflate(R.layout.ad_main_icon_fb, this, true);

            nativeAdContainer = (RelativeLayout) findViewById(R.id.native_ad_container);
            nativeAdIcon = (ImageView) findViewById(R.id.native_ad_icon);
            nativeAdTitle = (TextView) findViewById(R.id.native_ad_title);
            nativeAdCallToAction = (TextView) findViewById(R.id.native_ad_call_to_action);
            adChoicesLayout = (RelativeLayout) findViewById(R.id.adChoicesLayout);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void fillUi() {
        try {

            NativeAd.Image adIcon = nativeAd.getAdIcon();
            // The SDK helper loads the icon image into the ImageView itself, so no drawable is set
            // here.
            NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
            nativeAdTitle.setText(nativeAd.getAdTitle());
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

            nativeAdCallToAction.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//对textview设置下划线
            nativeAdCallToAction.getPaint().setAntiAlias(true);//抗锯齿

            AdChoicesView adChoicesView = new AdChoicesView(MyApp.context(), nativeAd, true);
            // Clearing the holder first means a repeated fillUi replaces the AdChoices view
            // instead of stacking a second one.
            adChoicesLayout.removeAllViews();
            adChoicesLayout.addView(adChoicesView,0);

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdIcon);
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            // Only the icon, title and call-to-action views are listed as clickable, while the
            // container is the view registered for interaction.
            nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            Log.e(TAG,"fillUi: ad show");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
