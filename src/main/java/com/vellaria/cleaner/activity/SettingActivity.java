/*
 * Settings screen that shows and edits three preferences kept in SharedData: the charge lock
 * screen, the notification toggle (which also starts or stops NotificationService) and the
 * temperature unit label. It also offers privacy-policy and rate links. onCreate first builds the
 * views from the stored values, then requests a Facebook banner that falls back to a Google Mobile
 * Ads banner on error. Last, it logs whether the screen was opened from the charge page or the
 * main page. Turning the lock screen off goes through a confirmation dialog, while turning it on
 * takes effect at once.
 */
package com.vellaria.cleaner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.ad.data.AdConstant;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.dialog.ChargeConfirmDialog;
import com.vellaria.cleaner.dialog.TempUnitDialog;
import com.vellaria.cleaner.service.NotificationService;
import com.vellaria.cleaner.utils.FontClass;
import com.vellaria.cleaner.utils.Helper;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    /**
     * Row, title, description and on/off icon for the charge lock screen setting; the icon shows
     * setting_on or setting_off to mirror the stored SharedData flag.
     */
    private LinearLayout settingSmartLock;
    private TextView smartLockTitle;
    private TextView smartLockDesc;
    private ImageView switchSmartLock;
    /**
     * Row, texts and on/off icon for the notification toggle, kept in step with SharedData and the
     * running NotificationService.
     */
    private LinearLayout settingNotificationToggle;
    private TextView notificationToggleTitle;
    private TextView notificationToggleDesc;
    private ImageView switchNotificationToggle;
    /**
     * Row for the temperature unit; tempType holds the current unit label and is updated by the
     * unit dialog's buttons.
     */
    private LinearLayout settingTempUnit;
    private TextView tempUnitTitle;
    private TextView tempType;
    private TextView btnPrivacy;
    private TextView btnRate;
    private ImageView btnBack;
    /**
     * Facebook banner; it stays null when there was no network in initFbBanner, which is why
     * onDestroy checks it.
     */
    private AdView fbAdView;
    private TextView txtVersion;
    /**
     * Set from the launching intent's isFromChargePage extra; it only picks which entry-source
     * event onCreate logs.
     */
    private boolean isFromChargePage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initFbBanner();
        // A failure reading the extra is caught, leaving the flag false, so the main-page event is
        // logged.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                isFromChargePage = intent.getBooleanExtra("isFromChargePage", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isFromChargePage) {
            sendEvent(Constant.EVENTS_MAIN_SETTING, Constant.MAIN_SETTING_FROM_CHARGE);
        } else {
            sendEvent(Constant.EVENTS_MAIN_SETTING, Constant.MAIN_SETTING_FROM_MAIN);
        }
    }

    @Override
    protected void onDestroy() {
        // fbAdView is only created when the network was up, so it may be null here; destroying it
        // releases the ad before the activity goes.
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen with no custom transition; the back button and the lock-screen
        // dialog's Not now action also end up here.
        finish();
    }

    /**
     * init view
     */
    private void initView() {
        btnBack = (ImageView) findViewById(R.id.btnBack);
        txtVersion = (TextView) findViewById(R.id.txtVersion);
        settingSmartLock = (LinearLayout) findViewById(R.id.settingSmartLock);
        smartLockTitle = (TextView) findViewById(R.id.smartLockTitle);
        smartLockDesc = (TextView) findViewById(R.id.smartLockDesc);
        switchSmartLock = (ImageView) findViewById(R.id.switchSmartLock);
        settingNotificationToggle = (LinearLayout) findViewById(R.id.settingNotificationToggle);
        notificationToggleTitle = (TextView) findViewById(R.id.notificationToggleTitle);
        notificationToggleDesc = (TextView) findViewById(R.id.notificationToggleDesc);
        switchNotificationToggle = (ImageView) findViewById(R.id.switchNotificationToggle);
        settingTempUnit = (LinearLayout) findViewById(R.id.settingTempUnit);
        tempUnitTitle = (TextView) findViewById(R.id.tempUnitTitle);
        tempType = (TextView) findViewById(R.id.tempType);
        btnPrivacy = (TextView) findViewById(R.id.btnPrivacy);
        btnRate = (TextView) findViewById(R.id.btnRate);

        // Applies the Product Sans font to all the row texts and links, but not to the version
        // text.
        FontClass.setTypeface(this, new TextView[]{smartLockTitle, smartLockDesc, notificationToggleTitle, notificationToggleDesc,
                tempUnitTitle, tempType, btnPrivacy, btnRate}, FontClass.Font.PRODUCT_SANS);

        // Fills the version_info format string with the app version from Helper.
        txtVersion.setText(String.format(getResources().getString(R.string.version_info), Helper.getVersion(this)));

        // Switch icons are set from the stored values on each creation, so they always start out
        // matching SharedData.
        if (SharedData.isChargeLockScreenEnabled()) {
            switchSmartLock.setImageResource(R.drawable.setting_on);
        } else {
            switchSmartLock.setImageResource(R.drawable.setting_off);
        }
        if (SharedData.isNotificationToggle()) {
            switchNotificationToggle.setImageResource(R.drawable.setting_on);
        } else {
            switchNotificationToggle.setImageResource(R.drawable.setting_off);
        }

        // Any stored value other than TEMP_TYPE_CELSIUS shows the Fahrenheit label.
        if (SharedData.getTempType() == Constant.TEMP_TYPE_CELSIUS) { //1:℃; otherwise ℉
            tempType.setText(getResources().getString(R.string.temp_type_celsius));
        } else {
            tempType.setText(getResources().getString(R.string.temp_type_fahrenheit));
        }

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
        settingSmartLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is disabled for 500 ms after each tap, so a fast double tap cannot open
                // the dialog and toggle again; the delayed runnable re-enables it.
                settingSmartLock.setEnabled(false);
                // Turning off needs confirmation, so the stored value and icon change only if the
                // dialog's Disable button is pressed; turning on stores true and swaps the icon at
                // once.
                if (SharedData.isChargeLockScreenEnabled()) {
                    showChargeConfirmDialog();
                } else {
                    switchSmartLock.setImageResource(R.drawable.setting_on);
                    SharedData.setChargeLockScreenEnable(true);
                }
                settingSmartLock.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        settingSmartLock.setEnabled(true);
                    }
                }, 500L);
            }
        });
        settingNotificationToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingNotificationToggle.setEnabled(false);
                // Flips the stored flag and starts or stops NotificationService to match, with the
                // same 500 ms tap lock as the lock screen row.
                if (SharedData.isNotificationToggle()) {
                    switchNotificationToggle.setImageResource(R.drawable.setting_off);
                    SharedData.setNotificationToggle(false);
                    NotificationService.stopService(SettingActivity.this);
                } else {
                    switchNotificationToggle.setImageResource(R.drawable.setting_on);
                    SharedData.setNotificationToggle(true);
                    NotificationService.startService(SettingActivity.this);
                }
                settingNotificationToggle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        settingNotificationToggle.setEnabled(true);
                    }
                }, 500L);
            }
        });
        settingTempUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    showTempUnitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the privacy policy page through Helper, passing the localized title along
                // with the address.
                Helper.openWebUrl(SettingActivity.this, getResources().getString(R.string.privacy_policy), "https://policy-host.example/privacypolicy/index.html");
            }
        });
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    sendEvent(Constant.EVENT_CLICK, Constant.CLICK_SETTING_RATE);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", getPackageName()))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the Facebook banner only when a network is connected; otherwise it logs a
     * no-network event and shows no ad. The container becomes visible only after onAdLoaded, and
     * any load error falls back to the Google banner through initMobBanner.
     */
    private void initFbBanner() {
        if (!Helper.isNetWorkConnected(this)) {
            sendEvent(AdConstant.AD_POS_SETTING, AdConstant.AD_NO_NETWORK);
        } else {
            final RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.fbBannerAd);
            // A 50 dp high banner, added to the container before loading so it already has a
            // parent when the ad arrives.
            fbAdView = new AdView(this, "YOUR_FB_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            adViewContainer.addView(fbAdView);
            fbAdView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // Fallback: a Facebook error starts a Google banner request in the separate
                    // mobBannerAd view, then logs the error code, e.g. errorCode:1001.
                    initMobBanner();
                    Log.e(AdConstant.AD_UNIT_SETTING_FB, String.format("errorCode:%d", error.getErrorCode()));
                    sendEvent(AdConstant.AD_UNIT_SETTING_FB, String.format("errorCode:%d", error.getErrorCode()));
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    adViewContainer.setVisibility(View.VISIBLE);
                    Log.e(AdConstant.AD_UNIT_SETTING_FB, AdConstant.AD_LOAD);
                    sendEvent(AdConstant.AD_UNIT_SETTING_FB, AdConstant.AD_LOAD);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    sendEvent(AdConstant.AD_UNIT_SETTING_FB, AdConstant.AD_CLICK);
                }

                // An impression counts as a shown ad twice, once for this ad unit and once for the
                // setting position's Facebook tally.
                @Override
                public void onLoggingImpression(Ad ad) {
                    sendEvent(AdConstant.AD_UNIT_SETTING_FB, AdConstant.AD_SHOW);
                    sendEvent(AdConstant.AD_POS_SETTING, AdConstant.AD_SHOW_FB);
                }
            });
            // The request event is logged right after loadAd and before any callback, so request
            // counts include loads that later fail.
            fbAdView.loadAd();
            Log.e(AdConstant.AD_UNIT_SETTING_FB, AdConstant.AD_REQUEST);
            sendEvent(AdConstant.AD_UNIT_SETTING_FB, AdConstant.AD_REQUEST);
        }
    }

    /**
     * Loads a Google Mobile Ads banner into the mobBannerAd view from the layout and shows it only
     * on a successful load. Each lifecycle callback records an analytics event, and a failure logs
     * the error text from Helper plus a no-fill event for the setting position.
     */
    private void initMobBanner() {
        final com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.mobBannerAd);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                sendEvent(AdConstant.AD_UNIT_SETTING_AM, AdConstant.AD_CLOSE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
                Log.e(AdConstant.AD_UNIT_SETTING_AM, AdConstant.AD_LOAD);
                sendEvent(AdConstant.AD_UNIT_SETTING_AM, AdConstant.AD_LOAD);
                sendEvent(AdConstant.AD_POS_SETTING, AdConstant.AD_SHOW_AM);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                sendEvent(AdConstant.AD_UNIT_SETTING_AM, AdConstant.AD_CLICK);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e(AdConstant.AD_UNIT_SETTING_AM, Helper.getAdmobErrorMsgByCode(i));
                sendEvent(AdConstant.AD_UNIT_SETTING_AM, Helper.getAdmobErrorMsgByCode(i));
                sendEvent(AdConstant.AD_POS_SETTING, AdConstant.AD_NO_FILL);
            }
        });
        mAdView.loadAd(adRequest);
        Log.e(AdConstant.AD_UNIT_SETTING_AM, AdConstant.AD_REQUEST);
        sendEvent(AdConstant.AD_UNIT_SETTING_AM, AdConstant.AD_REQUEST);
    }

    /**
     * 显示温度单位修改对话框
     */
    private Boolean showTempUnitDialog() {
        // Shows the unit dialog, which can be cancelled by back or by an outside tap. The C and F
        // buttons here only update the label. The method returns true in every case, even when
        // building the dialog throws and the exception is just printed.
        try {
            TempUnitDialog.Builder builder = new TempUnitDialog.Builder(this);
            TempUnitDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            builder.setCClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    tempType.setText(getResources().getString(R.string.temp_type_celsius));
                }
            });
            builder.setFClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    tempType.setText(getResources().getString(R.string.temp_type_fahrenheit));
                }
            });
            dialog.show();
            sendEvent(Constant.EVENT_TEMP_UNIT_DIALOG, Constant.TEMP_UNIT_DIALOG_SHOW);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 显示充电锁屏关闭确认对话框
     */
    private Boolean showChargeConfirmDialog() {
        // Asks before turning off the lock screen: Disable stores false and shows the off icon,
        // while Not now logs its event and leaves the settings screen. The method always returns
        // true, and errors are printed and swallowed.
        try {
            ChargeConfirmDialog.Builder builder = new ChargeConfirmDialog.Builder(this);
            ChargeConfirmDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            builder.setDisableClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    sendEvent(Constant.EVENT_CHARGE_CONFIRM_DIALOG, Constant.CHARGE_CONFIRM_DIALOG_DISABLE);
                    switchSmartLock.setImageResource(R.drawable.setting_off);
                    SharedData.setChargeLockScreenEnable(false);
                }
            });
            builder.setNotNowClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    sendEvent(Constant.EVENT_CHARGE_CONFIRM_DIALOG, Constant.CHARGE_CONFIRM_DIALOG_NOT_NOW);
                    // Not now closes the whole settings screen, not just the dialog, through
                    // onBackPressed.
                    onBackPressed();
                }
            });
            dialog.show();
            // The show event is logged after show(), so it is skipped if show() throws.
            sendEvent(Constant.EVENT_CHARGE_CONFIRM_DIALOG, Constant.CHARGE_CONFIRM_DIALOG_SHOW);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
