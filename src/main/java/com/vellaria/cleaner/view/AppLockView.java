/*
 * Full-screen lock screen that asks for a pattern (Lock9View) or a PIN (AppLockNumberTotalView),
 * chosen by the stored password type, and compares the entry with SharedData.getPswd(). initView
 * builds the layout, theme background and input widget at construction. initData then records the
 * locked app's package and loads its icon; it has to run before the view is attached, because
 * onAttachedToWindow reads that package name. A matching entry is reported to the listener, and
 * Back sends the user to the home screen. While attached, a clock ticks each second and an
 * EventBus subscriber reveals the ad container.
 */
package com.vellaria.cleaner.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.ad.data.AdConstant;
import com.vellaria.cleaner.ad.model.AdShowMsgEventBus;
import com.vellaria.cleaner.ad.view.NativeLockWall;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.utils.FontClass;
import com.vellaria.cleaner.utils.Helper;
import com.vellaria.cleaner.utils.TimeUtils;
import com.takwolf.android.lock9.Lock9View;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * app lock view
 */
public class AppLockView extends FrameLayout {

    /**
     * Host callbacks: isValidate is only ever called with true, after a matching entry, and
     * viewThemes fires when the Themes label is tapped.
     */
    public interface AppLockerViewListener {
        void isValidate(boolean isValidate);

        void viewThemes();
    }

    /**
     * May be null; each call site checks it before use.
     */
    protected AppLockerViewListener appLockerViewListener;

    public void setAppLockerViewListener(AppLockerViewListener appLockerViewListener) {
        this.appLockerViewListener = appLockerViewListener;
    }


    /**
     * Application context from MyApp, not the constructor's context; used for fonts, the PIN view
     * and the clock text.
     */
    private Context mContext;
    private ImageView imgBg;
    private NativeLockWall nativeLockWall;
    private LinearLayout lockAdContainer;
    private ImageView imgLogo;

    private Lock9View lock9View;
    private TextView txtTip, txtTime, txtDate;

    private AppLockNumberTotalView lockNumberView;
    private ImageView imgSelfLogo, imgDotNote;
    private TextView txtSelfTitle,txtThemes;
    private LinearLayout topArea;
    private FrameLayout fra_pin;

    /**
     * Both are read once from SharedData in initView. A lockTheme of 0 means the default look with
     * no background image; any other value selects theme bitmaps and also indexes
     * Constant.LINE_COLORS.
     */
    private int pswdType;
    private int lockTheme;
    /**
     * Set only by initData; onAttachedToWindow dereferences it, so initData must come first.
     */
    private String packageName;

    public AppLockView(Context context) {
        super(context);
        initView();
    }

    public AppLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AppLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Theme and password type are read before initPatternView or initPinView is chosen, because
     * both of them depend on those two fields.
     */
    private void initView() {
        mContext = MyApp.context();
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.lock_view, this, true);
        topArea = (LinearLayout) findViewById(R.id.topArea);
        imgBg = (ImageView) findViewById(R.id.img_bg);
        imgLogo = (ImageView) findViewById(R.id.imgLogo);
        imgSelfLogo = (ImageView) findViewById(R.id.imgSelfLogo);
        txtSelfTitle = (TextView) findViewById(R.id.txtSelfTitle);
        txtThemes = (TextView) findViewById(R.id.txtThemes);
        imgDotNote= (ImageView) findViewById(R.id.imgDotNote);
        lock9View = (Lock9View) findViewById(R.id.lock_9_view);
        txtTip = (TextView) findViewById(R.id.txtTip);
        txtTime = (TextView) findViewById(R.id.txtTime);
        txtDate = (TextView) findViewById(R.id.txtDate);
        fra_pin = (FrameLayout) findViewById(R.id.fra_pin);
        lockAdContainer = (LinearLayout) findViewById(R.id.lockAdContainer);
        nativeLockWall = (NativeLockWall) findViewById(R.id.nativeLockWall);

        // Registers for ad events and starts the ad load; a failure is only logged, so the lock
        // still works without an ad.
        try {
            EventBus.getDefault().register(this);
            nativeLockWall.fetchAd();
        } catch (Exception e) {
            e.printStackTrace();
        }



        FontClass.setTypeface(mContext,new TextView[]{txtSelfTitle,txtThemes,txtTip,txtTime,txtDate}, FontClass.Font.PRODUCT_SANS);
        // The date is set once at construction, unlike the time, which updateTime refreshes.
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE,  MMMdd");
        txtDate.setText(formatter.format(new Date(System.currentTimeMillis())));
        lockTheme = SharedData.getSettingTheme();
        pswdType = SharedData.getPswdType();

        if (lockTheme == 0) {
            imgBg.setVisibility(View.GONE);
        } else {
            imgBg.setImageBitmap(Helper.getThemeBgBitmap(pswdType, lockTheme));
            imgBg.setVisibility(View.VISIBLE);
        }

        // Any type other than PSWD_TYPE_PATTERN falls through to the PIN pad.
        if (pswdType == Constant.PSWD_TYPE_PATTERN) {
            initPatternView();
        } else {
            initPinView();
        }

        // A tap hides the dot note and stores the view time through SharedData before notifying
        // the listener.
        txtThemes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    imgDotNote.setVisibility(View.GONE);
                    SharedData.setLastViewThemesTime();
                    if (appLockerViewListener != null) {
                        appLockerViewListener.viewThemes();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * init pattern
     */
    private void initPatternView() {
        lock9View.setVisibility(View.VISIBLE);
        txtTip.setVisibility(VISIBLE);
        // Pulses the tip between full and half opacity, 800 ms each way, reversing direction on
        // every repeat; a repeat count of Integer.MAX_VALUE keeps it running for as long as the
        // view lives.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.5f);
        alphaAnimation.setDuration(800);
        alphaAnimation.setRepeatCount(Integer.MAX_VALUE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        txtTip.startAnimation(alphaAnimation);

        // With theme 0, nulls go to initNodes. Otherwise the "node" theme bitmap is loaded twice:
        // false gives the normal node and true gives the selected one.
        if (lockTheme == 0) {
            lock9View.initNodes(null, null);
        } else {
            Drawable normalDrawable = new BitmapDrawable(Helper.getThemeBitmap(pswdType, lockTheme, "node", false));
            Drawable selectedDrawable = new BitmapDrawable(Helper.getThemeBitmap(pswdType, lockTheme, "node", true));
            lock9View.initNodes(normalDrawable, selectedDrawable);
        }
        // The theme index must lie within LINE_COLORS, or this lookup throws.
        lock9View.setLineColor(Constant.LINE_COLORS[lockTheme]);

        // When the hide-path setting is on, this replaces the theme line color set just above.
        if (SharedData.getSettingHidePath()) {
            lock9View.setLineColor(0xffffff);
        }

        lock9View.setVibrateState(SharedData.getSettingVibrate());
        lock9View.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                // On a mismatch only the tip text changes to the error string; there is no attempt
                // counter, so the user can simply draw again.
                if (password.equals(SharedData.getPswd()) && appLockerViewListener != null) {
                    appLockerViewListener.isValidate(true);
                } else {
                    txtTip.setText(R.string.draw_password_unsuccess);
                }
            }
        });
    }

    /**
     * init pin
     */
    private void initPinView() {
        // The PIN pad is created in code rather than from the layout, then added to fra_pin, which
        // starts out hidden.
        lockNumberView = new AppLockNumberTotalView(mContext);
        lockNumberView.initView(lockTheme, SharedData.getSettingVibrate());
        lockNumberView.setListener(new AppLockNumberTotalView.LockViewListener() {
            @Override
            public void onFinish(String password) {
                if (password.equals(SharedData.getPswd()) && appLockerViewListener != null) {
                    appLockerViewListener.isValidate(true);
                } else {
                    // On a mismatch the PIN pad shows its own error state.
                    lockNumberView.errorShow();
                }
            }
        });
        fra_pin.addView(lockNumberView);
        fra_pin.setVisibility(View.VISIBLE);
    }

    public void initData(final String packagename) {
        this.packageName = packagename;
        // The icon lookup is posted to imgLogo's queue, so it runs later on the UI thread. A null
        // icon leaves the layout's image in place, and the getAppName result is discarded.
        imgLogo.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Drawable icon = Helper.getAppIcon(getContext(), packagename);
                    Helper.getAppName(getContext(), packagename);
                    if (icon != null) {
                        imgLogo.setImageDrawable(icon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of Back is consumed; every other event, including Back's key-down, goes
        // to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            goHome();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * go to the desktop
     */
    private void goHome() {
        try {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            // NEW_TASK lets the home activity start from a context that may not be an Activity.
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            getContext().startActivity(homeIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees the PIN pad, drops the pattern reference and removes all children; errors are only
     * logged.
     */
    public void recycle() {
        try {
            if (lockNumberView != null) {
                lockNumberView.recyleView();
                lockNumberView = null;
            }
            if (lock9View != null) {
                lock9View = null;
            }
            removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the current time and reschedules itself one second later. Removing pending callbacks
     * first means repeated calls, such as on each attach, leave only one tick queued.
     */
    private void updateTime() {
        if (txtTime != null) {
            txtTime.setText(TimeUtils.getTimeString(mContext, System.currentTimeMillis()));
            txtTime.removeCallbacks(updateTimeRunnable);
            txtTime.postDelayed(updateTimeRunnable, 1000);
        }
    }

    private Runnable updateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            updateTime();
        }
    };


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateTime();
        // Registered again after a detach, which unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        // Locking this app itself hides the Themes entry and its dot; otherwise the dot is hidden
        // only when SharedData reports the themes were just viewed.
        if(packageName.equalsIgnoreCase(mContext.getPackageName())){
            txtThemes.setVisibility(GONE);
            imgDotNote.setVisibility(GONE);
        }else if(SharedData.isJustViewThemes()){
            imgDotNote.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the clock and unregisters from EventBus; the view re-registers the next time it is
     * attached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            removeCallbacks(updateTimeRunnable);
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Runs on the main thread. An event needs a non-empty pos and platform, and a pos equal to
     * AD_POS_APP_LOCK ignoring case, to show the ad container; nothing here hides it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdShowMsgEventBus msgEventBus) {
        try {
            if (!TextUtils.isEmpty(msgEventBus.pos)&& !TextUtils.isEmpty(msgEventBus.platform)) {
                if(msgEventBus.pos.equalsIgnoreCase(AdConstant.AD_POS_APP_LOCK)){
                    lockAdContainer.setVisibility(VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
