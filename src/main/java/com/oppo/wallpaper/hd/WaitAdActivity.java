/*
 * Full-screen waiting page that displays a centered "ad is loading" text for the number of
 * milliseconds passed in the "rebuilding" extra. When the time runs out it returns RESULT_OK to
 * the starting activity, which hands it to AdManager to show the interstitial.
 */
package com.oppo.wallpaper.hd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WaitAdActivity extends Activity {

    Bundle extras;
    long duration;
    CountDownTimer timer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();

        // Without extras the duration is 0, so the timer finishes almost at once.
        if (extras == null) {
            duration = 0;
        } else {
            duration = extras.getLong("rebuilding");
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout layout = new RelativeLayout(this);
        TextView textView = new TextView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        textView.setText("Please wait, ad is loading...");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(textView, textParams);
        setContentView(layout);


        // Interval equals the total duration, so onTick does no useful work and only onFinish
        // matters.
        timer = new CountDownTimer(duration, duration) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                Intent intent = new Intent();
                intent.putExtra("result", "");
                // Finishing with RESULT_OK is what makes AdManager.handleActivityResult call
                // showAd.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from running after the activity is gone. A screen closed early
        // therefore returns the default cancel result, and no ad is shown.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
