package com.vellaria.cleaner.activity.lock;

import static com.vellaria.cleaner.activity.lock.LockKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.LockMainActivity;
import com.vellaria.cleaner.activity.MainActivity;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.fragment.LockMainFragment;
import com.vellaria.cleaner.service.AppLockService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LockSetupTest {

    @Before
    public void setUp() {
        MyApp.isApplockActive = false;
    }

    @Test
    public void appLockCardLeadsThroughGuidePinAndPermissionsToTheLockList() throws Exception {
        install("com.android.contacts", "Contacts");
        install("com.example.notes", "Notes");
        usageAccessScreen();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.btnAppLock).performClick();
        final LockMainActivity lock = start(LockMainActivity.class, nextActivity());

        lock.findViewById(R.id.btnSave).performClick();
        idle();
        assertEquals("com.android.contacts|", SharedData.getPackages());
        lock.findViewById(R.id.imgType).performClick();
        type(lock.findViewById(R.id.fra_pin), "1397");
        type(lock.findViewById(R.id.fra_pin), "1397");
        assertEquals("1397", SharedData.getPswd());
        assertEquals(2, SharedData.getPswdType());
        idle();

        // Usage access: the dialog opens its settings screen, and the grant restarts the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextActivity().getAction());
        toFront("com.android.launcher");
        until(() -> lock.isFinishing());
        Intent restart = nextActivity();
        assertEquals(LockMainActivity.class.getName(), restart.getComponent().getClassName());
        MyApp.isApplockActive = true; // the password gate, tested on its own
        final LockMainActivity again = start(LockMainActivity.class, restart);

        // Overlay permission, the same way.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextActivity().getAction());
        overlays(true);
        until(() -> again.isFinishing());
        LockMainActivity last = start(LockMainActivity.class, nextActivity());

        assertTrue(last.getFragmentManager().findFragmentById(R.id.frmContainer) instanceof LockMainFragment);
        assertTrue(last.findViewById(R.id.btnSetting).isShown());
        assertTrue(startedServices().contains(AppLockService.class.getName()));
    }
}
