/*
 * Base activity that, on each creation, records the last-active time and clears the launcher
 * badge, ignoring any exception from either step; it also wraps event logging and offers goBack,
 * which acts like the back key.
 */
package com.vellaria.cleaner.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.utils.BadgeManager;

public class BaseActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        try {
            SharedData.setLastActiveTime();
            BadgeManager.clearBadge(this);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void sendEvent(String key, String value){
        try {
            MyApp.sendEvent(key, value);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void goBack(){
        onBackPressed();
    }
}
