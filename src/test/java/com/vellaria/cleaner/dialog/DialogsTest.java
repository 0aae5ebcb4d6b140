/*
 * Robolectric tests that drive three settings dialogs by clicking their views and checking what
 * each click saves to SharedData, which drawable a view shows, and which listeners run. Listeners
 * built by record append their names to one shared list in call order, so a test checks the whole
 * sequence as a single string. setUp gives each test a freshly started Activity to host its
 * dialog.
 */
package com.vellaria.cleaner.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.data.SharedData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity activity;
    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> clicks = new ArrayList<>();

    /**
     * The listener ignores the dialog and the button index and only appends the name, so a result
     * such as "[F, C]" shows which listeners ran and in what order.
     */
    private DialogInterface.OnClickListener record(final String name) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicks.add(name);
            }
        };
    }

    /**
     * A drawable can't be compared to a resource id directly, so this reads back, through
     * Robolectric's shadow, the id the drawable was created from.
     */
    private int imageRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void tempUnitDialogSavesANewUnitAndTellsItsListenerOnlyOnChange() {
        // Starting from unit 1, the C row is the already-saved choice; the asserts below pair 1
        // with C and 2 with F.
        SharedData.setTempType(1);
        TempUnitDialog dialog = new TempUnitDialog.Builder(activity)
                .setCClickListener(record("C")).setFClickListener(record("F")).create();
        dialog.show();

        // Picking the unit that is already saved closes the dialog without calling the C listener.
        dialog.findViewById(R.id.cLayout).performClick();
        assertTrue(clicks.isEmpty());
        assertFalse(dialog.isShowing());

        // The views still take clicks after the dismiss. Choosing F saves 2, moves the tick to the
        // F row and calls the F listener.
        dialog.findViewById(R.id.fLayout).performClick();
        assertEquals(2, SharedData.getTempType());
        assertEquals(R.drawable.setting_tick, imageRes((ImageView) dialog.findViewById(R.id.fUnit)));

        // Switching back saves 1 and calls the C listener, which gives the order F then C.
        dialog.findViewById(R.id.cLayout).performClick();
        assertEquals(1, SharedData.getTempType());
        assertEquals("[F, C]", clicks.toString());
    }

    @Test
    public void exitDialogSwitchTurnsTheFeatureOffForItsOkListener() {
        ExitDialog.Builder builder = new ExitDialog.Builder(activity).setOkClickListener(record("ok"));
        ExitDialog dialog = builder.create();
        dialog.show();
        // The feature starts enabled; clicking the switch clears the builder's flag before ok runs
        // its listener once.
        assertTrue(builder.getFeatureEnable());
        dialog.findViewById(R.id.enableSwitch).performClick();
        dialog.findViewById(R.id.ok_button).performClick();
        assertFalse(builder.getFeatureEnable());
        assertEquals("[ok]", clicks.toString());
    }

    @Test
    public void settingDialogSwitchesFlipTheirSettingsAndActionsReachListeners() {
        // Fixed starting values give each row click a known flip: vibrate goes from true to false,
        // and hide path goes from false to true.
        SharedData.setSettingVibrate(true);
        SharedData.setSettingHidePath(false);
        SettingDialog dialog = new SettingDialog.Builder(activity)
                .setChangeThemeClickListener(record("theme"))
                .setChangePswdClickListener(record("pswd")).create();
        dialog.show();
        ImageView vibrate = (ImageView) dialog.findViewById(R.id.switchVibrate);
        // When the dialog is shown, the vibrate icon reflects the saved value.
        assertEquals(R.drawable.setting_on, imageRes(vibrate));

        // The rows, not the icons, take the clicks; each click flips its setting and redraws the
        // icon.
        dialog.findViewById(R.id.switchVibrateLayout).performClick();
        dialog.findViewById(R.id.switchHidePathLayout).performClick();
        assertFalse(SharedData.getSettingVibrate());
        assertEquals(R.drawable.setting_off, imageRes(vibrate));
        assertTrue(SharedData.getSettingHidePath());


        // The change-password text calls only its own listener, so theme never appears, and it
        // also closes the dialog.
        dialog.findViewById(R.id.txtChangePswd).performClick();
        assertEquals("[pswd]", clicks.toString());
        assertFalse(dialog.isShowing());
    }
}
