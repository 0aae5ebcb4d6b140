/*
 * Runs BoostActivity with nothing running through to its result page and checks what the page
 * shows next. The first test opens it from the dashboard, where an interstitial was requested. The
 * second runs offline and has no such request. resultPage waits for ResultFragment and checks its
 * texts, and untilListShown waits for the list to replace the animation page.
 */
package com.vellaria.cleaner.activity.tools;

import static com.vellaria.cleaner.activity.tools.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.android.gms.ads.AdActivity;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.BoostActivity;
import com.vellaria.cleaner.fragment.ResultFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ResultPageTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    /** Boost with nothing running goes from its scan to the result page. */
    private static View resultPage(ActivityController<BoostActivity> controller) {
        View page = Host.showing(controller.get(), ResultFragment.class).getView();
        assertEquals("Phone boosted", text(page, R.id.txtTitle));
        assertEquals("Memory is already optimized", text(page, R.id.txtDesc));
        return page;
    }

    private static void untilListShown(View page) {
        Host.until(() -> page.findViewById(R.id.resultListItems).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.resultAnimationPage).getVisibility());
        assertEquals("Phone boosted", text(page, R.id.txtTitle2));
    }

    @Test
    public void resultPageWaitsForTheInterstitialThenShowsTheLightTheAdAndRate() {
        // Built from the intent the booster card starts, so the run follows the dashboard path.
        ActivityController<BoostActivity> controller = Robolectric.buildActivity(BoostActivity.class,
                Host.fromDashboard(R.id.btnBooster)).setup();
        View page = resultPage(controller);

        // The interstitial asked for on the dashboard covers the page; the light waits for it.
        assertEquals(AdActivity.class.getName(),
                shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        // The animation page is still hidden while the ad activity is on top.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.resultAnimationPage).getVisibility());
        // Pausing and then resuming stands for returning from the ad activity. Only after this is
        // the list expected to appear.
        controller.pause().resume();
        untilListShown(page);
        // The result ad came in and took the promoted app's place.
        assertEquals(View.VISIBLE, page.findViewById(R.id.nativeResult).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.innerAdContainer).getVisibility());

        // The like button opens the store page for this app's own package.
        page.findViewById(R.id.btnLikeLayout).performClick();
        assertEquals("market://details?id=com.vellaria.cleaner",
                shadowOf(Host.app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineThePagePromotesTheFirstAppNotInstalled() {
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so the fallback promotion is expected instead
        // of the result ad.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Installed with pid 0, so the app is present but not running and the boost still finds
        // nothing to stop.
        Host.install("com.nice.weather", "Weather", 0, 0, 0);
        View page = resultPage(Robolectric.buildActivity(BoostActivity.class).setup());

        untilListShown(page);
        assertEquals(View.GONE, page.findViewById(R.id.nativeResult).getVisibility());
        assertEquals("Battery Doctor", text(page, R.id.innerAdContainerTitle));
        page.findViewById(R.id.innerAdContainerCta).performClick();
        // %3D is the URL-encoded '=' of the referrer parameter.
        assertEquals("market://details?id=com.vellaria.battery&referrer=utm_source%3Dcleaner",
                shadowOf(Host.app()).getNextStartedActivity().getDataString());
        // With no store app to open the link, the tap does nothing.
        shadowOf(Host.app()).checkActivities(true);
        page.findViewById(R.id.innerAdContainerCta).performClick();
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }
}
