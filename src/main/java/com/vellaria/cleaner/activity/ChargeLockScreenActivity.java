/*
 * Shows a full-screen page over the keyguard with a clock, the date, the battery level, an
 * estimate of time left and a native ad. onCreate sets the window type and flags before
 * setContentView. It then builds a two-page ViewPager whose first page is blank, binds the widgets
 * of the second page and registers for ACTION_BATTERY_CHANGED. The receiver reports to this
 * activity through getIntent, which hands each intent to setBatteryInfo to refresh the text, the
 * bar and the blinking stage titles. A self-reposting runnable updates the clock every second, and
 * onDestroy removes it along with the receiver, the shimmer and the blink.
 */
package com.vellaria.cleaner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.os.PowerProfile;
import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.ad.view.NativeChargeWall;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.model.ChargeInfo;
import com.vellaria.cleaner.receiver.BatteryChangedReceiver;
import com.vellaria.cleaner.utils.Helper;
import com.vellaria.cleaner.utils.SaverPowerCalculator;
import com.vellaria.cleaner.utils.TimeUtils;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChargeLockScreenActivity extends FragmentActivity implements BatteryChangedReceiver.BrInterface {

    /**
     * Inflated second page of the pager. initView finds every widget inside it, so initViewPager
     * must run before initView.
     */
    private View viewMain;
    private ImageView btnHome, btnSetting;
    private TextView percentText, timeText, dateText;
    private RelativeLayout progressLayout;
    /**
     * Layout params of the progress fill, kept so setBatteryInfo can change its width on each
     * reading.
     */
    private ViewGroup.LayoutParams batteryParams;
    private TextView timeNoteHour, timeNoteMin;
    private ShimmerTextView slideUnlock;
    private Shimmer shimmer;
    private ViewPager mViewPager;
    /**
     * Pages behind the adapter: index 0 is a transparent placeholder and index 1 is the main page.
     */
    private List<View> mViewList;
    private LinearLayout timeNoteLayout,completeLayout,nativeAdContainer;
    private TextView timeNoteTitle, speedTitle, continuousTitle, trickleTitle;

    private BatteryChangedReceiver mReceiver;
    /**
     * Latest battery reading, created in initData and overwritten field by field on each update.
     */
    private ChargeInfo mInfo;

    private PowerProfile mPowerProfile;
    /**
     * Rated capacity from PowerProfile, truncated to int. It serves as the total power and as the
     * base for the current power.
     */
    private int mBatteryCapacity;

    /**
     * Gives charge time and time remaining as hours with a fractional part.
     */
    private SaverPowerCalculator mTimeCalculator;

    /**
     * One blink shared by the speed, continuous and trickle titles. setBatteryInfo clears it from
     * all three before starting it on at most one.
     */
    private AlphaAnimation statusAlphaAnimation;
    
    /**
     * Calls updateTime, which posts this runnable again, so the clock refreshes once per second.
     * Exceptions are printed rather than thrown on the UI thread.
     */
    private Runnable updateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                updateTime();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters here: requestWindowFeature must come before setContentView, and initView
        // reads views from the page that initViewPager inflates. Any exception is only printed,
        // which can leave the activity partly set up.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setUpWindowType();

            toggleHideBar();
            setContentView(R.layout.activity_charge_lock_screen);

            initViewPager();

            initView();
            initData();

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Left empty so the back key does not close this screen. Within this class only a swipe to
     * page 0 calls finish.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        // Each null check covers an onCreate that threw before the object was created, so cleanup
        // runs only for what actually started.
        super.onDestroy();
        try {
            if (null != timeText) {
                timeText.removeCallbacks(updateTimeRunnable);
            }
            if (null != shimmer) {
                shimmer.cancel();
            }
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
            if (null != statusAlphaAnimation) {
                statusAlphaAnimation.cancel();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    
    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 turns off the exit animation, so the screen disappears at once.
        overridePendingTransition(0, 0);
    }

    /**
     * Because the pager opens on page 1, the only swipe available goes toward the blank page 0,
     * and landing there closes the activity.
     */
    private void initViewPager() {
        mViewPager = (ViewPager) this.findViewById(R.id.view_pager);

        mViewList = new ArrayList<View>();
        View viewLeft = new View(this);
        viewLeft.setBackgroundResource(R.color.transparent);
        mViewList.add(viewLeft);
        // Inflated without a parent. The adapter adds it to the pager when that page is
        // instantiated.
        viewMain = LayoutInflater.from(this).inflate(
                R.layout.activity_charge_lock_screen_page, null);
        mViewList.add(viewMain);

        TopViewPagerAdapter topVpAdapter = new TopViewPagerAdapter();
        mViewPager.setAdapter(topVpAdapter);

        // Opens on the main page, so the blank page can only be reached by swiping.
        mViewPager.setCurrentItem(1);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to the empty left page unlocks the screen
                if (position == 0) {
                    try {
                        ChargeLockScreenActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    private void initView() {
        btnHome = (ImageView) viewMain.findViewById(R.id.btnHome);
        btnSetting = (ImageView) viewMain.findViewById(R.id.btnSetting);
        timeText = (TextView) viewMain.findViewById(R.id.time_text);
        dateText = (TextView) viewMain.findViewById(R.id.date_text);

        progressLayout = (RelativeLayout) viewMain.findViewById(R.id.progress_layout);
        batteryParams = progressLayout.getLayoutParams();

        percentText = (TextView) viewMain.findViewById(R.id.percent_text);
        timeNoteLayout = (LinearLayout) viewMain.findViewById(R.id.time_note_layout);
        completeLayout = (LinearLayout) viewMain.findViewById(R.id.complete_layout);
        timeNoteTitle = (TextView) viewMain.findViewById(R.id.time_note_title);
        timeNoteHour = (TextView) viewMain.findViewById(R.id.time_note_hour);
        timeNoteMin = (TextView) viewMain.findViewById(R.id.time_note_min);
        speedTitle = (TextView) viewMain.findViewById(R.id.speed_title);
        continuousTitle = (TextView) viewMain.findViewById(R.id.continuous_title);
        trickleTitle = (TextView) viewMain.findViewById(R.id.trickle_title);
        slideUnlock = (ShimmerTextView) viewMain.findViewById(R.id.slide_unlock);
        // The ad view inside this container starts loading as soon as the widgets are bound.
        nativeAdContainer=(LinearLayout) viewMain.findViewById(R.id.nativeAdContainer);
        ((NativeChargeWall) nativeAdContainer.findViewById(R.id.nativeChargeWall)).fetchAd();

        btnSetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {

                    // Logs the click, then opens settings with an isFromChargePage extra. This
                    // screen does not call finish here, so it stays behind the new activity.
                    MyApp.sendEvent(Constant.EVENT_CLICK, Constant.CLICK_CHARGE_SETTING);
                    Intent intent = new Intent(ChargeLockScreenActivity.this,
                            SettingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromChargePage", true);
                    intent.putExtras(bundle);
                    // NEW_TASK lets the target start in its own task from this keyguard window.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    ChargeLockScreenActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Logs the click, then opens the app's splash screen in a new task while this
                    // activity remains open.
                    MyApp.sendEvent(Constant.EVENT_CLICK, Constant.CLICK_CHARGE_HOME);

                    Intent intent = new Intent(ChargeLockScreenActivity.this,
                            SplashActivity.class);

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ChargeLockScreenActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Starts with the time-left block visible. setBatteryInfo switches to the complete block
        // when charging reports zero time left.
        timeNoteLayout.setVisibility(View.VISIBLE);
        completeLayout.setVisibility(View.GONE);

        try {
            shimmer = new Shimmer();

            // Shimmers the slide-to-unlock hint with a 1000 ms sweep.
            shimmer.setDuration(1000).start(slideUnlock);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Fades from full to half opacity over 400 ms and reverses on each repeat, so it pulses.
        // With Integer.MAX_VALUE repeats it keeps running until cancel in onDestroy or
        // clearAnimation.
        statusAlphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        statusAlphaAnimation.setDuration(400);
        statusAlphaAnimation.setRepeatCount(Integer.MAX_VALUE);
        statusAlphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);


    }

    /**
     * Capacity and the estimator are loaded before the receiver is registered, because
     * setBatteryInfo uses both. The listener is set right after registering, and broadcasts are
     * delivered on the main thread that is running this method, so none can arrive before the
     * listener is in place.
     */
    private void initData() {
        // Pattern gives the full weekday name, a comma and two spaces, then the abbreviated month
        // followed directly by a two-digit day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE,  MMMdd");
        dateText.setText(dateFormat.format(new Date(System
                .currentTimeMillis())));
        updateTime();

        mInfo = new ChargeInfo();
        // Reads the device power profile. getBatteryCapacity returns the rated capacity, which is
        // cast to int below.
        mPowerProfile = new PowerProfile(this);
        mBatteryCapacity = (int) mPowerProfile.getBatteryCapacity();
        mTimeCalculator = SaverPowerCalculator.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        mReceiver = new BatteryChangedReceiver();
        this.registerReceiver(mReceiver, filter);
        mReceiver.setBrInteractionListener(this);
    }

    /**
     * Uses a keyguard dialog window type, with flags to show over the lock screen, fill the screen
     * and dismiss the keyguard.
     */
    @SuppressWarnings("deprecation")
    private void setUpWindowType() {
        // window type definition
        getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
        // flag definition
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );
    }

    /**
     * XOR flips the hide-navigation and sticky-immersive bits from their current state. Starting
     * with both clear, one call sets both and a second call clears them again. The API checks skip
     * each flag on levels below 14 and 18.
     */
    @SuppressLint("InlinedApi")
    public void toggleHideBar() {

        try {
            // The UI options currently enabled are represented by a bitfield.
            // getSystemUiVisibility() gives us that bitfield.
            int uiOptions = getWindow().getDecorView()
                    .getSystemUiVisibility();
            int newUiOptions = uiOptions;

            // Navigation bar hiding: Backwards compatible to ICS.
            if (Build.VERSION.SDK_INT >= 14) {
                newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }

            // Sticky immersive mode
            if (Build.VERSION.SDK_INT >= 18) {
                newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }

            getWindow().getDecorView().setSystemUiVisibility(newUiOptions);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Removing any pending callback before posting keeps a single tick queued. Calls from initData
     * and from the runnable therefore never speed the clock up.
     */
    private void updateTime() {
        try {
            if (null != timeText) {
                timeText.setText(TimeUtils.getTimeString(this, System.currentTimeMillis()));
                timeText.removeCallbacks(updateTimeRunnable);
                timeText.postDelayed(updateTimeRunnable, 1000);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hands out the two prebuilt views in mViewList. Each view is its own key object, which is why
     * isViewFromObject compares by identity.
     */
    private class TopViewPagerAdapter extends PagerAdapter {
        // Number of pages
        @Override
        public int getCount() {
            return mViewList.size();
        }

        // Checks whether the page view belongs to the given key object
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // Removes the page view when it leaves the pager
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // Adds the view at the given position to the pager and returns it as the key
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViewList.get(position);

            container.addView(view);

            return view;
        }
    }

    /**
     * Battery callback from BatteryChangedReceiver. This overload takes the broadcast intent and
     * forwards it to setBatteryInfo.
     */
    @Override
    public void getIntent(Intent intent) {
        try {
            setBatteryInfo(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing extras fall back to defaults. Scale defaults to 1, which keeps the current-power
     * division from dividing by zero.
     */
    public void setBatteryInfo(Intent intent) {
        try {
            int currLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
            int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            int hour = 0;
            int min = 0;

            double timeRemaining = 0;
            // While charging, the estimate is the time until full, using a separate rate when
            // plugged into USB. Otherwise it is the time until empty, and plugged is stored as 0.
            if (BatteryManager.BATTERY_STATUS_CHARGING == status) {
                timeNoteTitle.setText(R.string.charge_time_left_note);
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                timeRemaining = mTimeCalculator.getChargeTime(currLevel, BatteryManager.BATTERY_PLUGGED_USB == plugged);

                mInfo.setPlugged(plugged);
            } else {
                timeNoteTitle.setText(R.string.time_left_note);
                timeRemaining = mTimeCalculator.getTimeRemaining(currLevel);

                mInfo.setPlugged(0);
            }

            // Splits fractional hours, for example 2.75 gives hour 2 and min (0.75 * 60) = 45.
            // Both casts truncate toward zero.
            hour = (int) timeRemaining;
            min = (int) ((timeRemaining - hour) * 60);


            mInfo.setTotalPower(mBatteryCapacity);
            // Scales the level to capacity: level 50, scale 100 and capacity 3000 give 50 * 3000 /
            // 100 = 1500. Multiplying first keeps small levels from rounding to zero in integer
            // math.
            mInfo.setCurrentPower(currLevel * mBatteryCapacity / total);

            mInfo.setRemainingHour(hour);
            mInfo.setRemainingMin(min);
            mInfo.setHealth(formatHealth(health));

            // The extra is in tenths of a degree Celsius, so 315 becomes 31 by integer division.
            mInfo.setTemp(temp / 10);
            // The extra is in millivolts, so 4200 formats as "4.2V".
            String volt = String.format("%.1fV", voltage * 1.0 / 1000);
            mInfo.setVoltage(volt);
            mInfo.setStatus(status);

            // The percentage comes from ChargeInfo, built from the current and total power set
            // above.
            int currentPercent = mInfo.getCurrentPowerPercent();

            percentText.setText(currentPercent + "%");
            // Fill width is that percent of a 116 dp full bar, so 50% gives 58 dp converted to
            // pixels.
            batteryParams.width = (int) (currentPercent * Helper.dp2px(getResources(), 116.0f) / 100.0f);
            progressLayout.setLayoutParams(batteryParams);

            // Below 20% the fill switches to the red shape.
            if (currentPercent < 20) {
                progressLayout.setBackgroundResource(R.drawable.shape_size_battery_red);

            } else {
                progressLayout.setBackgroundResource(R.drawable.shape_size_battery);
            }

            // Resets all three stage titles to the plain colour and stops any blink, so at most
            // one title is highlighted below.
            if (null != speedTitle) {
                speedTitle.clearAnimation();
                speedTitle.setTextColor(getResources().getColor(R.color.charging_font_color));
            }
            if (null != continuousTitle) {
                continuousTitle.clearAnimation();
                continuousTitle.setTextColor(getResources().getColor(R.color.charging_font_color));
            }
            if (null != trickleTitle) {
                trickleTitle.clearAnimation();
                trickleTitle.setTextColor(getResources().getColor(R.color.charging_font_color));
            }


            // Charging with an estimate under one minute (hour 0, min 0) counts as complete. The
            // hours-and-minutes block is hidden and the trickle title blinks.
            if (BatteryManager.BATTERY_STATUS_CHARGING == status
                    && hour == 0
                    && min == 0) {
                timeNoteLayout.setVisibility(View.GONE);
                completeLayout.setVisibility(View.VISIBLE);

                trickleTitle.setTextColor(getResources().getColor(R.color.text_normal_bright_color));
                trickleTitle.startAnimation(statusAlphaAnimation);
            } else {
                timeNoteHour.setText(hour + "");
                timeNoteMin.setText(min + "");
                timeNoteLayout.setVisibility(View.VISIBLE);
                completeLayout.setVisibility(View.GONE);

                // Otherwise, while charging, the speed title blinks below 80% and the continuous
                // title from 80% up. When not charging, no title blinks.
                if (BatteryManager.BATTERY_STATUS_CHARGING == status) {
                    if (currentPercent < 80) {
                        speedTitle.setTextColor(getResources().getColor(R.color.text_normal_bright_color));
                        speedTitle.startAnimation(statusAlphaAnimation);
                    } else {
                        continuousTitle.setTextColor(getResources().getColor(R.color.text_normal_bright_color));
                        continuousTitle.startAnimation(statusAlphaAnimation);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps BatteryManager health codes to display text. Any other code, including
     * BATTERY_HEALTH_UNKNOWN, gives "Unknown".
     */
    private String formatHealth(int health) {
        if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
            return "Good";
        } else if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
            return "Over heat";
        } else if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
            return "Dead";
        } else if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
            return "Over Voltage";
        } else if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
            return "Unspecified failure";
        } else if (health == BatteryManager.BATTERY_HEALTH_COLD) {
            return "Cold";
        } else {
            return "Unknown";
        }
    }



}
