package com.vellaria.cleaner.view;

import android.app.Activity;
import android.view.View;

/**
 * One page of the main ViewPager. The page's view is built once, in the constructor.
 */
public abstract class BasePager {

    public Activity mActivity;
    public View view;

    public BasePager(Activity activity) {
        mActivity = activity;
        // initView runs before a subclass's own field initialisers, so it must not rely on them.
        view = initView();
    }

    public abstract View initView();

    public abstract void initData();

    public View getRootView() {
        return view;
    }
}
