/*
 * Runs the scanning animation for CoolerActivity until the activity reports its data is ready. Two
 * views alternate: scanDown slides one screen height downward over one second, and at its end
 * scanUp slides back up the same distance; each completed upward pass increments scanTime. The
 * loop calls scanEnd only after at least two down-and-up cycles and once isHasGotData returns
 * true, otherwise it starts another downward pass.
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
import android.view.animation.TranslateAnimation;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.CoolerActivity;
import com.vellaria.cleaner.utils.Helper;

public class CoolerScanFragment extends Fragment {

    private View mView;
    private Context mContext;
    private CoolerActivity mActivity;

    private View scanDown;
    private View scanUp;

    /**
     * Travel distance for both passes, taken from Helper.getScreenHeight.
     */
    private float scanLength;
    /**
     * Counts completed upward passes; reset in onActivityCreated so a recreated view starts
     * counting from zero.
     */
    private int scanTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_cooler_scan, container, false);

        scanDown = mView.findViewById(R.id.scanDown);
        scanUp = mView.findViewById(R.id.scanUp);

        return mView;
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();
        mActivity = (CoolerActivity) getActivity();

        scanLength = Helper.getScreenHeight(mContext);

        scanTime = 0;

        scanDownAnimation();

    }

    public void scanDownAnimation () {

        TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, scanLength);
        animation.setDuration(1000);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                try{
                    // The downward view is hidden at its end position before the upward pass
                    // starts on the other view.
                    scanDown.setVisibility(View.GONE);
                    scanUpAnimation();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scanDown.setVisibility(View.VISIBLE);
        scanDown.startAnimation(animation);
    }

    public void scanUpAnimation () {

        TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, -scanLength);
        animation.setDuration(1000);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                try{
                    scanUp.setVisibility(View.GONE);
                    scanTime++;
                    // With data ready early, the check fails after the first cycle with a count of
                    // 1 and passes after the second with 2, about four seconds in; if data is
                    // late, cycles repeat every two seconds until it arrives.
                    if (scanTime >= 2 && mActivity.isHasGotData()) {
                        mActivity.scanEnd();
                    } else {
                        scanDownAnimation();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scanUp.setVisibility(View.VISIBLE);
        scanUp.startAnimation(animation);
    }

}
