/*
 * Lock-screen theme list with two tabs, pattern and number themes, each a fragment in a ViewPager
 * linked to a TabLayout. onCreate builds the pages, then uses the isFromLockPage extra to log
 * whether the list was opened from the lock page or the main page. Leaving the list always
 * finishes with a slide-out transition. When the list was opened from the lock page, leaving it
 * also relaunches LockMainActivity in a new task.
 */
package com.vellaria.cleaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.data.ViewPagerAdapter;
import com.vellaria.cleaner.fragment.ThemeNumberFragment;
import com.vellaria.cleaner.fragment.ThemePatternFragment;
import com.vellaria.cleaner.utils.FontClass;

/**
 * 锁屏主题列表
 */
public class ThemeListActivity extends NeedPswdActivity {
    private TextView txtTitle;
    private ImageView btnBack;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Defaults to false when the extra is absent or reading it fails; besides choosing the event,
     * it decides whether back relaunches the lock page.
     */
    private boolean isFromLockPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_list);
        initView();
        try {
            Intent intent = getIntent();
            if (intent != null) {
                isFromLockPage = intent.getBooleanExtra("isFromLockPage", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isFromLockPage) {
            MyApp.sendEvent(Constant.EVENTS_THEME, Constant.EVENTS_THEME_SHOW_LIST_FROM_LOCK);
        } else {
            MyApp.sendEvent(Constant.EVENTS_THEME, Constant.EVENTS_THEME_SHOW_LIST_FROM_MAIN);
        }
    }

    /**
     * 界面初始化
     */
    private void initView() {
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.theme_list_title);
        btnBack = (ImageView) findViewById(R.id.imgBack);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        FontClass.setTypeface(this, new TextView[]{txtTitle}, FontClass.Font.PRODUCT_SANS);

        // The pager gets its adapter before the tabs are linked, so the tabs are built from its
        // two page titles.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化viewPager
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        ThemePatternFragment patternFragment = new ThemePatternFragment();
        Bundle data1 = new Bundle();
        // The id argument marks the page index: 0 for patterns, 1 for numbers.
        data1.putInt("id", 0);
        patternFragment.setArguments(data1);
        adapter.addFrag(patternFragment, getResources().getString(R.string.theme_page_pattern));

        ThemeNumberFragment numberFragment = new ThemeNumberFragment();
        Bundle data2 = new Bundle();
        data2.putInt("id", 1);
        numberFragment.setArguments(data2);
        adapter.addFrag(numberFragment, getResources().getString(R.string.theme_page_number));

        viewPager.setAdapter(adapter);
        // A limit of 2 covers both pages, so neither fragment is destroyed when swiping between
        // tabs.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        if (isFromLockPage) {
            try {
                // Cleared before launching, so a later call to this method does not start the lock
                // page again.
                isFromLockPage = false;
                Intent intent = new Intent(this, LockMainActivity.class);
                // Starts the lock page with the new-task flag while this activity finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
