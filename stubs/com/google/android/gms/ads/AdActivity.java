package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the full-screen activity AdMob declares for interstitials
 * (com.google.android.gms.ads.AdActivity); the com.facebook.ads stand-in shows its interstitials
 * here too. It shows the test ad's headline; a tap or Back closes it, and closing reports to the
 * interstitial that opened it.
 */
public class AdActivity extends Activity {

    private static final String EXTRA_HEADLINE = "headline";
    private static Runnable onClosed = null;

    public static void open(Context context, String headline, Runnable closed) {
        onClosed = closed;
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra(EXTRA_HEADLINE, headline);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText(getIntent().getStringExtra(EXTRA_HEADLINE) + "\n\nTap to close");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && onClosed != null) {
            Runnable closed = onClosed;
            onClosed = null;
            closed.run();
        }
    }
}
