/*
 * Reads and changes device settings and radios through a lazily created singleton that holds the
 * application context and the location and Wi-Fi services. Getters read Settings.System or
 * Settings.Global values or query system services, falling back to false, 0 or -1 when a lookup
 * fails. Setters write Settings.System directly or invoke hidden ConnectivityManager methods by
 * reflection; when that fails they can open a settings screen so the user can make the change.
 * Mobile data checks first rule out airplane mode and a SIM that is not ready. Most methods catch
 * and print failures instead of throwing.
 */
package com.vellaria.cleaner.utils;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HardwareUtil {

    /**
     * Application context, so the long-lived singleton does not keep an Activity alive.
     */
    private Context mContext;
    private final AudioManager mAudioManager;
    private WifiManager mWifiManager;
    private LocationManager mLocationManager;
    /**
     * Lazily created singleton without locking; the first caller's application context is kept for
     * the life of the process.
     */
    private static HardwareUtil mHardwareUtil;

    /**
     * The context argument matters only on the first call; later calls return the existing
     * instance whatever context is passed.
     */
    public static HardwareUtil getInstance(Context context) {
        if (mHardwareUtil == null) {
            mHardwareUtil = new HardwareUtil(context);
        }
        return mHardwareUtil;
    }

    private HardwareUtil(Context context) {
        this.mContext = context.getApplicationContext();
        mAudioManager = (AudioManager) this.mContext
                .getSystemService(Context.AUDIO_SERVICE);
        mLocationManager = (LocationManager) this.mContext
                .getSystemService(Context.LOCATION_SERVICE);
        mWifiManager = (WifiManager) this.mContext
                .getSystemService(Context.WIFI_SERVICE);
    }


    /**
     * 判断wifi是否可用
     */
    public boolean isWifiEnabled() {
        // Any failure, such as a null Wi-Fi service, reports false.
        boolean result = false;
        try {
            result = mWifiManager.isWifiEnabled();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 判断SIM卡是否存在
     */
    public boolean isSimCardReady() {
        boolean result = false;
        try {
            // Only SIM_STATE_READY counts; absent, locked or unknown states all give false.
            TelephonyManager telMan = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telMan.getSimState() == TelephonyManager.SIM_STATE_READY) {
                return true;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * 是否开启飞行
     */
    public boolean isAirPlaneModeEnable() {
        // Starts true and is cleared only when the setting reads 0. A missing key defaults to 0,
        // so it means airplane mode is off. From API 17 the Global table is read; below that, the
        // System table.
        boolean result = true;
        if (Build.VERSION.SDK_INT < 17) {
            int state = Settings.System.getInt(mContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
            if (state == 0) {
                result = false;
            }
        } else {
            int state = Settings.Global.getInt(mContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
            if (state == 0) {
                result = false;
            }
        }

        return result;
    }

    /**
     * 判断移动网络是否连接
     */
    public boolean isMobileNetworkConnected() {
        boolean result = false;
        // Airplane mode on, or a SIM that is not ready, returns false before ConnectivityManager
        // is touched.
        if (isAirPlaneModeEnable() == false) {
            // 如果飞行模式没有开启再检查数据流量是否开启
            if (isSimCardReady() == false) {
                return false;
            }
        } else {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Class<?> clazz = ConnectivityManager.class;
        try {
            // Calls the hidden getMobileDataEnabled by reflection. If the method is missing, it
            // falls back to scanning network infos. Any other reflection failure leaves the result
            // false.
            Method method = clazz.getMethod("getMobileDataEnabled");
            result = (Boolean) method.invoke(manager);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            boolean mobileDataEnabled = false;
            if (manager != null) {
                NetworkInfo[] infos = manager.getAllNetworkInfo();
                if (infos != null) {
                    // One connected TYPE_MOBILE entry is enough; for example, two mobile entries
                    // with one connected gives true.
                    for (NetworkInfo networkInfo : infos) {
                        if (networkInfo
                                .getType() == ConnectivityManager.TYPE_MOBILE) {
                            if (networkInfo.isConnected())
                                mobileDataEnabled = true;
                        }
                    }
                    // Assigned only when the info array is non-null; otherwise the result stays
                    // false.
                    result = mobileDataEnabled;
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 移动网络定制
     */
    public boolean setMobileNetworkEnable(boolean enable, boolean settingIntent) {
        // Returns true only when the reflective call succeeds; the airplane and SIM checks return
        // false without trying.
        boolean result = true;
        if (isAirPlaneModeEnable() == false) {
            // 如果飞行模式没有开启再检查数据流量是否开启
            if (isSimCardReady() == false) {
                return false;
            }
        } else {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Class<?> clazz = ConnectivityManager.class;
        Class<?>[] parameTypes = new Class[]{Boolean.TYPE};
        try {
            // Invokes the hidden setMobileDataEnabled(boolean). Any failure, such as a missing
            // method or a security error, lands in the catch, which can open the data usage
            // screen.
            Method method = clazz.getMethod("setMobileDataEnabled",
                    parameTypes);
            method.invoke(manager, enable);
        } catch (Exception e) {
            e.printStackTrace();
            if (settingIntent == true) {
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(
                            "com.android.settings",
                            "com.android.settings.Settings$DataUsageSummaryActivity"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // False is returned even when the settings screen was opened, because the state itself
            // was not changed.
            result = false;
        }
        return result;
    }

    /**
     * 是否开启自动亮度调节
     */
    public boolean isAutoBrightnessEnable() {
        // A missing setting leaves the result false.
        boolean automicBrightness = false;
        try {
            if (Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                automicBrightness = true;
            } else {
                automicBrightness = false;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return automicBrightness;
    }

    /**
     * 开启或者关闭自动亮度调节
     */
    public void setAutoBrightnessEnable(boolean enable) {
        try {
            // Writing Settings.System needs the WRITE_SETTINGS permission; a failure here is
            // ignored without any output.
            Settings.System.putInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, enable ?
                            Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                            : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
        }
    }

    /**
     * 获取亮度的值
     */
    public int getScreenBrightness() {

        int nowBrightnessValue = 0;
        try {
            // Returns 0 if the setting cannot be read.
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    mContext.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nowBrightnessValue;

    }

    /**
     * 设置屏幕亮度
     */
    public void setScreenBrightness(int brightness) {
        try {
            // first : stop auto-brightness
            setAutoBrightnessEnable(false);
            ContentResolver resolver = mContext
                    .getContentResolver();
            // Notifying on the setting's own URI tells any observers of that setting that the
            // value changed.
            Uri uri = android.provider.Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
                    brightness);
            resolver.notifyChange(uri, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取系统设置的屏保时间
     */
    public int getScreentimeout() {
        // -1 marks a setting that could not be read; otherwise the value is the timeout in
        // milliseconds.
        int defaultScreentimeout = -1;
        try {
            defaultScreentimeout = Settings.System.getInt(
                    mContext.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return defaultScreentimeout;
    }

    /**
     * 设置屏保时间
     */
    public void setScreentimeout(int screenTimeout) {
        try {
            // Written as given, in milliseconds; for example, 30000 sets thirty seconds.
            Settings.System.putInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, screenTimeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否开启蓝牙
     */
    public boolean isBlueToothEnable() {
        // No adapter, as on a device without Bluetooth, reports false.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }


    /**
     * 是否开启GPS
     */
    public boolean isGpsEnable() {
        boolean result = false;
        try {
            // Any failure reports false.
            result = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 设置GPS开关是否开启
     */
    public boolean setGpsEnable(boolean enable, boolean settingIntent) {
        boolean result = true;
        try {
            Settings.Secure.getString(
                    mContext.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // First tries writing the secure location setting. If that throws, it tries the test
            // provider switch. Only if both fail does it optionally open location settings and
            // return false, so true means one of the two calls did not throw.
            Settings.Secure.setLocationProviderEnabled(
                    mContext.getContentResolver(),
                    LocationManager.GPS_PROVIDER, enable);
        } catch (Exception e) {
            try {
                mLocationManager.setTestProviderEnabled(
                        LocationManager.GPS_PROVIDER, enable);
            } catch (Exception e2) {
                e2.printStackTrace();
                if (settingIntent) {
                    try {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }

                result = false;
            }
        }

        return result;
    }

    /**
     * 设置飞行模式
     */

    public boolean setAirPlaneModeEnable(boolean enable) {
        boolean result = true;
        // Below API 17 the setting is written and ACTION_AIRPLANE_MODE_CHANGED is broadcast with a
        // "state" extra. From 17 on, it only opens the wireless settings screen and returns true
        // when that screen launches, although the mode itself is unchanged.
        if (Build.VERSION.SDK_INT < 17) {// 4.2/17
            try {
                Settings.System.putInt(mContext.getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, enable ? 1 : 0);
                Intent intent = new Intent(
                        Intent.ACTION_AIRPLANE_MODE_CHANGED);
                intent.putExtra("state", enable);
                mContext.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        } else {
            try {
                Intent intent = new Intent(
                        Settings.ACTION_WIRELESS_SETTINGS);
                // NEW_TASK as with the other settings intents, as the kept context is no activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }

        return result;
    }

    /**
     * 是否开启自动转屏
     */
    public boolean isAutoOrientationEnable() {
        // Only the value 1 counts as on; any other value or a missing setting gives false.
        try {
            if (Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) == 1) {
                return true;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置旋转
     */
    public void setAutoOrientationEnabled(boolean enabled) {
        try {
            // Stored as 1 for on and 0 for off, matching the check in isAutoOrientationEnable.
            Settings.System.putInt(mContext.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
