/*
 * Runs the home screen: a pager of cards, buttons that open the cleaning, boosting, cooling,
 * battery and app-lock screens, and buttons that open store pages of other apps. onCreate builds
 * the views through initView and initMainPager, starts the background services, and may show a
 * one-time dialog about the charging lock screen. onResume re-enables the buttons that onClick
 * disabled, refreshes the pagers and ad views, and then shows either the rating dialog or an
 * interstitial ad. Ad events arrive on the main thread through EventBus and either add the second
 * pager page or swap the speed-test button for the icon ad. The subscriber is registered in
 * initMainPager and unregistered in onDestroy.
 */
package com.vellaria.cleaner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.ad.data.AdConstant;
import com.vellaria.cleaner.ad.manager.InterstitialAdManager;
import com.vellaria.cleaner.ad.model.AdShowMsgEventBus;
import com.vellaria.cleaner.ad.view.NativeMainIcon;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.dialog.ExitDialog;
import com.vellaria.cleaner.dialog.NewFuncDialog;
import com.vellaria.cleaner.dialog.RatingDialog;
import com.vellaria.cleaner.service.ChargeLockScreenService;
import com.vellaria.cleaner.service.LocalPushService;
import com.vellaria.cleaner.service.NotificationService;
import com.vellaria.cleaner.view.BasePager;
import com.vellaria.cleaner.view.PagerOne;
import com.vellaria.cleaner.view.PagerTwo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mainPager;
    private ImageView btnSetting;
    private MyAdapter viewpageradapter;
    private PagerOne pagerone;
    private PagerTwo pagertwo;
    private LinearLayout pagerDots;
    private ImageView oneDot;
    private ImageView twoDot;
    private CardView btnClean;
    private CardView btnBooster;
    private CardView btnCooler;
    private CardView btnBattery;
    private CardView btnAppLock;
    private CardView iconAdContainer;
    private CardView btnInnerAdSpeed;
    private CardView btnInnerAdAppLock;
    private CardView btnInnerAdBattery;
    private CardView btnInnerAdWeather;
    private NativeMainIcon nativeMainIcon;

    /**
     * Backing list for MyAdapter. It starts with only pagerone; onMessageEvent appends pagertwo
     * later.
     */
    private List<BasePager> pagersList;

    /**
     * Set once the second page has been appended, so repeated wall-ad events never add pagertwo
     * twice.
     */
    private Boolean hasAddPageTwo = false;

    /**
     * True while the rating dialog is open and cleared by its buttons, so showRating cannot stack
     * a second dialog on a later resume.
     */
    private boolean isShowing = false;

    /**
     * Static, so it is shared by every instance. It stays true for 2000 ms after a first back
     * press.
     */
    private static Boolean isReadyToExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Every setup step shares one try, so an exception is logged and the remaining steps are
        // skipped while the layout stays on screen.
        try {

            initView();
            LocalPushService.startService(this);
            ChargeLockScreenService.startService(this);
            if (SharedData.isNotificationToggle()) {
                NotificationService.startService(this);
            }
            // The flag is stored before the broadcast, so the shortcut request is sent at most
            // once even if building it throws.
            if (!SharedData.isAddedBoostShortcut()) {
                SharedData.setAddedBoostShortcut();
                createOneTapBoostShorcut();
            }

            // The new-feature dialog is offered only while it has never been shown and the charge
            // lock screen is still off.
            if (!SharedData.hasShowNewFuncChargeLockscreen()) {
                if (!SharedData.isChargeLockScreenEnabled()) showNewFunc();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // onClick disables the tapped view to block repeated taps while the next screen opens;
            // re-enabling every button here makes them usable again on return.
            btnSetting.setEnabled(true);
            btnClean.setEnabled(true);
            btnBooster.setEnabled(true);
            btnCooler.setEnabled(true);
            btnBattery.setEnabled(true);
            btnAppLock.setEnabled(true);
            btnInnerAdSpeed.setEnabled(true);
            btnInnerAdAppLock.setEnabled(true);
            btnInnerAdBattery.setEnabled(true);
            btnInnerAdWeather.setEnabled(true);
            pagertwo.fetchAd();
            nativeMainIcon.fetchAd();
            pagerone.initData();
            // The rating dialog and the interstitial are exclusive: the interstitial shows only
            // when showRating returns false.
            if (!showRating()) {
                InterstitialAdManager.instance().showInterstitialAd();
            }

            // NeedPswdActivity checks this flag before opening the password screen, so clearing it
            // lets the next resume of such a screen ask for the password again.
            MyApp.isApplockActive = false;

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            pagerone.destroy();
            // Undoes the registration made in initMainPager, so events stop reaching a destroyed
            // activity.
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // An interstitial is requested on every tap before dispatch, so one can be loaded by
            // the time onResume tries to show it.
            InterstitialAdManager.instance().requestInterstitialAd();
            // The view stays disabled until onResume re-enables it; the default branch also leaves
            // an unmatched view disabled.
            view.setEnabled(false);
            switch (view.getId()) {
                case R.id.btnSetting:
                    sendEvent(Constant.EVENT_CLICK, Constant.CLICK_SETTING);
                    startActivity(new Intent(this, SettingActivity.class));
                    break;
                case R.id.btnClean:
                    sendEvent(Constant.EVENT_CLICK, Constant.CLICK_JUNK_FILES);
                    toOptimizeActivity(CleanActivity.class);
                    break;
                case R.id.btnBooster:
                    sendEvent(Constant.EVENT_CLICK, Constant.CLICK_PHONE_BOOSTER);
                    toOptimizeActivity(BoostActivity.class);
                    break;
                case R.id.btnCooler:
                    sendEvent(Constant.EVENT_CLICK, Constant.CLICK_CPU_COOLER);
                    toOptimizeActivity(CoolerActivity.class);
                    break;
                case R.id.btnBattery:
                    sendEvent(Constant.EVENT_CLICK, Constant.CLICK_BATTERY_SAVER);
                    toOptimizeActivity(BatteryActivity.class);
                    break;

                case R.id.btnAppLock:
                    sendEvent(Constant.EVENT_CLICK, Constant.CLICK_APPLOCK);
                    // The app-lock screen receives literal "bundle" and "entrance" keys instead of
                    // the Constant keys that toOptimizeActivity uses, so the receiver must read
                    // these names.
                    Intent intent = new Intent(this, LockMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("entrance", "main");
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    break;
                case R.id.btnInnerAdSpeed:
                    // The recommend buttons open store listings through market: URIs. If no app
                    // handles such a URI, startActivity throws and the catch only logs it.
                    sendEvent(Constant.EVENT_RECOMMEND, Constant.RECOMMEND_MAIN_SPEED_TEST);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=wifi.speedtest.internet.wifi.analyzer.bandwidth&referrer=utm_source%3Dcleaner_icon")));
                    break;
                case R.id.btnInnerAdAppLock:
                    sendEvent(Constant.EVENT_RECOMMEND, Constant.RECOMMEND_MAIN_APPLOCK);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.vellaria.applockpro&referrer=utm_source%3Dcleaner_icon")));
                    break;
                case R.id.btnInnerAdBattery:
                    sendEvent(Constant.EVENT_RECOMMEND, Constant.RECOMMEND_MAIN_BATTERY);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.vellaria.battery&referrer=utm_source%3Dcleaner_icon")));
                    break;
                case R.id.btnInnerAdWeather:
                    sendEvent(Constant.EVENT_RECOMMEND, Constant.RECOMMEND_MAIN_WEATHER);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nice.weather&referrer=utm_source%3Dcleaner_icon")));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Wraps the entrance marker in a nested Bundle under OPTIMIZE_BUNDLE_KEY, so the target screen
     * can tell it was opened from the home screen.
     */
    private void toOptimizeActivity(Class<?> targetActivity) {
        Intent i = new Intent(this, targetActivity);
        Bundle b = new Bundle();
        b.putString(Constant.OPTIMIZE_BUNDLE_FIELD_ENTRANCE, Constant.ENTRANCE_MAIN);
        i.putExtra(Constant.OPTIMIZE_BUNDLE_KEY, b);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. For example, a press at 0 s and another at 1.5 s ends
        // the process, while a second press at 2.5 s finds the flag already reset and counts as a
        // first press.
        if (!isReadyToExit) {
            isReadyToExit = true;
            Toast.makeText(MainActivity.this, getText(R.string.press_2_exit), Toast.LENGTH_SHORT).show();
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread, not the main thread.
                    isReadyToExit = false;
                }
            };
            timer.schedule(task, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    private void initView() {
        btnSetting = (ImageView) findViewById(R.id.btnSetting);
        mainPager = (ViewPager) findViewById(R.id.mainPager);
        pagerDots = (LinearLayout) findViewById(R.id.pagerDots);
        oneDot = (ImageView) findViewById(R.id.oneDot);
        twoDot = (ImageView) findViewById(R.id.twoDot);
        btnClean = (CardView) findViewById(R.id.btnClean);
        btnBooster = (CardView) findViewById(R.id.btnBooster);
        btnCooler = (CardView) findViewById(R.id.btnCooler);
        btnBattery = (CardView) findViewById(R.id.btnBattery);
        btnAppLock = (CardView) findViewById(R.id.btnAppLock);
        btnInnerAdSpeed = (CardView) findViewById(R.id.btnInnerAdSpeed);
        iconAdContainer = (CardView) findViewById(R.id.iconAdContainer);
        nativeMainIcon = (NativeMainIcon) findViewById(R.id.nativeMainIcon);
        btnInnerAdAppLock = (CardView) findViewById(R.id.btnInnerAdAppLock);
        btnInnerAdBattery = (CardView) findViewById(R.id.btnInnerAdBattery);
        btnInnerAdWeather = (CardView) findViewById(R.id.btnInnerAdWeather);

        // The speed-test button starts visible and the icon-ad container starts hidden;
        // onMessageEvent swaps them when an icon ad is shown.
        btnInnerAdSpeed.setVisibility(View.VISIBLE);
        iconAdContainer.setVisibility(View.GONE);

        btnSetting.setOnClickListener(this);
        btnClean.setOnClickListener(this);
        btnBooster.setOnClickListener(this);
        btnCooler.setOnClickListener(this);
        btnBattery.setOnClickListener(this);
        btnAppLock.setOnClickListener(this);
        btnInnerAdSpeed.setOnClickListener(this);
        btnInnerAdAppLock.setOnClickListener(this);
        btnInnerAdBattery.setOnClickListener(this);
        btnInnerAdWeather.setOnClickListener(this);

        // Must run after the findViewById calls above, because the page listener writes to oneDot
        // and twoDot.
        initMainPager();
    }

    private void initMainPager() {
        pagersList = new ArrayList<>();

        pagerone = new PagerOne(this);
        pagersList.add(pagerone);

        // pagertwo is built now but stays out of pagersList until a wall-ad event arrives.
        pagertwo = new PagerTwo(this);

        // Registers after both pagers and pagersList exist, because onMessageEvent touches them.
        EventBus.getDefault().register(this);

        viewpageradapter = new MyAdapter();
        mainPager.setAdapter(viewpageradapter);

        mainPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    if (position == 0) {
                        oneDot.setImageResource(R.drawable.dot_on);
                        twoDot.setImageResource(R.drawable.dot_off);
                    } else if (position == 1) {
                        oneDot.setImageResource(R.drawable.dot_off);
                        twoDot.setImageResource(R.drawable.dot_on);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdShowMsgEventBus event) {

        try {
            // Events without a position or a platform are ignored.
            if (TextUtils.isEmpty(event.pos) || TextUtils.isEmpty(event.platform)) {
                return;
            }
            // The first wall-ad event appends page two, refreshes the adapter so getCount goes
            // from 1 to 2, shows the dots, and after 1500 ms scrolls to page two.
            if (event.pos.equalsIgnoreCase(AdConstant.AD_POS_WALL) && !hasAddPageTwo) {
                hasAddPageTwo = true;
                pagersList.add(pagertwo);
                viewpageradapter.notifyDataSetChanged();
                pagerDots.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainPager.setCurrentItem(1);
                    }
                } , 1500);
            }

            // Every icon-ad event puts the icon-ad container in place of the speed-test button;
            // this can repeat with no guard.
            if (event.pos.equalsIgnoreCase(AdConstant.AD_POS_ICON)) {
                iconAdContainer.setVisibility(View.VISIBLE);
                btnInnerAdSpeed.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Serves the pages in pagersList order. Each page's root view is both the child added to the
     * container and the key object returned, so isViewFromObject compares by identity and
     * destroyItem removes that same view.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pagersList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            if (pagersList != null && pagersList.size() > 0) {
                container.addView(pagersList.get(position).getRootView());
            }

            return pagersList.get(position).getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {

            container.removeView((View) object);
        }
    }

    /**
     * Returns true only when it tries to open the dialog. It returns false when the user already
     * rated, a rating prompt or alert ad was shown just before, none of the four optimizations was
     * just run, or the dialog is already up.
     */
    private Boolean showRating() {

        boolean ret = false;

        if (SharedData.isClickedRate()) {
            return ret;
        }

        if (SharedData.isJustShowRate()) {
            return ret;
        }

        if  (SharedData.isJustMomentAlertAd()) {
            return ret;
        }

        boolean isJustClean = SharedData.isJustOptimized(Constant.OPTIMIZE_JUNK_FILES);
        boolean isJustBoost = SharedData.isJustOptimized(Constant.OPTIMIZE_PHONE_BOOSTER);
        boolean isJustCooler = SharedData.isJustOptimized(Constant.OPTIMIZE_CPU_COOLER);
        boolean isJustBattery = SharedData.isJustOptimized(Constant.OPTIMIZE_BATTERY_SAVER);
        if (!isJustClean && !isJustBoost && !isJustCooler && !isJustBattery) {
            return ret;
        }

        // If rating dialog is showing
        if (isShowing) {
            return ret;
        }

        // isShowing and ret are set before the dialog is built, so the interstitial is skipped
        // from this point on.
        isShowing = true;

        ret = true;

        try {
            final RatingDialog.Builder builder = new RatingDialog.Builder(this);
            final RatingDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);

            // Cancel records one more refusal through addCancelRateTimes and leaves future prompts
            // possible.
            builder.setCancelClickListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    isShowing = false;
                    dialog.dismiss();
                    sendEvent(Constant.EVENT_RATE_DIALOG, Constant.RATE_DIALOG_CANCEL);
                    SharedData.addCancelRateTimes();
                }
            });

            builder.setOkClickListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // OK sets the clicked-rate flag, which the first check in showRating then uses
                    // to stop all later prompts. The listing it opens is built from this app's own
                    // package name.
                    isShowing = false;
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(String.format("market://details?id=%s",
                                    getPackageName()))));
                    dialog.dismiss();
                    sendEvent(Constant.EVENT_RATE_DIALOG, Constant.RATE_DIALOG_OK);
                    SharedData.setClickedRate();
                }
            });

            dialog.show();
            sendEvent(Constant.EVENT_RATE_DIALOG, Constant.RATE_DIALOG_SHOW);
            // Stores the time of this showing after the dialog is on screen.
            SharedData.setLastShowRateTime();
        }catch (Exception e){
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Builds the launcher's install-shortcut broadcast. The shortcut's intent opens
     * OneTapBoostActivity with ACTION_MAIN and no transition animation, under the one_tap_boost
     * label.
     */
    private void createOneTapBoostShorcut(){
        String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
        Intent addShortcut = new Intent(ACTION_ADD_SHORTCUT);
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_boost_shortcut);
        addShortcut.putExtra("duplicate", false); //不允许重复创建
        addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        String title = this.getResources().getString(R.string.one_tap_boost);
        addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        Intent it = new Intent();
        it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        it.setClass(this, OneTapBoostActivity.class);
        it.setAction(Intent.ACTION_MAIN);
        addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, it);
        this.sendBroadcast(addShortcut);
    }

    /**
     * The dialog cannot be dismissed by back or by an outside touch, so the user must choose open
     * or close.
     */
    private void showNewFunc(){
        NewFuncDialog.Builder builder = new NewFuncDialog.Builder(this);

        builder.setOpenClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    sendEvent(Constant.EVENT_NEW_FUNC_DIALOG, Constant.NEW_FUNC_DIALOG_OPEN);

                    // Only the open choice turns on the charge lock screen; close only sends the
                    // event.
                    SharedData.setChargeLockScreenEnable(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        builder.setCloseClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    sendEvent(Constant.EVENT_NEW_FUNC_DIALOG, Constant.NEW_FUNC_DIALOG_CLOSE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        NewFuncDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        sendEvent(Constant.EVENT_NEW_FUNC_DIALOG, Constant.NEW_FUNC_DIALOG_SHOW);
        // Marked as shown right after it appears, whatever the user picks, so onCreate will not
        // offer it again.
        SharedData.setShowNewFuncChargeLockscreen();
    }

    /**
     * Shows a cancelable exit confirmation. Both buttons clear the same isShowing flag used by the
     * rating dialog. Yes may turn on the notification toggle and start NotificationService when
     * the dialog's feature switch is on, then finishes and ends the process.
     */
    private void showExit() {
        try{
            final ExitDialog.Builder builder = new ExitDialog.Builder(this);
            final ExitDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            builder.setCancelClickListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    isShowing = false;
                    dialog.dismiss();
                    sendEvent(Constant.EVENT_EXIT_DIALOG, Constant.EXIT_DIALOG_NO);
                }
            });

            builder.setOkClickListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    isShowing = false;
                    dialog.dismiss();
                    sendEvent(Constant.EVENT_EXIT_DIALOG, Constant.EXIT_DIALOG_YES);
                    if (builder.getFeatureEnable()) {
                        sendEvent(Constant.EVENT_EXIT_DIALOG, Constant.EXIT_DIALOG_YES_OPEN);
                        SharedData.setNotificationToggle(true);
                        NotificationService.startService(MainActivity.this);
                    } else {
                        sendEvent(Constant.EVENT_EXIT_DIALOG, Constant.EXIT_DIALOG_YES_CLOSE);
                    }
                    MainActivity.this.finish();
                    System.exit(0);
                }
            });

            dialog.show();
            sendEvent(Constant.EVENT_EXIT_DIALOG, Constant.EXIT_DIALOG_SHOW);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
