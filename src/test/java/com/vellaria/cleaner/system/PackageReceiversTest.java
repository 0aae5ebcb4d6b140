/*
 * Tests the receiver for package changes. install registers a fake package; deliver hands a
 * package broadcast straight to each registered PkgsChangeReceiver; added clears earlier dialogs
 * so that its result is only the dialog the broadcast raised, or null. A newly added important app
 * is offered for locking only when a password exists, the app isn't already locked, and it isn't
 * an update. A removal opens a leftover-junk card, which the last test drives through its taps.
 */
package com.vellaria.cleaner.system;

import static com.vellaria.cleaner.system.Host.app;
import static com.vellaria.cleaner.system.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.MainActivity;
import com.vellaria.cleaner.activity.UninstallRemindActivity;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.receiver.PkgsChangeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PackageReceiversTest {

    /**
     * The tests show this package is offered for locking, while com.example.game is not.
     */
    private static final String CONTACTS = "com.android.contacts";

    /**
     * The label "Contacts" appears in the dialog text. An update time equal to the first install
     * time of 1000 counts as a new install, and a later time such as 2000 counts as an update.
     */
    private static void install(String pkg, long updated) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = "Contacts";
        info.firstInstallTime = 1000;
        info.lastUpdateTime = updated;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /**
     * Robolectric registers manifest receivers by action only, so one that also names a data
     * scheme misses its broadcasts: the host hands them to it here.
     */
    private static void deliver(String action, String pkg) {
        // The package name travels as a package: data URI, which is where the receiver reads it
        // from.
        Intent intent = new Intent(action, Uri.parse("package:" + pkg));
        for (ShadowApplication.Wrapper wrapper : shadowOf(app()).getRegisteredReceivers()) {
            // Only PkgsChangeReceiver instances registered for this action get the broadcast.
            if (wrapper.getBroadcastReceiver() instanceof PkgsChangeReceiver && wrapper.getIntentFilter().hasAction(action)) {
                wrapper.getBroadcastReceiver().onReceive(app(), intent);
            }
        }
    }

    private static Dialog added(String pkg) {
        ShadowDialog.reset();
        deliver(Intent.ACTION_PACKAGE_ADDED, pkg);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newImportantAppIsOfferedForLockingAndOkLocksIt() {
        // A password must exist before any app is offered for locking.
        SharedData.setPswd("1234");
        install(CONTACTS, 1000);
        Dialog dialog = added(CONTACTS);
        assertTrue(dialog.isShowing());
        assertEquals("Lock Contacts to keep its data private?",
                ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        // OK adds the app to the locked packages, closes the dialog and logs the choice.
        dialog.findViewById(R.id.ok_button).performClick();
        assertTrue(SharedData.isInPackages(CONTACTS));
        assertFalse(dialog.isShowing());
        assertTrue(Host.logged("events_reminder_dialog", "ok"));
    }

    @Test
    public void noOfferWithoutPasswordForLockedOtherOrUpdatedApps() {
        // No password has been set yet, so no offer appears.
        install(CONTACTS, 1000);
        assertNull(added(CONTACTS));
        SharedData.setPswd("1234");
        // An app that is already locked gets no offer.
        SharedData.addPackage(CONTACTS);
        assertNull(added(CONTACTS));
        install("com.example.game", 1000);
        assertNull(added("com.example.game"));
        // A last update time after the first install time marks an update, which gets no offer.
        install("com.android.dialer", 2000);
        assertNull(added("com.android.dialer"));
        // The add event is logged even for broadcasts that raise no dialog.
        assertTrue(Host.logged("packages_change", "add"));
    }

    @Test
    public void removedAppShowsJunkLeftCardThatOpensAppOrClosesOnTapOutside() {
        // A removal starts the card at once, with the package name in a bundle extra.
        deliver(Intent.ACTION_PACKAGE_REMOVED, "com.example.game");
        Intent shown = Host.startedActivity();
        assertEquals("com.example.game", shown.getBundleExtra("bundle").getString("package"));
        ActivityController<UninstallRemindActivity> controller =
                Robolectric.buildActivity(UninstallRemindActivity.class, shown).create().start().resume();
        UninstallRemindActivity card = controller.get();
        assertTrue(((TextView) card.findViewById(R.id.result_text)).getText().toString().contains("MB of junk"));

        // Tapping the card body opens MainActivity.
        card.findViewById(R.id.main_layout).performClick();
        assertEquals(MainActivity.class.getName(), Host.startedActivity().getComponent().getClassName());

        // Outside taps count only once the card has slid in.
        assertFalse(card.findViewById(R.id.clear_view).isEnabled());
        // Making the activity visible and idling the looper lets the slide-in finish, which
        // enables the outside view.
        controller.visible();
        idle();
        assertTrue(card.findViewById(R.id.clear_view).isEnabled());
        card.findViewById(R.id.clear_view).performClick();
        assertTrue(card.isFinishing());
    }
}
