/*
 * Checks that AppLockView accepts only the stored pattern or PIN. lockView stores the lock type
 * and secret, builds the view on a plain activity, records every isValidate callback in results,
 * and lays the view out at 1080×1920 so touches land on real positions. draw and type are public
 * static so other tests can reuse them. draw synthesises a finger drag across the pattern grid,
 * and type clicks number buttons found by walking the view tree.
 */
package com.vellaria.cleaner.view;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.takwolf.android.lock9.Lock9View;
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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppLockViewTest {

    private Activity activity;
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Theme 0 is stored before each test, so every view is built with one known theme.
        SharedData.setSettingTheme(0);
    }

    private AppLockView lockView(int pswdType, String pswd) {
        // Type 1 with "1235" is exercised as a pattern, and type 2 with "2580" as a PIN.
        SharedData.setPswdType(pswdType);
        SharedData.setPswd(pswd);
        AppLockView view = new AppLockView(activity);
        view.setAppLockerViewListener(new AppLockView.AppLockerViewListener() {
            @Override
            public void isValidate(boolean isValidate) {
                results.add(isValidate);
            }

            @Override
            public void viewThemes() {
            }
        });
        // Measuring and laying out give the grid a real width, which draw needs to place its
        // touches.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** Drags a finger across the pattern's nodes, numbered 1..9 row by row. */
    public static void draw(Lock9View grid, int... nodes) {
        // The grid itself is the target, so the offset between their window positions is zero.
        draw(grid, grid, nodes);
    }

    /** The same drag, as touches on target, a view that holds the grid, at the nodes' places. */
    public static void draw(View target, Lock9View grid, int... nodes) {
        // at holds the grid's window position and origin the target's. Their difference moves node
        // centres into the target's coordinates.
        int[] at = new int[2], origin = new int[2];
        grid.getLocationInWindow(at);
        target.getLocationInWindow(origin);
        // Cells are width/3 on both axes. Node n sits in column (n−1)%3 and row (n−1)/3, at the
        // cell centre. For example, node 6 in a 900-px grid is column 2, row 1, at x = 750, y =
        // 450.
        float cell = grid.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            float x = at[0] - origin[0] + ((nodes[i] - 1) % 3 + 0.5f) * cell;
            float y = at[1] - origin[1] + ((nodes[i] - 1) / 3 + 0.5f) * cell;
            // The first node is a DOWN and every later one a MOVE, all with one timestamp. An UP
            // follows at the last node, so a single node sends DOWN then UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            target.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            if (i == nodes.length - 1) {
                target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /**
     * Depth-first walk that adds every AppLockNumberButton and recurses into any other ViewGroup.
     */
    private static void collectButtons(View view, List<AppLockNumberButton> out) {
        if (view instanceof AppLockNumberButton) {
            out.add((AppLockNumberButton) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * For each digit, clicks every collected button whose value equals it; a digit with no
     * matching button is skipped.
     */
    public static void type(View view, String digits) {
        List<AppLockNumberButton> buttons = new ArrayList<>();
        collectButtons(view, buttons);
        for (char digit : digits.toCharArray()) {
            for (AppLockNumberButton button : buttons) {
                if (button.getValue().equals(String.valueOf(digit))) {
                    button.performClick();
                }
            }
        }
    }

    @Test
    public void patternUnlocksOnlyWithTheStoredPattern() {
        AppLockView view = lockView(1, "1235");
        Lock9View grid = view.findViewById(R.id.lock_9_view);

        draw(grid, 1, 2, 3, 6);
        // A wrong pattern sends no callback and puts the failure text in the tip.
        assertTrue(results.isEmpty());
        assertEquals(activity.getString(R.string.draw_password_unsuccess),
                ((TextView) view.findViewById(R.id.txtTip)).getText().toString());

        draw(grid, 1, 2, 3, 5);
        // Only the stored pattern produces a callback, and results then holds a single true.
        assertEquals("[true]", results.toString());
    }

    @Test
    public void pinUnlocksOnlyWithTheStoredPin() {
        AppLockView view = lockView(2, "2580");

        // The wrong PIN adds nothing to results; typing the stored one after it yields a single
        // true.
        type(view, "2581");
        assertTrue(results.isEmpty());

        type(view, "2580");
        assertEquals("[true]", results.toString());
    }
}
