/*
 * Plays the boost animation and then tells the host BoostActivity it has finished. Two views slide
 * down inside a scroll container while a rocket with a flickering fire waits and then flies up off
 * the screen. Both animations start together in onActivityCreated. The slide-down takes at least
 * 2600 ms (a post, 100 ms, then 2500 ms), and the rocket takes 1800 ms of delay plus 800 ms of
 * flight. Only the rocket's end callback calls optimizeEnd.
 */
package com.vellaria.cleaner.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.BoostActivity;
import com.vellaria.cleaner.utils.Helper;

/**
 * Fragment for Boost Optimize page
 * - sliding down views
 * - rocket launch animation
 */

public class BoostOptimizeFragment extends Fragment {
    private View mView;
    private Context mContext;
    private BoostActivity mActivity;

    private ScrollView downsContainer;
    private LinearLayout down1, down2;
    private RelativeLayout rocket;
    private ImageView rocketBigFire;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_boost_optimize, container, false);

        downsContainer = (ScrollView) mView.findViewById(R.id.downsContainer);
        down1 = (LinearLayout) mView.findViewById(R.id.down1);
        down2 = (LinearLayout) mView.findViewById(R.id.down2);
        rocket = (RelativeLayout) mView.findViewById(R.id.rocket);
        rocketBigFire = (ImageView) mView.findViewById(R.id.rocketBigFire);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        mActivity = (BoostActivity) getActivity();

        downAnimation();
        rocketAnimation();
    }

    private void rocketAnimation() {
        final Animation fireAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fire);
        rocketBigFire.startAnimation(fireAnimation);

        // A negative distance moves the rocket up by one screen height, off the top.
        int height = (int) Helper.getScreenHeight(mContext);
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -height);
        animation.setDuration(800);
        // The rocket waits 1800 ms with its fire running, then climbs for 800 ms.
        animation.setStartOffset(1800);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    // The fire is cancelled before the rocket is hidden and the activity is told
                    // the boost is over.
                    fireAnimation.cancel();
                    rocket.setVisibility(View.GONE);
                    mActivity.optimizeEnd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rocket.startAnimation(animation);
    }

    private void downAnimation() {

        // Distance scales with screen width: 1080 wide gives 1080 × 2400 / 450 = 5760.
        int height = (int) (Helper.getScreenWidth(mContext) * 2400f/450f);
        final TranslateAnimation animation = new TranslateAnimation(0, 0, 0, height);
        animation.setDuration(2500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    // The whole container is removed once the slide has finished.
                    downsContainer.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Posted so it runs after layout, when the scroll view has measured content to scroll to
        // the bottom of.
        downsContainer.post(new Runnable() {
            @Override
            public void run() {
                try {
                    downsContainer.fullScroll(ScrollView.FOCUS_DOWN);

                    // After 100 ms both views are shown and given the same Animation instance, so
                    // they move in step.
                    downsContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                down1.setVisibility(View.VISIBLE);
                                down2.setVisibility(View.VISIBLE);

                                down1.startAnimation(animation);
                                down2.startAnimation(animation);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
