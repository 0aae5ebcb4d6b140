/*
 * Shows the screen that follows an optimization. A chained intro animation on one page hands over
 * to a result list page. Below it, a card promotes the first of three packages that is not
 * installed, or shows a native ad once an ad event arrives. onCreateView only binds views;
 * onActivityCreated fills the texts from the host OptimizedActivity, wires the rate button,
 * registers with EventBus and picks the promo card. onResume either shows an interstitial or
 * starts the animation chain, and each step's end listener starts the next, so the order is fixed
 * by callbacks, apart from one 100 ms post.
 */
package com.vellaria.cleaner.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.OptimizedActivity;
import com.vellaria.cleaner.ad.data.AdConstant;
import com.vellaria.cleaner.ad.manager.InterstitialAdManager;
import com.vellaria.cleaner.ad.model.AdShowMsgEventBus;
import com.vellaria.cleaner.ad.view.NativeResult;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.utils.Helper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResultFragment extends Fragment {

    private Context mContext;
    private OptimizedActivity mActivity;
    private RelativeLayout btnLikeLayout;
    private TextView innerAdContainerTitle, innerAdContainerDesc, innerAdContainerCtaText;
    private ImageView innerAdContainerIcon, innerAdContainerTop;
    private LinearLayout innerAdContainerCta, innerAdContainer;

    private View mView;
    private TextView txtTitle, txtDesc;
    private LinearLayout txtResultContainer;


    private NativeResult nativeResult;
    /**
     * Set when onResume hands off to the interstitial, so the resume that follows its dismissal
     * takes the animation branch instead of showing it again; reset to false in onActivityCreated.
     */
    private Boolean isShowingInterstitial = false;

    private LinearLayout resultAnimationPage, resultListPage, resultListItems;
    private RelativeLayout topInfo;
    private View translateLight;
    private View twinkle;
    private View rotationLight;
    private TextView txtTitle2, txtDesc2;
    /**
     * Keeps the animation chain to at most one start per onActivityCreated, however many times the
     * fragment resumes.
     */
    private Boolean isAnimationStart=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are only looked up here; filling them needs the host activity, which is read in
        // onActivityCreated.
        mView = inflater.inflate(R.layout.fragment_result,
                container, false);

        resultAnimationPage = (LinearLayout) mView.findViewById(R.id.resultAnimationPage);
        translateLight = mView.findViewById(R.id.translateLight);
        rotationLight = mView.findViewById(R.id.rotationLight);
        twinkle = mView.findViewById(R.id.twinkle);
        txtResultContainer = (LinearLayout) mView.findViewById(R.id.txtResultContainer);
        txtTitle = (TextView) mView.findViewById(R.id.txtTitle);
        txtDesc = (TextView) mView.findViewById(R.id.txtDesc);

        resultListPage = (LinearLayout) mView.findViewById(R.id.resultListPage);
        topInfo = (RelativeLayout) mView.findViewById(R.id.topInfo);
        txtTitle2 = (TextView) mView.findViewById(R.id.txtTitle2);
        txtDesc2 = (TextView) mView.findViewById(R.id.txtDesc2);
        btnLikeLayout = (RelativeLayout) mView.findViewById(R.id.btnLikeLayout);
        resultListItems = (LinearLayout) mView.findViewById(R.id.resultListItems);


        // The native ad view and the in-house promo card share one slot: the code in
        // onActivityCreated and onMessageEvent hides one whenever it shows the other.
        nativeResult = (NativeResult) mView.findViewById(R.id.nativeResult);
        innerAdContainer = (LinearLayout) mView.findViewById(R.id.innerAdContainer);
        innerAdContainerIcon = (ImageView) mView.findViewById(R.id.innerAdContainerIcon);
        innerAdContainerTitle = (TextView) mView.findViewById(R.id.innerAdContainerTitle);
        innerAdContainerDesc = (TextView) mView.findViewById(R.id.innerAdContainerDesc);
        innerAdContainerTop = (ImageView) mView.findViewById(R.id.innerAdContainerTop);
        innerAdContainerCta = (LinearLayout) mView.findViewById(R.id.innerAdContainerCta);
        innerAdContainerCtaText = (TextView) mView.findViewById(R.id.innerAdContainerCtaText);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // The cast requires the host to be an OptimizedActivity; the result title, description and
        // sendEvent all come from it.
        mActivity = (OptimizedActivity) getActivity();
        txtTitle.setText(mActivity.getResultTitle());
        txtTitle2.setText(mActivity.getResultTitle());

        txtDesc.setText(mActivity.getResultDesc());
        txtDesc2.setText(mActivity.getResultDesc());

        btnLikeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try{
                    // Logs the rate click, then opens the store page for this app's own package
                    // through a market: URI; if no app handles that scheme, startActivity throws
                    // and the catch drops it.
                    mActivity.sendEvent(Constant.EVENT_CLICK,Constant.CLICK_RESULT_RATE);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(String.format("market://details?id=%s", mContext.getPackageName())));
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        isShowingInterstitial = false;
        isAnimationStart = false;
        try {
            // Paired with unregister in onDestroy; onMessageEvent receives events only while this
            // registration holds.
            EventBus.getDefault().register(this);

            // Checks three packages in order and promotes the first one that is not installed,
            // hiding the native ad; if all three are installed, no branch runs and both views keep
            // their layout visibility.
            if (!Helper.isPkgInstalled(MyApp.context(), "com.nice.weather")){
                innerAdContainerIcon.setImageResource(R.drawable.inner_ad_weather_icon);
                innerAdContainerTitle.setText(R.string.inner_ad_weather_title);
                innerAdContainerDesc.setText(R.string.inner_ad_weather_desc);
                innerAdContainerTop.setImageResource(R.drawable.inner_ad_weather_top);
                innerAdContainerCtaText.setText(R.string.inner_ad_weather_cta);
                innerAdContainerCta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.sendEvent(Constant.EVENT_RECOMMEND,Constant.RECOMMEND_WEATHER);
                        openStoreLink("market://details?id=com.nice.weather&referrer=utm_source%3Dcleaner");
                    }
                });
                innerAdContainer.setVisibility(View.VISIBLE);
                nativeResult.setVisibility(View.GONE);
            } else if (!Helper.isPkgInstalled(MyApp.context(), Constant.RECOMMEND_BATTERY_PKG)){
                innerAdContainerIcon.setImageResource(R.drawable.inner_ad_battery_icon);
                innerAdContainerTitle.setText(R.string.inner_ad_battery_title);
                innerAdContainerDesc.setText(R.string.inner_ad_battery_desc);
                innerAdContainerTop.setImageResource(R.drawable.inner_ad_battery_top);
                innerAdContainerCtaText.setText(R.string.inner_ad_battery_cta);
                innerAdContainerCta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.sendEvent(Constant.EVENT_RECOMMEND,Constant.RECOMMEND_BATTERY);
                        openStoreLink("market://details?id=com.vellaria.battery&referrer=utm_source%3Dcleaner");
                    }
                });
                innerAdContainer.setVisibility(View.VISIBLE);
                nativeResult.setVisibility(View.GONE);
            } else if (!Helper.isPkgInstalled(MyApp.context(), "com.vellaria.speed.booster")){
                innerAdContainerIcon.setImageResource(R.drawable.inner_ad_booster_icon);
                innerAdContainerTitle.setText(R.string.inner_ad_booster_title);
                innerAdContainerDesc.setText(R.string.inner_ad_booster_desc);
                innerAdContainerTop.setImageResource(R.drawable.inner_ad_booster_top);
                innerAdContainerCtaText.setText(R.string.inner_ad_booster_cta);
                innerAdContainerCta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.sendEvent(Constant.EVENT_RECOMMEND,Constant.RECOMMEND_BOOSTER);
                        openStoreLink("market://details?id=com.vellaria.speed.booster&referrer=utm_source%3Dcleaner");
                    }
                });
                innerAdContainer.setVisibility(View.VISIBLE);
                nativeResult.setVisibility(View.GONE);
            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            // A resume with a ready interstitial shows it and skips the animation. When the ad
            // closes, the fragment resumes again with isShowingInterstitial now true, so the else
            // branch starts the animation. Example: canShow() true leads to the ad and no
            // animation; the next onResume starts the animation.
            if(!isShowingInterstitial && InterstitialAdManager.instance().canShow()){
                isShowingInterstitial =true;
                InterstitialAdManager.instance().showInterstitialAd();
            } else {
                if (!isAnimationStart){
                    isAnimationStart = true;
                    translateLightAnimation();
                }
            }
            // Requested on every resume, whichever branch ran; making it visible is left to
            // onMessageEvent.
            nativeResult.fetchAd();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Matches the register in onActivityCreated, so the bus no longer delivers to this
            // fragment after it is destroyed.
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdShowMsgEventBus msg) {
        try{
            // Events without a position or platform are ignored. An event for the result position
            // swaps the promo card for the native ad, overriding whatever onActivityCreated
            // picked.
            if (!TextUtils.isEmpty(msg.pos) && !TextUtils.isEmpty(msg.platform)) {
                if (msg.pos.equalsIgnoreCase(AdConstant.AD_POS_RESULT)) {
                    nativeResult.setVisibility(View.VISIBLE);
                    innerAdContainer.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /** Opens a store link; one with no app to open it is dropped, as with the rate button. */
    private void openStoreLink(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void translateLightAnimation(){
        resultAnimationPage.setVisibility(View.VISIBLE);
        // Moves the light up by 208 dp, converted to pixels by Helper.dp2px. With a repeat count
        // of 1 and REVERSE mode it travels up and then back, so after the 200 ms offset it runs 2
        // × 500 = 1000 ms before onAnimationEnd fires.
        Animation translateAnimation = new TranslateAnimation(0, 0, 0, -1 * Helper.dp2px(mContext.getResources(), 208.0f));
        translateAnimation.setDuration(500);
        translateAnimation.setRepeatCount(1);
        translateAnimation.setStartOffset(200);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try{
                    // Hides the light once it is back in place, then starts the rotation and the
                    // text fade-in together.
                    translateLight.setVisibility(View.GONE);
                    rotationLightAnimation();
                    txtResultAnimation();

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        translateLight.setVisibility(View.VISIBLE);
        translateLight.startAnimation(translateAnimation);

    }

    private void txtResultAnimation(){
        Animation fadeInAnim = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
        fadeInAnim.setDuration(500);
        // Made visible before the 500 ms fade starts, so the animation has a shown view to draw.
        txtResultContainer.setVisibility(View.VISIBLE);
        txtResultContainer.startAnimation(fadeInAnim);
    }

    private void rotationLightAnimation(){
        // Turns the view from 0 to 45 degrees about its centre (both pivots 0.5 relative to
        // itself) over 300 ms; fillAfter holds it at 45 degrees after the end.
        Animation animation = new RotateAnimation(0f, 45f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try{
                    // The twinkle starts only after the rotation ends, which continues the chain.
                    twinkleAnimation();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        rotationLight.setVisibility(View.VISIBLE);
        rotationLight.startAnimation(animation);
    }

    private void twinkleAnimation(){
        // Duration and repeat come from the twinkle animation resource; its end triggers the
        // fade-out in overAnimation.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.twinkle);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try{
                    overAnimation();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        twinkle.setVisibility(View.VISIBLE);
        twinkle.startAnimation(animation);

    }

    private void overAnimation(){
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
        animation.setDuration(300);
        // fillAfter keeps the faded state, so the twinkle stays invisible until it is set GONE in
        // the end listener.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try{
                    twinkle.setVisibility(View.GONE);
                    // After a 100 ms pause the whole animation page fades; posting on mView runs
                    // showResultList on the UI thread.
                    mView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                showResultList();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }, 100);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        twinkle.startAnimation(animation);
    }

    private void showResultList(){
        // Fades the whole animation page over 300 ms. The page is set GONE and the list page shown
        // only when this fade ends, so the two pages never both appear at full opacity.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
        animation.setDuration(300);
        animation.setFillAfter(true);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try{
                    resultAnimationPage.setVisibility(View.GONE);
                    resultListAnim();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        resultAnimationPage.startAnimation(animation);

    }

    private void resultListAnim(){
        // The list page appears with its header zooming in; the items stay hidden until that ends,
        // then slide in from the bottom over 1000 ms.
        resultListPage.setVisibility(View.VISIBLE);
        Animation topZoomInAni = AnimationUtils.loadAnimation(mContext, R.anim.top_zoom_in);
        topZoomInAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try{
                    resultListItems.setVisibility(View.VISIBLE);
                    Animation resultBottomIn = AnimationUtils.loadAnimation(mContext, R.anim.result_bottom_in);
                    resultBottomIn.setDuration(1000);
                    resultListItems.startAnimation(resultBottomIn);
                }catch (Resources.NotFoundException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        topInfo.startAnimation(topZoomInAni);
    }
}
