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

    long launchCount;
    long ratingCount;
    long drillCount;
    long unveilCount;
    long boastCount;
    long breedCount;
    long manasCount;
    long commerceCount;
    long baxterCount;
    long thesaurusCount;
    String unusedText;
    String pendingRate;
    long patternCount;
    long resumeCount;
    public Activity activity;
    Button rateButton;
    Button rewardButton;

    private InterstitialAd interstitialAd;
    AppSettings settings;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    long waitMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        settings = new AppSettings();
        prefs = getSharedPreferences(getString(R.string.festivals), 0);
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
        ratingCount = prefs.getLong("taraprashad", 0);
        drillCount = prefs.getLong("drills", 0);
        patternCount = prefs.getLong("pattern", 0);
        manasCount = prefs.getLong("manas", 0);
        launchCount = prefs.getLong("fibers", 0);
        unveilCount = prefs.getLong("unveils", 0);
        boastCount = prefs.getLong("boasts", 0);
        breedCount = prefs.getLong("breeds", 0);
        baxterCount = prefs.getLong("baxter", 0);
        commerceCount = prefs.getLong("commerce", 0);
        thesaurusCount = prefs.getLong("thesaurus", 0);
        setContentView(R.layout.pesticides);
        rateButton = (Button) findViewById(R.id.sacchidananda);
        rewardButton = (Button) findViewById(R.id.throwing);
        rateButton.setOnClickListener(new RateClickListener(this));
        rewardButton.setOnClickListener(new RewardClickListener(this));
        ImageView rateImage = (ImageView) findViewById(R.id.rate_5star_img);
        Button closeButton = (Button) findViewById(R.id.receipts);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new CloseClickListener(this));
        if (ratingCount + drillCount == 0 && commerceCount < 1 && thesaurusCount < 3) {
            rateImage.setImageResource(R.drawable.magan);
            if ((settings.d_cues == 0 || settings.b_budapest.equals("")) && launchCount > settings.g_backpacks &&
                    settings.h_spam.equals("RATE") || (boastCount + breedCount > 10 && launchCount + unveilCount > 1)) {
                Button rewardButton = (Button) findViewById(R.id.throwing);
                rewardButton.setVisibility(View.GONE);
                Button rateButton = (Button) findViewById(R.id.sacchidananda);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        rateButton.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                rateButton.setLayoutParams(layoutParams);

                closeButton.setVisibility(View.VISIBLE);
                editor = prefs.edit();
                editor.putLong("thesaurus", prefs.getLong("thesaurus", 0) + 1);
                editor.apply();
                thesaurusCount += 1;
            }
        } else {
            rateImage.setImageResource(R.drawable.listed);
        }
        TextView instructions = (TextView) findViewById(R.id.courtroom);
        instructions.setText(prefs.getString("letras", null));
        if (!settings.b_budapest.equals("") && settings.f_barbecue != 0 && ((settings.d_cues == 0 &&
                launchCount > settings.g_backpacks && settings.h_spam.equals("AD")) || settings.d_cues > 0 ||
                thesaurusCount > 0)) {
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

        RateClickListener(MainActivity stars) {
            activity = stars;
        }

        public void onClick(View view) {
            if (activity.ratingCount + activity.drillCount == 0 &&
                    activity.commerceCount < 1 && activity.thesaurusCount < 3) {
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
                    activity.commerceCount += 1;

                } catch (ActivityNotFoundException e) {
                    activity.finish();
                }
            } else if (((activity.launchCount + activity.unveilCount) % 2 == 0 &&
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
            activity.finish();
        }
    }

    class RewardClickListener implements View.OnClickListener {
        final MainActivity activity;

        RewardClickListener(MainActivity stars) {
            activity = stars;
        }

        public void onClick(View view) {
            if (activity.prefs.getLong("mohan", 0) > activity.prefs.getLong("drills", 0) &&
                    ((activity.settings.d_cues == 0 && activity.launchCount > activity.settings.g_backpacks &&
                            activity.settings.h_spam.equals("AD")) || activity.prefs.getLong("gabriel", 0) > 0
                            || activity.thesaurusCount > 0) && AdManager.getClickCount(activity) < 3
                    && activity.prefs.getLong("commerce", 0) < 1) {
                if (AdManager.isAdReady() && AdManager.getClickCount(activity) < 3) {
                    activity.editor = activity.prefs.edit();
                    activity.editor.putLong("drills", activity.prefs.getLong("drills", 0) + 1);
                    activity.editor.putLong("manas", activity.prefs.getLong("manas", 0) + 1);
                    activity.editor.apply();
                    activity.drillCount += 1;
                    activity.manasCount += 1;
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

        CloseClickListener(MainActivity stars) {
            activity = stars;
        }

        public void onClick(View view) {
            activity.finish();
        }
    }
}
