/*
 * Application subclass that, at process start, stores the application context and a private
 * SharedPreferences instance in static fields, then starts the Facebook, Flurry, Crashlytics and
 * AdMob SDKs. The static getters expose the stored context and preferences and return null until
 * onCreate has run; sendEvent logs one key/value attribute as a custom Answers event.
 */
package com.vellaria.cleaner;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.vellaria.cleaner.data.Constant;

import io.fabric.sdk.android.Fabric;

public class MyApp extends Application {

    public static  boolean isApplockActive = false;
    private static SharedPreferences mSharedPreferences = null;
    private static Context mContext = null;

    @Override
    public void onCreate(){
        super.onCreate();
        // One catch covers all setup, so a failure in any step skips every step after it without
        // crashing startup.
        try {
            mContext = getApplicationContext();
            mSharedPreferences = mContext.getSharedPreferences(Constant.SHARED_PREFERENCES_NAME,
                    Context.MODE_PRIVATE);

            AppEventsLogger.activateApp(this);
            new FlurryAgent.Builder()
                    .withLogEnabled(true)
                    .build(this, "YOUR_FLURRY_API_KEY");
            Fabric.with(this, new Crashlytics());
            MobileAds.initialize(mContext, Constant.ADMOB_APP_ID);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static Context context(){
        return mContext;
    }
    public static SharedPreferences sharedPreferences(){
        return mSharedPreferences;
    }

    /**
     * Exceptions while logging are printed and swallowed rather than passed to the caller.
     */
    public static void sendEvent(String key, String value){
        try {
            Answers.getInstance().logCustom(new CustomEvent("CustomEvent")
                    .putCustomAttribute(key, value));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
