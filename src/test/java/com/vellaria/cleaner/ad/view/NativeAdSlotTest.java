/*
 * Tests the native ad slot views, each a NativeBaseGroup paired with its singleton manager, as ads
 * load, post events and get clicked. setUp nulls every manager's instance field and registers the
 * test on EventBus. slot() records each slot so that tearDown unregisters it along with the test.
 * Loads finish only when idle() runs the main looper. The rule checked for most slots is that a
 * Facebook ad holds the slot against AdMob until it is clicked. The charge slot has AdMob only and
 * swaps its ad after each click.
 */
package com.vellaria.cleaner.ad.view;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.ad.base.NativeBaseAm;
import com.vellaria.cleaner.ad.base.NativeBaseFb;
import com.vellaria.cleaner.ad.base.NativeBaseGroup;
import com.vellaria.cleaner.ad.manager.NativeChargeWallAdManager;
import com.vellaria.cleaner.ad.manager.NativeLockWallAdManager;
import com.vellaria.cleaner.ad.manager.NativeMainIconAdManager;
import com.vellaria.cleaner.ad.manager.NativeMainWallAdManager;
import com.vellaria.cleaner.ad.manager.NativeResultAdManager;
import com.vellaria.cleaner.ad.manager.NativeWidgetResultAdManager;
import com.vellaria.cleaner.ad.model.AdLoadedMsgEventBus;
import com.vellaria.cleaner.ad.model.AdShowMsgEventBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeAdSlotTest {

    /**
     * The unit id in the AdMob test headline for every slot except the charge slot.
     */
    private static final String AM_ID = "YOUR_ADMOB_NATIVE_UNIT_ID";

    /**
     * Loaded and show events, kept in arrival order so the test can check their sequence.
     */
    private final List<Object> posted = new ArrayList<>();
    /**
     * Every object whose EventBus registration tearDown must undo.
     */
    private final List<Object> subscribers = new ArrayList<>();

    @Subscribe
    public void onLoaded(AdLoadedMsgEventBus event) {
        posted.add(event);
    }

    @Subscribe
    public void onShow(AdShowMsgEventBus event) {
        posted.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // The managers are singletons; each test starts from fresh ones.
        for (Class<?> manager : new Class<?>[] {NativeMainIconAdManager.class, NativeMainWallAdManager.class,
                NativeLockWallAdManager.class, NativeResultAdManager.class,
                NativeWidgetResultAdManager.class, NativeChargeWallAdManager.class}) {
            // getDeclaredField throws if a manager has no instance field, which fails setUp.
            Field instance = manager.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        EventBus.getDefault().register(this);
        subscribers.add(this);
    }

    @After
    public void tearDown() {
        for (Object subscriber : subscribers) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Test
    public void fetchAdPostsTheLoadedAdAndTheSlotShowsIt() {
        NativeMainWall slot = slot(new NativeMainWall(context()));
        slot.fetchAd();
        // Nothing is posted before the looper runs, so the fetch only starts the loads.
        assertTrue(posted.isEmpty());

        idle();
        // The expected order is Facebook loaded, Facebook shown, then AdMob loaded.
        AdLoadedMsgEventBus fb = (AdLoadedMsgEventBus) posted.get(0);
        assertEquals("pos_wall", fb.pos);
        assertEquals("unit_wall_fb", fb.unit);
        assertEquals(1, fb.type);
        AdShowMsgEventBus show = (AdShowMsgEventBus) posted.get(1);
        assertEquals("pos_wall", show.pos);
        assertEquals("show_fb", show.platform);
        AdLoadedMsgEventBus am = (AdLoadedMsgEventBus) posted.get(2);
        assertEquals("unit_wall_am", am.unit);
        assertEquals(1, am.amAdType);
        // The AdMob ad arrived second and is not shown over Facebook's.
        assertEquals(3, posted.size());
        assertShown(slot, NativeMainWallFb.class, "Test ad: YOUR_FB_MAIN_WALL_PLACEMENT_ID");
    }

    @Test
    public void everySlotKeepsFacebookOverAdMobUntilAClick() {
        keepsFacebookUntilAClick(new NativeMainIcon(context()), "YOUR_FB_MAIN_ICON_PLACEMENT_ID");
        keepsFacebookUntilAClick(new NativeMainWall(context()), "YOUR_FB_MAIN_WALL_PLACEMENT_ID");
        keepsFacebookUntilAClick(new NativeLockWall(context()), "YOUR_FB_LOCK_WALL_PLACEMENT_ID");
        keepsFacebookUntilAClick(new NativeResult(context()), "YOUR_FB_NATIVE_RESULT_PLACEMENT_ID");
        keepsFacebookUntilAClick(new NativeWidgetResult(context()), "YOUR_FB_NATIVE_WIDGET_RESULT_PLACEMENT_ID");

        // The charge slot has AdMob only: a click reloads it, and the next ad replaces it.
        NativeChargeWall charge = slot(new NativeChargeWall(context()));
        charge.fetchAd();
        idle();
        assertShown(charge, NativeAppInstallAdView.class, "Test ad: YOUR_ADMOB_CHARGE_UNIT_ID");
        tap(charge);
        idle();
        assertShown(charge, NativeContentAdView.class, "Test ad: YOUR_ADMOB_CHARGE_UNIT_ID");
    }

    private void keepsFacebookUntilAClick(NativeBaseGroup slot, String fbId) {
        slot(slot).fetchAd();
        idle();
        // After one idle the Facebook ad fills the slot.
        assertShown(slot, NativeBaseFb.class, "Test ad: " + fbId);

        // The click lets AdMob in while Facebook's replacement is still loading.
        tap(slot);
        // No idle here: the AdMob ad loaded during the earlier idle is shown at once.
        slot.fetchAd();
        assertShown(slot, NativeAppInstallAdView.class, "Test ad: " + AM_ID);

        // Clicking AdMob reloads it, but Facebook's new ad takes the slot back first.
        tap(slot);
        idle();
        assertShown(slot, NativeBaseFb.class, "Test ad: " + fbId);
        tap(slot);
        // Again without an idle. The AdMob ad reloaded after the last click now shows as a content
        // ad.
        slot.fetchAd();
        assertShown(slot, NativeContentAdView.class, "Test ad: " + AM_ID);
    }

    private <T extends NativeBaseGroup> T slot(T slot) {
        subscribers.add(slot);
        return slot;
    }

    private static void assertShown(NativeBaseGroup slot, Class<?> type, String title) {
        // An AdMob ad sits inside a NativeBaseAm wrapper, so the check looks one level in for the
        // install or content ad view.
        View shown = slot.getChildAt(0);
        if (shown instanceof NativeBaseAm) {
            shown = ((ViewGroup) shown).getChildAt(0);
        }
        // Requiring exactly one child checks that a new ad replaces the old one rather than
        // stacking on top of it.
        assertEquals(1, slot.getChildCount());
        assertTrue(shown.getClass().getSimpleName(), type.isInstance(shown));
        assertEquals(title, ((TextView) slot.findViewById(R.id.native_ad_title)).getText().toString());
    }

    private static void tap(View slot) {
        // Uses the _p call-to-action when it exists and falls back to the plain one for layouts
        // without it.
        View button = slot.findViewById(R.id.native_ad_call_to_action_p);
        (button != null ? button : slot.findViewById(R.id.native_ad_call_to_action)).performClick();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
