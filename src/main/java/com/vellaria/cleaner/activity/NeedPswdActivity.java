/*
 * Asks for the app password whenever a screen of this type returns to the foreground. onResume
 * opens PswdActivity if a password is saved and the shared MyApp.isApplockActive flag is clear,
 * then sets the flag so later resumes in the same session do not ask again. onStop clears the flag
 * when no foreground process of this app is found, so the next return prompts again.
 */
package com.vellaria.cleaner.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.utils.Helper;

import java.util.List;

public class NeedPswdActivity extends BaseActivity {
    private static final String TAG = "NeedPswdActivity";
    @Override
    protected void onResume() {
        super.onResume();

        try{
            if (!MyApp.isApplockActive && SharedData.hasPswd()) {
                // The password screen is an activity of this app, so it needs no overlay grant.
                startActivity(new Intent(NeedPswdActivity.this, PswdActivity.class));
                MyApp.isApplockActive = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Moving between this app's own screens keeps the flag set; leaving the app clears it.
        if(!isAppOnForeground()){
            MyApp.isApplockActive=false;
        }
    }
    /**
     * Scans the running processes for one at foreground importance whose first package name equals
     * this app's package. An empty list or any exception, including a null list, yields false.
     */
    private boolean isAppOnForeground() {
        boolean ret = false;
        String packageName = getApplicationContext().getPackageName();
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> appProcesses =
                    activityManager.getRunningAppProcesses();
            if(appProcesses.size() > 0 ) {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {

                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                        String top = appProcess.pkgList[0];
                        if(!Helper.isEmptyStr(top) && !Helper.isEmptyStr(packageName) &&
                           top.equals(packageName)) {
                            ret = true;
                            break;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return ret;
    }
}
