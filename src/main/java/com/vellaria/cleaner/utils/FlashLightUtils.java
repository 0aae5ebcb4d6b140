/*
 * Switches the device torch on and off, choosing one of two paths by SDK level. On API 23 and up
 * it calls CameraManager.setTorchMode on camera id "0" and records the result in a static flag,
 * which isFlashLightOpen then reports. Below 23 it keeps a legacy Camera that is opened on demand,
 * sets its flash mode to torch or off, and starts a preview on an unattached SurfaceTexture. All
 * state is static, so openLight, closeLight and isFlashLightOpen share one Camera until
 * releaseLight frees it. Each public method first checks the flash feature, and failures are
 * caught and printed rather than thrown.
 */
package com.vellaria.cleaner.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;

/**
 * 手机闪光灯的帮助类
 * 兼容版本6.0
 */
public class FlashLightUtils {

    /**
     * Legacy camera handle below API 23, shared by every method and opened lazily by whichever one
     * needs it first.
     */
    private static Camera camera;
    private static CameraManager cameraManager;
    /**
     * Torch state as last set through CameraManager on API 23 and up; it is not read back from the
     * system.
     */
    private static boolean isFlashOpen = false;
    /**
     * Lets openLight start the preview only once while the camera is held; releaseLight resets it.
     */
    private static boolean isPreviewStarted = false;


    /**
     * 检测设备是否支持闪光灯
     */
    private static boolean isFlashSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }


    /**
     * 针对6.0设备
     * 开启关闭闪光灯需要创建在CameraManager下控制
     * 兼容6.0
     */
    private static CameraManager getCameraManager(Context context) {
        // Cached on first use; before Lollipop this stays null, but callers only use it on API 23
        // and up.
        if (cameraManager == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cameraManager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
        }
        return cameraManager;
    }

    /**
     * 判断闪光灯开关是否打开
     * 兼容6.0
     */
    public static boolean isFlashLightOpen(Context context) {
        boolean isOpen = false;
        try {
            if (isFlashSupported(context)) {
                // On API 23 and up the cached flag is returned. Below that, the camera is opened
                // if needed and its flash mode is read, so even a query leaves the camera held.
                if (Build.VERSION.SDK_INT >= 23) {
                    isOpen = isFlashOpen;
                } else {
                    if (null == camera) {
                        camera = Camera.open();
                    }
                    Camera.Parameters parameters = camera.getParameters();
                    isOpen = Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
                }
            }

        } catch (Exception e) {
            // On failure the reference is dropped and false is returned.
            camera = null;
            e.printStackTrace();
        }

        return isOpen;
    }


    /**
     * 打开闪光灯
     */
    public static void openLight(Context context) {
        try {
            if (isFlashSupported(context)) {
                if (Build.VERSION.SDK_INT >= 23) {
                    //版本大于6.0需要走如下流程
                    cameraManager = getCameraManager(context);
                    cameraManager.setTorchMode("0", true);
                    isFlashOpen = true;
                } else {
                    if (null == camera) {
                        camera = Camera.open();
                    }
                    Camera.Parameters parameters = camera.getParameters();
                    // Parameters are written only when the mode is not already torch, so repeated
                    // calls neither rewrite them nor touch the preview.
                    if (!Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(parameters);
                        //必须预览一下
                        if (!isPreviewStarted) {
                            // A SurfaceTexture on texture name 0 gives the preview a target with
                            // no view attached.
                            camera.setPreviewTexture(new SurfaceTexture(0));
                            camera.startPreview();
                            isPreviewStarted = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Released and dropped, so the next call opens the camera again.
            if (null != camera) camera.release();
            camera = null;
            e.printStackTrace();
        }
    }

    /**
     * 关闭闪光灯
     * <p/>
     * 兼容6.0
     */
    public static void closeLight(Context context) {
        try {
            if (isFlashSupported(context)) {
                if (Build.VERSION.SDK_INT >= 23) {
                    //版本大于6.0需要走如下流程
                    cameraManager = getCameraManager(context);
                    cameraManager.setTorchMode("0", false);
                    isFlashOpen = false;
                } else {
                    if (null == camera) {
                        camera = Camera.open();
                    }

                    Camera.Parameters parameters = camera.getParameters();
                    // Only a torch mode is switched off; the camera and its running preview stay
                    // held, so a later openLight reuses them without starting a new preview.
                    if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(parameters);
                    }
                }
            }
        } catch (Exception e) {
            camera = null;
            e.printStackTrace();
        }
    }

    /**
     * 释放闪光灯,兼容6.0
     */
    public static void releaseLight(Context context) {
        // Reset before the try, so even a failed release lets the next openLight start a fresh
        // preview.
        isPreviewStarted = false;
        try {
            if (isFlashSupported(context)) {
                if (Build.VERSION.SDK_INT >= 23) {
                    //版本大于6.0需要走如下流程
                    cameraManager = getCameraManager(context);
                    cameraManager.setTorchMode("0", false);
                    isFlashOpen = false;
                } else {
                    if (camera != null) {
                        // The callback is cleared and the preview stopped before release, then the
                        // reference is dropped so the next call opens a new camera.
                        camera.setPreviewCallback(null);
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }
                }
            }
        } catch (Exception e) {
            camera = null;
            e.printStackTrace();
        }
    }
}
