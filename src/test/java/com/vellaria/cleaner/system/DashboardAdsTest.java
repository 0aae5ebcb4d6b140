package com.vellaria.cleaner.system;

import static com.vellaria.cleaner.system.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.MainActivity;
import com.vellaria.cleaner.ad.manager.NativeMainIconAdManager;
import com.vellaria.cleaner.ad.manager.NativeMainWallAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DashboardAdsTest {

    @Test
    public void dashboardShowsIconAdAndTurnsToAddedWallPageOnceTheirAdsShow() {
        Host.freshAdManagers(NativeMainIconAdManager.class, NativeMainWallAdManager.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.mainPager);
        idle();
        assertTrue(main.findViewById(R.id.iconAdContainer).isShown());
        assertFalse(main.findViewById(R.id.btnInnerAdSpeed).isShown());
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(main.findViewById(R.id.pagerDots).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, pager.getCurrentItem());
    }
}
