/*
 * Holds the shared keys that the ad managers use to report events and configure ad units. Each
 * report passes a category (a unit key such as AD_UNIT_INTER_FB, or a position such as
 * AD_POS_INTERSTITIAL) and an action (AD_REQUEST, AD_LOAD, AD_SHOW and so on) to MyApp.sendEvent.
 * The *_ID strings are values handed to the ad SDKs. The int groups mark the kind of AdMob native
 * ad and whether a native ad came from a new load or from the cache.
 */
package com.vellaria.cleaner.ad.data;

public class AdConstant {

    /**
     * Action values for MyApp.sendEvent; the string values, not the constant names, are what gets
     * reported.
     */
    public static final String AD_REQUEST = "request";
    public static final String AD_LOAD = "load";
    public static final String AD_CLICK = "click";
    public static final String AD_CLOSE = "close";
    public static final String AD_SHOW = "show";
    public static final String AD_NO_FILL = "no_fill";
    public static final String AD_ERROR = "error";
    public static final String AD_NO_NETWORK = "no_network";
    /**
     * Sent as the action under AD_POS_INTERSTITIAL to record which network filled a shown
     * interstitial: show_fb for Facebook and show_am for AdMob.
     */
    public static final String AD_SHOW_FB = "show_fb";
    public static final String AD_SHOW_AM = "show_am";
    public static final String AD_SHOW_YM = "show_ym";
    public static final int AD_AM_TYPE_INSTALL = 1;
    public static final int AD_AM_TYPE_CONTENT = 2;

    /**
     * Passed to sendAdLoadedEvent; NativeChargeWallAdManager.fetchAd uses AD_LOADED_FROM_CACHE
     * when a stored AdMob ad passes isInCache.
     */
    public static final int AD_LOADED_FROM_NEW = 1;
    public static final int AD_LOADED_FROM_CACHE = 2;

    /**
     * Position keys that each native manager assigns to AD_POS in initData; AD_POS_INTERSTITIAL is
     * also the category for no_network, no_fill and network-choice events.
     */
    public static final String AD_POS_ICON = "pos_icon";
    public static final String AD_POS_RESULT = "pos_result";
    public static final String AD_POS_CHARGE = "pos_charge";
    public static final String AD_POS_APP_LOCK = "pos_app_lock";
    public static final String AD_POS_SETTING = "pos_setting";
    public static final String AD_POS_WALL = "pos_wall";
    public static final String AD_POS_INTERSTITIAL = "pos_interstitial";
    public static final String AD_POS_WIDGET_RESULT = "pos_widget_result";

    public static final String AD_UNIT_INTER_FB = "unit_inter_fb";
    public static final String AD_UNIT_INTER_AM = "unit_inter_am";
    public static final String AD_UNIT_RESULT_FB = "unit_result_fb";
    public static final String AD_UNIT_RESULT_AM = "unit_result_am";
    /**
     * The value is unit_charge_am, without "wall", so charge events are reported under that name.
     */
    public static final String AD_UNIT_CHARGE_WALL_AM ="unit_charge_am";
    public static final String AD_UNIT_CHARGE_ICON_YM ="unit_charge_icon_ym";
    public static final String AD_UNIT_ICON_FB = "unit_icon_fb";
    public static final String AD_UNIT_ICON_AM = "unit_icon_am";
    public static final String AD_UNIT_APP_LOCK_FB = "unit_app_lock_fb";
    public static final String AD_UNIT_APP_LOCK_AM = "unit_app_lock_am";
    public static final String AD_UNIT_SETTING_FB = "unit_setting_fb";
    public static final String AD_UNIT_SETTING_AM = "unit_setting_am";
    public static final String AD_UNIT_WALL_FB = "unit_wall_fb";
    public static final String AD_UNIT_WALL_AM = "unit_wall_am";
    public static final String AD_UNIT_WIDGET_RESULT_FB = "unit_widget_result_fb";
    public static final String AD_UNIT_WIDGET_RESULT_AM = "unit_widget_result_am";


    /**
     * Unit values for the SDKs: InterstitialAdManager passes AD_UNIT_INTER_AM_ID to AdMob, while
     * its Facebook ad and the native managers here set their IDs from their own literals.
     */
    public static final String AD_UNIT_INTER_FB_ID = "YOUR_FB_INTER_PLACEMENT_ID";
    public static final String AD_UNIT_INTER_AM_ID = "YOUR_ADMOB_UNIT_ID";
    public static final String AD_UNIT_RESULT_FB_ID = "YOUR_FB_RESULT_PLACEMENT_ID";
    public static final String AD_UNIT_RESULT_AM_ID = "YOUR_ADMOB_UNIT_ID";
    public static final String AD_UNIT_CHARGE_WALL_AM_ID = "YOUR_ADMOB_UNIT_ID";
    public static final String AD_UNIT_CHARGE_ICON_YM_ID = "YOUR_YM_SLOT_ID";
    public static final String AD_UNIT_ICON_FB_ID = "YOUR_FB_ICON_PLACEMENT_ID";
    public static final String AD_UNIT_ICON_AM_ID = "YOUR_ADMOB_UNIT_ID";
    public static final String AD_UNIT_APP_LOCK_FB_ID = "YOUR_FB_APP_LOCK_PLACEMENT_ID";
    public static final String AD_UNIT_APP_LOCK_AM_ID = "YOUR_ADMOB_UNIT_ID";
    public static final String AD_UNIT_SETTING_FB_ID = "YOUR_FB_SETTING_PLACEMENT_ID";
    public static final String AD_UNIT_SETTING_AM_ID = "YOUR_ADMOB_UNIT_ID";
    public static final String AD_UNIT_WALL_FB_ID = "YOUR_FB_WALL_PLACEMENT_ID";
    public static final String AD_UNIT_WALL_AM_ID = "YOUR_ADMOB_UNIT_ID";
    public static final String AD_UNIT_WIDGET_RESULT_FB_ID = "YOUR_FB_WIDGET_RESULT_PLACEMENT_ID";
    public static final String AD_UNIT_WIDGET_RESULT_AM_ID = "YOUR_ADMOB_UNIT_ID";


}
