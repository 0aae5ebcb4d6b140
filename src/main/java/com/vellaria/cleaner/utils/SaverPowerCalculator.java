/*
 * Estimates battery life in hours for several usage scenarios from the device power profile. One
 * shared instance reads the battery capacity and the average current of each component, in
 * milliamps, once at construction. Each estimate turns a charge percentage into remaining
 * milliamp-hours, divides it by the summed current of the components that scenario uses, and
 * scales the result by a fixed factor. The general, Wi-Fi, mobile data and call estimates also
 * query live device state through HardwareUtil on every call.
 */
package com.vellaria.cleaner.utils;

import android.content.Context;

import com.android.internal.os.PowerProfile;

public class SaverPowerCalculator {
    
    private static final String TAG = "SaverPowerCalculator";

    
    /**
     * Shared instance kept in a static field and created by the first getInstance call.
     */
    private static SaverPowerCalculator mCalculator;
    /**
     * Every getInstance call overwrites this field, but only the context from the first call is
     * used to build the instance.
     */
    private static Context mContext;
    private HardwareUtil hardwareUtil;
    private PowerProfile mPowerProfile;

    /**
     * Read once from the power profile and cast to an int; every estimate starts from it.
     */
    private int mBatteryCapacity;// (mAh)
    private double mWifiActiveCur;// (毫安)
    private double mWifiOnCur;
    private double mCpuActiveCur;
    private double mCpuAwakeCur;
    private double mCpuIdelCur;
    private double mscreenOnCur;
    private double mScreenFullCur;
    private double mRadioOnCur;
    private double mRadioActiveCur;
    private double mGpsOnCur;
    private double mBluetoothOnCur;
    private double mBluetoothActiveCur;
    private double mAudioCur;
    private double mVideoCur;
    
    /**
     * Fixed multipliers applied to each estimate's raw capacity-over-current result; only the
     * Wi-Fi estimate uses none.
     */
    final double TIME_REMAINING_ADJUST = 0.75;
    final double GPS_ADJUST = 0.25;
    final double RADIO_3G_NET_ADJUST = 0.65;
    final double RADIO_3G_TALK_ADJUST = 0.75;
    final double RADIO_MUSIC_ADJUST = 0.65;
    final double RADIO_VEDIO_ADJUST = 0.48;
    final double RADIO_BLUETOOTH_ADJUST = 0.41;
    
    /**
     * Charging currents in milliamps assumed for USB and AC chargers, used only by getChargeTime.
     */
    private final int USB_MA = 800;
    private final int AC_MA = 1600;
    
    

    /**
     * The first call constructs the instance; later calls only replace the stored context and
     * return the existing one.
     */
    public static SaverPowerCalculator getInstance(Context context) {
        mContext = context;
        if (mCalculator == null) {
            mCalculator = new SaverPowerCalculator(mContext);
        }
        return mCalculator;
    }

    private SaverPowerCalculator(Context context) {

        hardwareUtil = HardwareUtil.getInstance(context);
        // Each current field below is filled only here, so later changes on the device do not
        // change these values.
        mPowerProfile = new PowerProfile(context);

        // 电池容量
        mBatteryCapacity = (int)mPowerProfile.getBatteryCapacity();

        // wifi电流
        mWifiActiveCur = mPowerProfile.getAveragePower("wifi.active");
        mWifiOnCur = mPowerProfile.getAveragePower("wifi.on");

        // CPU 电流
        mCpuActiveCur = mPowerProfile.getAveragePower("cpu.active");
        mCpuAwakeCur = mPowerProfile.getAveragePower("cpu.awake");
        mCpuIdelCur = mPowerProfile.getAveragePower("cpu.idle");

        // 屏幕 电流
        mscreenOnCur = mPowerProfile.getAveragePower("screen.on");
        mScreenFullCur = mPowerProfile.getAveragePower("screen.full");

        // Radio 电流
        mRadioOnCur = mPowerProfile.getAveragePower("radio.on");
        mRadioActiveCur = mPowerProfile.getAveragePower("radio.active");

        // gps定位时 电流
        mGpsOnCur = mPowerProfile.getAveragePower("gps.on");

        // 蓝牙电流
        mBluetoothOnCur = mPowerProfile.getAveragePower("bluetooth.on");
        mBluetoothActiveCur = mPowerProfile.getAveragePower("bluetooth.active");

        // Audio 音频电流 Video 视频电流
        mAudioCur = mPowerProfile.getAveragePower("dsp.audio");
        mVideoCur = mPowerProfile.getAveragePower("dsp.video");
    }
    

    /**
     * 获取剩余电量使用时间
     * 
     * @param level
     * @return剩余电量可使用时间，h
     */
    public double getTimeRemaining(int level) {
        double remainingCap;// 剩余容量
        // Remaining charge in mAh: a 3000 mAh battery at level 50 gives 3000 * 50 / 100.0 = 1500.
        remainingCap = mBatteryCapacity * level / 100.0f;

        // The base is the CPU awake current, and each radio or sensor that is currently enabled
        // adds its on current.
        double consumCurrent = mCpuAwakeCur;// 耗电电流
        if (hardwareUtil.isWifiEnabled()) {
            consumCurrent += mWifiOnCur;
        }
        if (hardwareUtil.isMobileNetworkConnected()) {
            consumCurrent += mRadioOnCur;
        }
        if (hardwareUtil.isGpsEnable()) {
            consumCurrent += mGpsOnCur;
        }
        if (hardwareUtil.isBlueToothEnable()) {
            consumCurrent += mBluetoothOnCur;
        }

        // 屏幕管理耗电需要单独处理


        int screenBrightness = hardwareUtil.getScreenBrightness();
        int screentimeout = hardwareUtil.getScreentimeout()/1000;
        // Charge in mAh used by one screen-timeout period at the current brightness: brightness
        // 255, a 200 mA full-screen current and a 30 s timeout give 1.0 * 200 * 30 / 3600 ≈ 1.67
        // mAh.
        double screenConsume  = ((double)screenBrightness/255) * mScreenFullCur * screentimeout / 3600;
        // The base screen-on current is always counted, while the brightness share above only
        // reduces the available charge.
        consumCurrent += mscreenOnCur;

        // Continuing the example with a 100 mA total, (1500 - 1.67) / 100 * 0.75 ≈ 11.2 hours.
        double hour = (remainingCap-screenConsume) / consumCurrent * TIME_REMAINING_ADJUST;

        return hour;
    }

    /**
     * 使用GPS可持续时间，h
     * 
     * @param level
     * @return
     */
    public double calculateGpsTime(int level) {

        double remainingCap = mBatteryCapacity * level / 100.0f;// 剩余容量

        // Load is the GPS current plus the full CPU active current, scaled by 0.25.
        double gpsTime = remainingCap / (mGpsOnCur + mCpuActiveCur) * GPS_ADJUST;

        return gpsTime;
    }

    /**
     * wifi 可使用时间，h
     * 
     * @param level
     * @return
     */
    public double calculateWifiTime(int level) {

        double remainingCap = mBatteryCapacity * level / 100.0f;// 剩余容量

        int screenBrightness = hardwareUtil.getScreenBrightness();

        // Sums the Wi-Fi active current, the CPU active current and the brightness share of the
        // full-screen current; no adjustment factor is applied.
        double wifiTime = remainingCap
                / (mWifiActiveCur + mCpuActiveCur + ((double)screenBrightness / 255) * mScreenFullCur);

        return wifiTime;
    }

    /**
     * 3g流量可使用时间 , h
     * 
     * @param level
     * @return
     */
    public double calculateRadioTime(int level) {

        double remainingCap = mBatteryCapacity * level / 100.0f;// 剩余容量

        int screenBrightness = hardwareUtil.getScreenBrightness();

        // Same load as the Wi-Fi case, but with the cellular radio active in place of Wi-Fi,
        // scaled by 0.65.
        double radioTime = remainingCap
                / (mRadioActiveCur + mCpuActiveCur + ((double)screenBrightness / 255) * mScreenFullCur)
                * RADIO_3G_NET_ADJUST;

        return radioTime;
    }

    /**
     * 通话时间 , h
     * 
     * @param level
     * @return
     */
    public double calculateRadioTalkTime(int level) {

        double remainingCap = mBatteryCapacity * level / 100.0f;// 剩余容量

        int screenBrightness = hardwareUtil.getScreenBrightness();

        // The load is identical to calculateRadioTime and only the factor differs, so the result
        // is 0.75 / 0.65 times the data estimate.
        double radioTalkTime = remainingCap
                / (mRadioActiveCur + mCpuActiveCur + ((double)screenBrightness / 255) * mScreenFullCur)
                * RADIO_3G_TALK_ADJUST;

        return radioTalkTime;
    }

    /**
     * 播放音乐时间 , h
     * 
     * @param level
     * @return
     */
    public double calculateMusicPlayTime(int level) {

        double remainingCap = mBatteryCapacity * level / 100.0f;// 剩余容量

        // Load is the audio DSP current plus the CPU active current, scaled by 0.65.
        double audioTime = remainingCap / (mAudioCur + mCpuActiveCur) * RADIO_MUSIC_ADJUST;

        return audioTime;
    }

    /**
     * 播放视频时间 , h
     * 
     * @param level
     * @return
     */
    public double calculateVedioPlayTime(int level) {

        double remainingCap = mBatteryCapacity * level / 100.0f;// 剩余容量

        // Load is the video DSP current plus the CPU active current, scaled by 0.48.
        double vedioTime = remainingCap / (mVideoCur + mCpuActiveCur) * RADIO_VEDIO_ADJUST;

        return vedioTime;
    }

    /**
     * 蓝牙耳机通话时间
     * 
     * @param level
     * @return
     */
    public double calculateBluetoothTime(int level) {

        double remainingCap = mBatteryCapacity * level / 100.0f;// 剩余容量

        // Load is the Bluetooth active current plus the CPU active current, scaled by 0.41.
        double blueToothTime = remainingCap / (mBluetoothActiveCur + mCpuActiveCur) * RADIO_BLUETOOTH_ADJUST;

        return blueToothTime;
    }

    /**
     * 阅读时间
     * 
     * @param level
     * @return
     */
    public double calculateReadTime(int level) {

        double remainingCap = mBatteryCapacity * level / 100.0f;// 剩余容量

        // 与蓝牙相同
        double readTime = remainingCap / (mBluetoothActiveCur + mCpuActiveCur) * RADIO_BLUETOOTH_ADJUST;

        return readTime;
    }

    /**
     * 获得电池容量
     * 
     * @return
     */
    public int getBatteryCapacity() {

        return mBatteryCapacity;
    }

    /**
     * 
     * @param level
     * @return 充电到满组需要的时间
     */
    public double getChargeTime(int level, boolean isUsbPlugged) {
        // Charge still missing in mAh: a 3000 mAh battery at level 20 needs 3000 * 80 / 100.0 =
        // 2400.
        double remainingCap = mBatteryCapacity * (100 - level) / 100.0f;// 充电到满格需要充的电量

        // Divided by a fixed charger current: 2400 / 800 = 3 hours over USB, and 2400 / 1600 = 1.5
        // hours on AC.
        double remainingHour = remainingCap / (isUsbPlugged ? USB_MA : AC_MA);

        return remainingHour;
    }
}
