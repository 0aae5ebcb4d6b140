/*
 * Runs a one-tap memory boost screen that can appear over the lock screen. A chain of view
 * animations drives it: cleanView zooms in, then the fan spins until it has repeated at least four
 * times and the running-app scan is ready, then cleanView shrinks out and the result panel zooms
 * in. initView starts the scan on a worker thread, which fills listApps and sets hasGotData,
 * unless the booster ran recently. doWork sums the scanned sizes for the result text and kills
 * processes off the main thread. EventBus is registered between onCreate and onDestroy so ad-shown
 * events can reveal the ad container, and the activity finishes whenever it stops.
 */
package com.vellaria.cleaner.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.ad.data.AdConstant;
import com.vellaria.cleaner.ad.manager.NativeWidgetResultAdManager;
import com.vellaria.cleaner.ad.model.AdShowMsgEventBus;
import com.vellaria.cleaner.ad.view.NativeWidgetResult;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.model.CleanItemInfo;
import com.vellaria.cleaner.utils.Helper;
import com.vellaria.cleaner.utils.RunningAppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OneTapBoostActivity extends BaseActivity {

    private View clearView;
    private LinearLayout mainLayout;
    private TextView resultText;
    private LinearLayout nativeAdContainer;
    private NativeWidgetResult nativeWidgetResult;
    private RelativeLayout cleanView;
    private ImageView cleanFan;
    private ImageView btnClose;
    /**
     * zoomIn is used twice: first for cleanView's entry, then replaced in showResultAnimation by a
     * fresh instance for mainLayout.
     */
    private Animation fanAnimation, reduceOut, zoomIn;
    /**
     * Written from a worker thread and read in animation callbacks on the main thread; volatile, so
     * the list written before hasGotData is seen with it.
     */
    private volatile boolean isJustOptimized = false, hasGotData = false;
    private List<CleanItemInfo> listApps = new ArrayList<>();
    /**
     * Counts fan animation repeats; it only increases in onAnimationRepeat and is never reset, so
     * a later check still sees the earlier count.
     */
    private int rotateTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setUpWindowType();
            setContentView(R.layout.activity_one_tap_boost);
            initView();

            // The ad request starts before any animation runs; the result panel later calls
            // fetchAd on the widget.
            NativeWidgetResultAdManager.instance().requestAd();
            // Registered before the animations start so ad-shown events during the sequence reach
            // onMessageEvent; onDestroy unregisters.
            EventBus.getDefault().register(this);
            startAnimation();

            sendEvent(Constant.EVENT_BOOST_SHORTCUT, Constant.BOOST_SHORTCUT_OPEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onStop() {
        try {
            super.onStop();
            // Finishing here means leaving the screen, for example by turning the screen off or
            // going home, ends the boost rather than pausing it.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clears and cancels every animation and nulls the fields, so the listeners that chain
            // doWork and the result panel are dropped once the activity is gone.
            cleanFan.clearAnimation();
            cleanView.clearAnimation();
            mainLayout.clearAnimation();
            if (fanAnimation != null) {
                fanAnimation.cancel();
                fanAnimation = null;
            }
            if (reduceOut != null) {
                reduceOut.cancel();
                reduceOut = null;
            }
            if (zoomIn != null) {
                zoomIn.cancel();
                zoomIn = null;
            }
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        //close without transition animation
        overridePendingTransition(0, 0);
    }

    private void initView() {
        clearView = findViewById(R.id.clear_view);
        mainLayout = findViewById(R.id.main_layout);
        resultText = findViewById(R.id.result_text);
        nativeAdContainer = findViewById(R.id.nativeAdContainer);
        nativeWidgetResult = findViewById(R.id.nativeWidgetResult);
        cleanView = findViewById(R.id.clean_view);
        cleanFan = findViewById(R.id.clean_fan);
        btnClose = findViewById(R.id.btnClose);
        // Kept disabled until 500 ms after the result panel appears, so a tap on the backdrop
        // during the animations does not close the screen.
        clearView.setEnabled(false);

        // After a recent boost no scan runs and hasGotData is true at once, so the fan stops after
        // four repeats and doWork changes nothing, leaving the result text as the layout defines
        // it.
        if (SharedData.isJustOptimized(Constant.OPTIMIZE_PHONE_BOOSTER)) {
            isJustOptimized = true;
            hasGotData = true;
        } else {
            isJustOptimized = false;
            //get apps in new thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The whole list reference is replaced before hasGotData is set, so a reader
                    // that sees the flag also sees the full list.
                    listApps = RunningAppUtil.getRunningAppsWithSize();
                    hasGotData = true;
                }
            }).start();
        }

        // Tapping the backdrop and tapping the close button do the same thing: a back press, then
        // the cancel event.
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    onBackPressed();
                    sendEvent(Constant.EVENT_BOOST_SHORTCUT, Constant.BOOST_SHORTCUT_CANCEL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    onBackPressed();
                    sendEvent(Constant.EVENT_BOOST_SHORTCUT, Constant.BOOST_SHORTCUT_CANCEL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        sendEvent(Constant.EVENT_ENTRANCE, Constant.ENTRANCE_SHORTCUT);
        sendEvent("entrance_phone_booster", Constant.ENTRANCE_SHORTCUT);
    }

    private void startAnimation() {
        zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        zoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    showFanAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        cleanView.startAnimation(zoomIn);
    }

    //fan running in 4 times then show the result
    private void showFanAnimation() {
        fanAnimation = AnimationUtils.loadAnimation(this, R.anim.fan_boost);
        fanAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                try {
                    rotateTime++;
                    // Both conditions must hold on the same repeat: if the scan finishes after the
                    // sixth repeat, the fan stops at the seventh, when rotateTime is 7.
                    if (rotateTime >= 4 && hasGotData) {
                        fanAnimation.cancel();
                        // doWork runs before the shrink-out starts, so the result text is already
                        // set when mainLayout becomes visible.
                        doWork();
                        showResultAnimation();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cleanFan.startAnimation(fanAnimation);
    }

    //kill process to clean memory
    private void doWork() {
        try {
            if (!isJustOptimized) {
                long totalSize = 0;
                for (CleanItemInfo app : listApps) {
                    totalSize += app.getSize();
                }
                // Treats the sizes as bytes and truncates: for example, 52,428,800 bytes gives 50
                // MB, and 5,767,168 bytes gives 5 MB.
                int mbReleased = (int) (totalSize / 1024 / 1024);
                // At 5 MB or less the text is not set, so the layout's default text is shown.
                if (mbReleased > 5) {
                    // The format arguments are the app count, then the megabytes; Html.fromHtml
                    // renders markup contained in the string resource.
                    resultText.setText(Html.fromHtml(String.format(getResources().getString(R.string.shortcut_result), listApps.size(), mbReleased)));
                }

                // The last-optimized time is saved only after killAllProcesses returns without
                // throwing; this is what makes a later launch skip the scan.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Helper.killAllProcesses(OneTapBoostActivity.this);
                            SharedData.setLastOptimizedTime(Constant.OPTIMIZE_PHONE_BOOSTER);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showResultAnimation() {
        reduceOut = AnimationUtils.loadAnimation(this, R.anim.reduce_out);
        reduceOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {

                    // Only the widget's fetchAd is called here; nativeAdContainer becomes visible
                    // only when the matching ad event arrives.
                    nativeWidgetResult.fetchAd();
                    cleanView.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                    zoomIn = AnimationUtils.loadAnimation(OneTapBoostActivity.this, R.anim.zoom_in);
                    mainLayout.startAnimation(zoomIn);

                    // Re-enables the backdrop tap 500 ms after the result panel starts to zoom in.
                    mainLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clearView.setEnabled(true);
                        }
                    }, 500);
                    sendEvent(Constant.EVENT_BOOST_SHORTCUT, Constant.BOOST_SHORTCUT_SHOW_RESULT);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        cleanView.startAnimation(reduceOut);
    }


    private void setUpWindowType() {
        // Show-when-locked lets the window draw over the lock screen and the no-limits layout
        // across the full screen area; the type is reset to an application window when it is
        // added.
        getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }


    /**
     * MAIN thread mode delivers the event on the UI thread, which the visibility change needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdShowMsgEventBus event) {
        try {
            // Both pos and platform must be non-empty and pos must match the widget-result
            // position, ignoring case; events for other positions are ignored.
            if (!TextUtils.isEmpty(event.pos) && !TextUtils.isEmpty(event.platform) && event.pos.equalsIgnoreCase(AdConstant.AD_POS_WIDGET_RESULT)) {
                nativeAdContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
