/*
 * Shows a one-off screen with a rate button, a continue button and a hidden close button, driven
 * by settings and counters read from a private preferences file. onCreate loads those values,
 * chooses the rate image and layout, and may preload an interstitial through AdManager. Each
 * button listener then opens a store page, starts another activity or shows the ad, and always
 * finishes the activity in the end. The ad can go through WaitAdActivity, whose result
 * onActivityResult forwards to AdManager. onResume uses waitMillis to finish the screen once the
 * user comes back from the ad.
 */
package com.oppo.wallpaper.hd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {

    /**
     * Copies of preference counters taken in onCreate. The listeners update both the stored value
     * and these fields, so later checks on the same screen see the new count.
     */
    long wallpaperSetCount;
    long galleryAdCount;
    long continueAdCount;
    long downloadCount;
    long totalWallpaperSetCount;
    long totalDownloadCount;
    long totalContinueAdCount;
    long rateCount;
    long fetchedLaunchCount;
    long ratePromptCount;
    String unusedText;
    String pendingRate;
    long totalGalleryAdCount;
    long resumeCount;
    public Activity activity;
    Button rateButton;
    Button continueButton;

    private InterstitialAd interstitialAd;
    AppSettings settings;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    /**
     * Set by ContinueClickListener from the "lesser" preference and read by onResume to decide how
     * many resumes to allow.
     */
    long waitMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        settings = new AppSettings();
        // The file name comes from a string resource. Missing string entries default to null and
        // missing longs to 0.
        prefs = getSharedPreferences(getString(R.string.festivals), MODE_PRIVATE);
        settings.a_exploits = prefs.getString("mere", null);
        settings.b_budapest = prefs.getString("omja", null);
        settings.c_vendor = prefs.getLong("vajradhar", 0);
        settings.d_cues = prefs.getLong("gabriel", 0);
        settings.e_hrishikesh = prefs.getLong("gypsy", 0);
        settings.f_barbecue = prefs.getLong("mohan", 0);
        settings.g_backpacks = prefs.getLong("rosie", 0);
        settings.h_spam = prefs.getString("pilot", null);
        settings.i_montreal = prefs.getString("daddy", null);
        settings.k_macs = prefs.getString("madhav", null);
        galleryAdCount = prefs.getLong("taraprashad", 0);
        continueAdCount = prefs.getLong("drills", 0);
        totalGalleryAdCount = prefs.getLong("pattern", 0);
        totalContinueAdCount = prefs.getLong("manas", 0);
        wallpaperSetCount = prefs.getLong("fibers", 0);
        downloadCount = prefs.getLong("unveils", 0);
        totalWallpaperSetCount = prefs.getLong("boasts", 0);
        totalDownloadCount = prefs.getLong("breeds", 0);
        fetchedLaunchCount = prefs.getLong("baxter", 0);
        rateCount = prefs.getLong("commerce", 0);
        ratePromptCount = prefs.getLong("thesaurus", 0);
        setContentView(R.layout.pesticides);
        rateButton = findViewById(R.id.sacchidananda);
        continueButton = findViewById(R.id.throwing);
        rateButton.setOnClickListener(new RateClickListener(this));
        continueButton.setOnClickListener(new ContinueClickListener(this));
        ImageView rateImage = findViewById(R.id.rate_5star_img);
        Button closeButton = findViewById(R.id.receipts);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new CloseClickListener(this));
        // The rate image is used only when no continue or gallery ad has been counted, the user
        // has never rated (commerce below 1) and the prompt has appeared fewer than 3 times.
        if (galleryAdCount + continueAdCount == 0 && rateCount < 1 && ratePromptCount < 3) {
            rateImage.setImageResource(R.drawable.magan);
            // By Java precedence this reads as (first three tests) || (totals check). For example,
            // totals 8 + 3 = 11 > 10 and session counts 1 + 1 = 2 > 1 trigger the prompt whatever
            // the first part gives.
            if ((settings.d_cues == 0 || settings.b_budapest.equals("")) && wallpaperSetCount > settings.g_backpacks &&
                    settings.h_spam.equals("RATE") || (totalWallpaperSetCount + totalDownloadCount > 10 && wallpaperSetCount + downloadCount > 1)) {
                continueButton.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        rateButton.getLayoutParams();
                // Passing 0 removes ALIGN_PARENT_RIGHT; centering then puts the rate button alone
                // in the middle once continue is hidden.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                rateButton.setLayoutParams(layoutParams);

                closeButton.setVisibility(View.VISIBLE);
                editor = prefs.edit();
                // Both the stored and the cached prompt count are increased, so the ad check just
                // below already sees this prompt.
                editor.putLong("thesaurus", prefs.getLong("thesaurus", 0) + 1);
                editor.apply();
                ratePromptCount += 1;
            }
        } else {
            rateImage.setImageResource(R.drawable.listed);
        }
        TextView message = findViewById(R.id.courtroom);
        message.setText(prefs.getString("letras", null));
        // The ad is preloaded only with a non-empty ad id and a non-zero f_barbecue, plus one of
        // three things: the AD rule matches, d_cues is positive, or a rate prompt has been
        // counted.
        if (!settings.b_budapest.equals("") && settings.f_barbecue != 0 && ((settings.d_cues == 0 &&
                wallpaperSetCount > settings.g_backpacks && settings.h_spam.equals("AD")) || settings.d_cues > 0 ||
                ratePromptCount > 0)) {
            AdManager.setAdType(settings.a_exploits);
            AdManager.loadAd(settings.b_budapest, this);
        }

    }

    @Override
    protected void onDestroy() {
        AdManager.destroyAd();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount += 1;
        // Each resume adds one. Without a wait, the first resume is the launch and the second
        // follows the ad closing. With a wait, the second follows WaitAdActivity and the third
        // follows the ad.
        if (waitMillis == 0) {
            if (resumeCount > 1) {
                finish();
            }
        } else {
            if (resumeCount > 2) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdManager.handleActivityResult(requestCode, resultCode, data);
    }

    class RateClickListener implements View.OnClickListener {

        final MainActivity activity;

        RateClickListener(MainActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            // Same test as the rate image in onCreate, but on current fields. After one rating,
            // rateCount becomes 1 and the other branches apply.
            if (activity.galleryAdCount + activity.continueAdCount == 0 &&
                    activity.rateCount < 1 && activity.ratePromptCount < 3) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse
                        ("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    activity.startActivity(intent);
                    activity.editor = activity.prefs.edit();
                    activity.editor.putLong("commerce", activity.prefs.getLong("commerce", 0) + 1);
                    activity.editor.apply();
                    activity.rateCount += 1;

                } catch (ActivityNotFoundException e) {
                    activity.finish();
                }
            } else if (((activity.wallpaperSetCount + activity.downloadCount) % 2 == 0 &&
                    activity.settings.i_montreal.toLowerCase().equals("both")) ||
                    activity.settings.i_montreal.toLowerCase().equals("publisher")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse
                        ("https://play.google.com/store/apps/developer?id=" +
                                activity.prefs.getString("madhav", null)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    activity.startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    activity.finish();
                }
            } else {
                activity.startActivity(new Intent(activity, chitral.class));
            }
            // Runs after every branch, including after the ActivityNotFoundException handlers have
            // already called finish.
            activity.finish();
        }
    }

    class ContinueClickListener implements View.OnClickListener {
        final MainActivity activity;

        ContinueClickListener(MainActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            // "mohan" acts as a ceiling on "drills", the stored continue-ad count. An ad is
            // offered only if the ceiling is not yet reached, an ad rule matches, fewer than 3 ad
            // clicks were counted today and the user never rated.
            if (activity.prefs.getLong("mohan", 0) > activity.prefs.getLong("drills", 0) &&
                    ((activity.settings.d_cues == 0 && activity.wallpaperSetCount > activity.settings.g_backpacks &&
                            activity.settings.h_spam.equals("AD")) || activity.prefs.getLong("gabriel", 0) > 0
                            || activity.ratePromptCount > 0) && AdManager.getClickCount(activity) < 3
                    && activity.prefs.getLong("commerce", 0) < 1) {
                // Ad readiness is checked separately; an unloaded ad just closes the screen.
                if (AdManager.isAdReady() && AdManager.getClickCount(activity) < 3) {
                    activity.editor = activity.prefs.edit();
                    activity.editor.putLong("drills", activity.prefs.getLong("drills", 0) + 1);
                    activity.editor.putLong("manas", activity.prefs.getLong("manas", 0) + 1);
                    activity.editor.apply();
                    activity.continueAdCount += 1;
                    activity.totalContinueAdCount += 1;
                    // The second comma-separated field is the wait. For example, "x,3000" waits 3
                    // s in WaitAdActivity, and "x,0" shows the ad directly.
                    String params[] = activity.prefs.getString("lesser", "").split(",");
                    waitMillis = Long.parseLong(params[1]);
                    AdManager.launchWaitActivity(waitMillis);
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }
        }
    }

    class CloseClickListener implements View.OnClickListener {
        final MainActivity activity;

        CloseClickListener(MainActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            activity.finish();
        }
    }
}
