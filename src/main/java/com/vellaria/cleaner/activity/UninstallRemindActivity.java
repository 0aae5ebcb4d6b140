/*
 * Remind screen that shows a message filled with a random number and offers two actions: tapping
 * clearView closes it, and tapping the main layout opens MainActivity in a new task. clearView
 * stays disabled until the slide-in animation finishes after 1000 ms, and that animation is
 * replayed on each onResume. The screen finishes itself in onStop, so it does not stay behind once
 * hidden, and onDestroy cancels any animations.
 */
package com.vellaria.cleaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.data.Constant;

/**
 * Uninstall Remind Page
 */
public class UninstallRemindActivity extends BaseActivity {

    /**
     * Inclusive bounds for the random number shown in the message.
     */
    private static int MAX_RAND_NUM = 147;
    private static int MIN_RAND_NUM = 68;
    private View clearView;
    private LinearLayout mainLayout;
    private TextView resultText;
    private String packageName;
    private Animation inAnimation, outAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstall_remind);
        Intent intent = getIntent();
        if (null != intent) {
            // The package value sits inside a nested bundle extra; packageName stays null when the
            // intent or bundle is missing, and becomes an empty string when only the key is
            // missing.
            Bundle bundle = intent.getBundleExtra("bundle");
            if (null != bundle) {
                packageName = bundle.getString("package", "");
            }
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        // Overrides the animation resource's duration to 1000 ms, which is how long clearView
        // stays disabled after each resume.
        inAnimation.setDuration(1000);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    // Enables the close action only after the panel is fully in view.
                    clearView.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mainLayout.startAnimation(inAnimation);
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
            // Finishing on stop means that leaving the screen, e.g. by pressing home, ends it
            // instead of keeping it for later.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (inAnimation != null) {
                inAnimation.cancel();
                inAnimation = null;
            }
            if (outAnimation != null) {
                outAnimation.cancel();
                outAnimation = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * init view
     */
    private void initView() {
        clearView = findViewById(R.id.clear_view);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        resultText = (TextView) findViewById(R.id.result_text);

        // Picks a whole number from 68 to 147: Math.random() is below 1, so multiplying by the
        // span of 80 gives values under 148, and the cast floors them; e.g. 0.5 gives 68 + 40 =
        // 108.
        int rand = (int) (MIN_RAND_NUM + Math.random() * (MAX_RAND_NUM - MIN_RAND_NUM + 1));
        // The formatted string goes through Html.fromHtml, so the uninstall_title resource may
        // carry markup around the number.
        resultText.setText(Html.fromHtml(String.format(getResources().getString(R.string.uninstall_title), rand)));

        // Disabled until the in-animation's end callback set up in onResume runs.
        clearView.setEnabled(false);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    onBackPressed();
                    sendEvent(Constant.EVENT_UNINSTALL_REMIND, Constant.UNINSTALL_REMIND_SHOW);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens MainActivity with the new-task flag and logs the enter event; this
                    // screen itself finishes later in onStop.
                    Intent intent = new Intent(UninstallRemindActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    sendEvent(Constant.EVENT_UNINSTALL_REMIND, Constant.UNINSTALL_REMIND_ENTER);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
