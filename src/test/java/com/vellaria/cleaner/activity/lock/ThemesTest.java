/*
 * Robolectric tests of lock themes, reached from the lock settings dialog. A tap in the pattern
 * grid of ThemeListActivity opens ThemeDetailActivity, whose one action button first downloads the
 * theme and then applies it. Applying stores the theme in SharedData, finishes the detail screen
 * and moves the tick in the still-open list. A PIN theme chosen while a pattern is stored first
 * goes through SetPswdFragment, so the password, its type and the theme change together. setUp
 * stores a pattern password, grants every permission and sets the gate pass.
 */
package com.vellaria.cleaner.activity.lock;

import static com.vellaria.cleaner.activity.lock.LockKit.*;
import static com.vellaria.cleaner.view.AppLockViewTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.LockMainActivity;
import com.vellaria.cleaner.activity.ThemeDetailActivity;
import com.vellaria.cleaner.activity.ThemeListActivity;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.fragment.SetPswdFragment;
import com.vellaria.cleaner.fragment.ThemeDetailFragment;
import com.vellaria.cleaner.fragment.ThemePatternFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Lock themes: ThemeListActivity -> ThemeDetailActivity, download then apply. */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    @Before
    public void setUp() {
        // Type 1 with "1235" stores a pattern password; the second test switches it to a PIN
        // through the theme.
        SharedData.setPswdType(1);
        SharedData.setPswd("1235");
        SharedData.setShowThemeGuide();
        grantAll();
        MyApp.isApplockActive = true; // past the password gate, tested on its own
    }

    @After
    public void tearDown() {
        MyApp.isApplockActive = false; // a static: leave no pass to other tests
    }

    /**
     * Depth-first search for the first RecyclerView under a view, returning null if none; for a
     * view that is not a ViewGroup, the loop condition ends the search at once.
     */
    private static RecyclerView grid(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = grid(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static View ticked(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so only
        // visible positions can be checked.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgSelected);
    }

    @Test
    public void patternThemeChosenFromSettingsIsDownloadedThenApplied() {
        LockMainActivity lock = start(LockMainActivity.class, null);
        lock.findViewById(R.id.btnSetting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtChangeTheme).performClick();
        ThemeListActivity list = start(ThemeListActivity.class, nextActivity());
        RecyclerView patterns = null;
        // Of the list's fragments, only the grid inside ThemePatternFragment is kept.
        for (Fragment page : list.getSupportFragmentManager().getFragments()) {
            if (page instanceof ThemePatternFragment) patterns = grid(page.getView());
        }
        // There are eight pattern themes, and position 0 is ticked before any theme is applied.
        assertEquals(8, patterns.getAdapter().getItemCount());
        assertTrue(ticked(patterns, 0).isShown());
        patterns.findViewHolderForAdapterPosition(3).itemView.performClick();

        ThemeDetailActivity detail = start(ThemeDetailActivity.class, nextActivity());
        TextView action = detail.findViewById(R.id.btnActionText);
        assertEquals(detail.getString(R.string.download), action.getText().toString());
        detail.findViewById(R.id.btnAction).performClick();
        // Advancing the clock by 1100 ms lets the download finish; the same button then reads
        // apply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(detail.getString(R.string.apply), action.getText().toString());

        detail.findViewById(R.id.btnAction).performClick();
        idle();
        // Applying stores position 3 as the theme, finishes the screen and moves the tick from 0
        // to 3 in the list already open.
        assertEquals(3, SharedData.getSettingTheme());
        assertTrue(detail.isFinishing());
        assertTrue(ticked(patterns, 3).isShown());
        assertFalse(ticked(patterns, 0).isShown());
    }

    @Test
    public void pinThemeUnderAPatternAsksForANewPinTwiceBeforeItApplies() {
        // With this theme already downloaded, the action button leads straight to setting a new
        // PIN instead of downloading.
        SharedData.addDownloadedTheme("25");
        ThemeDetailActivity detail = start(ThemeDetailActivity.class,
                new Intent(app(), ThemeDetailActivity.class).putExtra("type", 2).putExtra("themeId", 5));
        detail.findViewById(R.id.btnAction).performClick();
        idle();
        // Back from the PIN step returns to the detail fragment without applying anything.
        detail.findViewById(R.id.imgBack).performClick();
        idle();
        assertTrue(detail.getFragmentManager().findFragmentById(R.id.activity_theme_detail) instanceof ThemeDetailFragment);

        detail.findViewById(R.id.btnAction).performClick();
        idle();
        assertTrue(detail.getFragmentManager().findFragmentById(R.id.activity_theme_detail) instanceof SetPswdFragment);
        View pad = detail.findViewById(R.id.fra_pin);
        type(pad, "4444");
        // A mismatched confirmation keeps the old pattern "1235".
        type(pad, "4445");
        assertEquals("1235", SharedData.getPswd());
        // The first PIN is still held after the mismatch, so retyping only the confirmation saves
        // it, switches the type to 2, applies theme 5 and finishes.
        type(pad, "4444");
        assertEquals("4444", SharedData.getPswd());
        assertEquals(2, SharedData.getPswdType());
        assertEquals(5, SharedData.getSettingTheme());
        assertTrue(detail.isFinishing());
    }
}
