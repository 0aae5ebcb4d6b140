package com.vellaria.cleaner.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher entry: opens the dashboard and closes itself.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
