/*
 * Tests the request and cache rules of the native ad manager base through NativeMainIconAdManager,
 * which loads a Facebook ad and an AdMob ad together. Load times are stored in shared preferences
 * per unit, so loadedAgo moves the cache clock back by rewriting both keys. idle runs the main
 * looper so pending loads complete. The test subscribes to EventBus only where it counts posted
 * events.
 */
package com.vellaria.cleaner.ad.base;

import android.os.Looper;

import com.facebook.ads.NativeAd;
import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.ad.manager.NativeMainIconAdManager;
import com.vellaria.cleaner.ad.model.AdLoadedMsgEventBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeBaseAdManagerTest {

    /**
     * Three minutes, or 180000 ms.
     */
    private static final long CACHE_TIME = 3 * 60 * 1000;

    private final List<AdLoadedMsgEventBus> loaded = new ArrayList<>();
    private final NativeMainIconAdManager manager = new NativeMainIconAdManager();

    @Subscribe
    public void onLoaded(AdLoadedMsgEventBus event) {
        loaded.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aRequestWaitsForTheOneInFlightAndForTheCacheWindow() {
        manager.requestAd();
        NativeAd first = manager.getFbAd();
        assertTrue(manager.isFbRequesting && manager.isAmRequesting);
        manager.requestAd();
        // A second request while both loads are in flight leaves the same Facebook ad object in
        // place.
        assertSame(first, manager.getFbAd());

        idle();
        assertFalse(manager.isFbRequesting || manager.isAmRequesting);
        // 179 s ago is inside the 180 s cache, so no new load starts.
        loadedAgo(CACHE_TIME - 1000);
        manager.requestAd();
        assertSame(first, manager.getFbAd());
        assertFalse(manager.isAmRequesting);

        // Exactly 180 s ago, plus the milliseconds elapsed since, counts as expired: a new ad
        // object is made and both loads restart.
        loadedAgo(CACHE_TIME);
        manager.requestAd();
        assertNotSame(first, manager.getFbAd());
        assertTrue(manager.isFbRequesting && manager.isAmRequesting);
    }

    @Test
    public void fetchAdPostsACachedAdAtOnceAndRequestsOnceItHasExpired() {
        EventBus.getDefault().register(this);
        manager.requestAd();
        idle();
        assertTrue(loaded.isEmpty());

        // With a cached ad, fetchAd posts type 2 at once and starts no load.
        manager.fetchAd();
        assertEquals(1, loaded.size());
        assertEquals("unit_icon_fb", loaded.get(0).unit);
        assertEquals(2, loaded.get(0).type);
        assertFalse(manager.isFbRequesting || manager.isAmRequesting);

        loadedAgo(CACHE_TIME);
        // After expiry nothing is posted until the looper runs. Then both fresh loads post type 1,
        // Facebook first.
        manager.fetchAd();
        assertEquals(1, loaded.size());
        idle();
        assertEquals("unit_icon_fb", loaded.get(1).unit);
        assertEquals(1, loaded.get(1).type);
        assertEquals("unit_icon_am", loaded.get(2).unit);
        assertEquals(1, loaded.get(2).type);
    }

    private static void loadedAgo(long millis) {
        long time = System.currentTimeMillis() - millis;
        // Keys are last_get_ad_time_ plus the unit name. commit writes synchronously, so the next
        // call reads the new value.
        MyApp.sharedPreferences().edit().putLong("last_get_ad_time_unit_icon_fb", time)
                .putLong("last_get_ad_time_unit_icon_am", time).commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
