/*
 * Second main-screen pager page that holds a native ad wall; initData does nothing, and fetchAd
 * asks the wall to load an ad.
 */
package com.vellaria.cleaner.view;

import android.app.Activity;
import android.view.View;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.ad.view.NativeMainWall;

public class PagerTwo extends BasePager {

    private NativeMainWall nativeMainWall;

    public PagerTwo(Activity activity) {
        super(activity);
    }

    @Override
    public View initView() {
        view = View.inflate(MyApp.context(), R.layout.main_pager_two,null);
        nativeMainWall = (NativeMainWall) view.findViewById(R.id.nativeMainWall);
        return view;
    }

    @Override
    public void initData() {

    }

    /**
     * Does nothing until initView has found the wall; load errors are only logged.
     */
    public void fetchAd(){
        try{
            if(nativeMainWall!=null){
                nativeMainWall.fetchAd();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
