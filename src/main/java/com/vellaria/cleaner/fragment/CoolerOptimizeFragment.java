/*
 * Plays the cooling animation for CoolerActivity: snow images slide down inside a scroll view
 * while a fan-leaf animation runs, and the end of the fan animation calls optimizeEnd on the
 * activity. The snow images are sized from the screen width, the scroll view is scrolled to its
 * bottom once posted, and 100 ms later both images are shown and moved by one shared translate
 * animation, whose end hides the snow container. The two animations run independently, so only the
 * fan animation decides when the activity is told to continue.
 */
package com.vellaria.cleaner.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.CoolerActivity;
import com.vellaria.cleaner.utils.Helper;

public class CoolerOptimizeFragment extends Fragment {

    private View mView;
    private Context mContext;
    private CoolerActivity mActivity;

    private ScrollView snowContainer;

    private ImageView snow1;
    private ImageView snow2;
    private ImageView fanLeaf;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_cooler_optimize, container, false);
        snowContainer = (ScrollView)mView.findViewById(R.id.snowContainer);
        snow1 = (ImageView)mView.findViewById(R.id.snow1);
        snow2 = (ImageView)mView.findViewById(R.id.snow2);

        fanLeaf = (ImageView)mView.findViewById(R.id.fanLeaf);

        return mView;
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();
        mActivity = (CoolerActivity) getActivity();

        // The height keeps an 854:240 ratio to the screen width; a 1080-pixel-wide screen gives
        // 1080 * 854 / 240 = 3843.
        int snowHeight = (int) (Helper.getScreenWidth(mContext) * 854f / 240f);

        RelativeLayout.LayoutParams snow1Params = (RelativeLayout.LayoutParams) snow1.getLayoutParams();
        snow1Params.height = snowHeight;
        snow1.setLayoutParams(snow1Params);
        // snow2 receives the same LayoutParams object as snow1, so both get this height.
        snow2.setLayoutParams(snow1Params);

        // Moves down by exactly one image height, so each image ends a full height below where it
        // started.
        final TranslateAnimation animation = new TranslateAnimation(0, 0, 0, snowHeight);
        animation.setDuration(2000);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try{
                    snowContainer.setVisibility(View.GONE);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Posted so the scroll runs on a later pass of the UI loop, after the container's content
        // has been laid out and has a height to scroll to.
        snowContainer.post(new Runnable() {
            @Override
            public void run() {
                try{
                    snowContainer.fullScroll(ScrollView.FOCUS_DOWN);
                    snowContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                // The images are made visible only here, just as their animation
                                // starts.
                                snow1.setVisibility(View.VISIBLE);
                                snow2.setVisibility(View.VISIBLE);
                                // One Animation instance drives both views, so they move in step,
                                // and its listener hides the container when it ends.
                                snow1.startAnimation(animation);
                                snow2.startAnimation(animation);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }, 100);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


        Animation leafAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fan_cool);
        leafAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                try{
                    mActivity.optimizeEnd();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        fanLeaf.startAnimation(leafAnimation);
    }

}
