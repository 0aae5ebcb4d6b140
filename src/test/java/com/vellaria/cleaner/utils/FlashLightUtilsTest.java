/*
 * Checks that FlashLightUtils drives the torch of camera "0" through Robolectric's camera shadow,
 * and does so only when the flash feature is reported. setUp clears the class's static cached
 * manager and open flag, then takes the shadow of this test's camera service. flash sets or clears
 * the flash feature on the shadow package manager. Each test calls openLight, closeLight and
 * releaseLight and compares the torch mode the shadow records with what isFlashLightOpen reports.
 */
package com.vellaria.cleaner.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FlashLightUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowCameraManager cameras;

    @Before
    public void setUp() {
        // Static state of the class outlives each test's application.
        ReflectionHelpers.setStaticField(FlashLightUtils.class, "cameraManager", null);
        // The open flag is reset too, so a test that runs after one that left the light on still
        // starts with it off.
        ReflectionHelpers.setStaticField(FlashLightUtils.class, "isFlashOpen", false);
        cameras = shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE));
    }

    private void flash(boolean supported) {
        // Sets or clears the camera-flash feature on the shadow package manager, which the utility
        // consults before touching the torch.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, supported);
    }

    @Test
    public void torchOfCameraZeroFollowsOpenCloseAndRelease() {
        flash(true);
        cameras.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        FlashLightUtils.openLight(app);
        assertTrue(cameras.getTorchMode("0"));
        assertTrue(FlashLightUtils.isFlashLightOpen(app));
        FlashLightUtils.closeLight(app);
        assertFalse(cameras.getTorchMode("0"));
        assertFalse(FlashLightUtils.isFlashLightOpen(app));
        // releaseLight after an open turns the torch off and clears the open flag, with the same
        // outcome as closeLight.
        FlashLightUtils.openLight(app);
        FlashLightUtils.releaseLight(app);
        assertFalse(cameras.getTorchMode("0"));
        assertFalse(FlashLightUtils.isFlashLightOpen(app));
    }

    @Test
    public void nothingTurnsOnWithoutFlashOrCameraZero() throws Exception {
        cameras.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        ((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).setTorchMode("0", false);
        // With the flash feature off, openLight leaves the torch off even though camera "0"
        // exists.
        flash(false);
        FlashLightUtils.openLight(app);
        assertFalse(cameras.getTorchMode("0"));
        assertFalse(FlashLightUtils.isFlashLightOpen(app));

        // Only camera "1" exists now, so with flash support back on, openLight still reports the
        // light closed.
        cameras.removeCamera("0");
        cameras.addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics());
        flash(true);
        FlashLightUtils.openLight(app);
        assertFalse(FlashLightUtils.isFlashLightOpen(app));
    }
}
