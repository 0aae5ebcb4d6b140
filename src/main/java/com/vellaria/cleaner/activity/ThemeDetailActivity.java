/*
 * Hosts a theme's detail page and, when needed, a password setup step, both as fragments in the
 * activity_theme_detail container. The type and themeId extras (defaults 1 and 0) are passed to
 * whichever fragment is shown. Applying a theme stores it only when its type matches the current
 * password type. Otherwise the password fragment is pushed on the back stack, so back returns to
 * the detail page.
 */
package com.vellaria.cleaner.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.fragment.SetPswdFragment;
import com.vellaria.cleaner.fragment.ThemeDetailFragment;

public class ThemeDetailActivity extends NeedPswdActivity {
    private int type;
    private int themeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_detail);
        Intent intent = getIntent();
        if (null != intent) {
            type = intent.getIntExtra("type", 1);
            themeId = intent.getIntExtra("themeId", 0);
        }
        showDetail();
    }

    /**
     * Replaces the container without a back stack entry, so back from the detail page finishes the
     * activity.
     */
    public void showDetail() {
        ThemeDetailFragment fragment = new ThemeDetailFragment();
        Bundle data = new Bundle();
        data.putInt("type", type);
        data.putInt("themeId", themeId);
        fragment.setArguments(data);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.activity_theme_detail, fragment);
        ft.commit();
    }

    /**
     * 应用主题
     */
    public void applyTheme() {
        // Example: a theme of type 2 while the password type is 1 goes to changePswd instead of
        // being stored.
        if (type == SharedData.getPswdType()) {
            SharedData.setSettingTheme(themeId);
            Toast.makeText(this, getText(R.string.apply_successfully), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            // The broadcast is sent only after the theme is saved, so receivers can read the new
            // setting.
            intent.setAction(Constant.BROADCAST_MSG_CHANGED_THEME);
            sendBroadcast(intent);
            goBack();
            MyApp.sendEvent(Constant.EVENT_THEME_SELECTED, String.format("type_%d-theme_%d", type, themeId));
        } else {
            changePswd();
        }
    }

    /**
     * 修改密码
     */
    public void changePswd() {
        SetPswdFragment fragment = new SetPswdFragment();
        Bundle data = new Bundle();
        data.putInt("type", type);
        data.putInt("themeId", themeId);
        fragment.setArguments(data);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.activity_theme_detail, fragment);
        // The back stack entry lets onBackPressed pop back to the detail fragment instead of
        // finishing.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        int count = getFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            getFragmentManager().popBackStack();
            return;
        } else {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    /**
     * Finishes with the slide-out transition and logs the chosen type and theme as one label, e.g.
     * type_1-theme_3.
     */
    @Override
    public void goBack() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        MyApp.sendEvent(Constant.EVENT_THEME_SELECTED, String.format("type_%d-theme_%d", type, themeId));
    }
}
