package com.vellaria.cleaner.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.CleanActivity;

/**
 * Cleaning animation: the fan turns while the junk size is shown, and optimizeEnd() is called once
 * when it stops.
 */
public class CleanOptimizeFragment extends Fragment {

    private View mView;
    private CleanActivity mActivity;
    private ImageView cleanFan;
    private TextView txtJunkSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_clean_optimize, container, false);
        cleanFan = (ImageView) mView.findViewById(R.id.cleanFan);
        txtJunkSize = (TextView) mView.findViewById(R.id.txtJunkSize);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = (CleanActivity) getActivity();

        txtJunkSize.setText(mActivity.getResultDesc());

        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.fan_cool);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    mActivity.optimizeEnd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        cleanFan.startAnimation(animation);
    }
}
