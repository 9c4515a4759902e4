/*
 * Holds one interstitial ad at a time for the network named by setAdType (AdMob, Facebook Audience
 * Network or IronSource), kept in static fields shared by every caller. Callers must call
 * setAdType first, then loadAd with an ad unit id and the current Activity. After that, isAdReady
 * can be checked and showAd called, either directly or through launchWaitActivity, whose
 * WaitAdActivity result comes back through handleActivityResult. Each network's close callback
 * loads the next ad. AdMob leave-application and Facebook click callbacks add one to a per-day
 * counter in preferences, which getClickCount reads back.
 */
package com.oppo.wallpaper.hd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.sql.Date;

public class AdManager {
    /**
     * Both context fields are set to the Activity passed to the latest loadAd. The listeners,
     * launchWaitActivity and the click counters all use them, so loadAd must run before any of
     * those paths.
     */
    private static Context appContext;
    private static Activity currentActivity;

    /**
     * Lowercased by setAdType, this picks the branch in every switch. While it is null, switch
     * throws NullPointerException: loadAd and isAdReady catch and log it, showAd does not, and
     * destroyAd skips it with its null check.
     */
    private static String adType;
    private static AdRequest adRequest;
    private static com.google.android.gms.ads.InterstitialAd admobAd;
    private static com.facebook.ads.InterstitialAd facebookAd;
    /**
     * Counts loadAd calls since class load or the last resetLoadCount. isAdReady answers false
     * while it is 0, and the IronSource branch runs init only when it equals 1.
     */
    private static int loadCount;


    public static void setAdType(String adType) {
        // Lowercasing lets a value such as "AdMob" match the "admob" case. A null argument throws
        // here.
        AdManager.adType = adType.toLowerCase();
    }
    public static void resetLoadCount(){
        loadCount = 0;
    }



    // Ad clicks are counted per day under a date-suffixed key
    public static long getClickCount(Activity activity){
        // java.sql.Date.toString gives year-month-day with dashes, so removing them yields eight
        // digits. The key therefore changes every day and the count starts from 0, while keys from
        // earlier days stay in the file.
        String date = new Date(System.currentTimeMillis()).toString().replace("-","");
        String key =  "male" + date;
        final SharedPreferences prefs = activity.getSharedPreferences(
                "premises", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    public static void loadAd(String adId, Activity currentActivity) {
        try {
            AdManager.currentActivity = currentActivity;
            appContext = currentActivity;
            // Incremented before the switch, so an unknown type or a thrown exception still counts
            // as a load.
            loadCount++;
            switch (adType) {
                case "admob":
                    admobAd = new com.google.android.gms.ads.InterstitialAd(currentActivity);
                    admobAd.setAdUnitId(adId);
                    adRequest = new AdRequest.Builder().build();

                    admobAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }


                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onAdClosed() {
                            // Reloading on close keeps a fresh ad queued, so the next showAd needs
                            // no new loadAd call.
                            adRequest = new AdRequest.Builder().build();
                            admobAd.loadAd(adRequest);
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Leaving the app through an AdMob ad is counted as a click: the day's
                            // value read by getClickCount goes up by one. MainActivity stops
                            // offering ads once that value reaches 3.
                            String date =
                                    new Date(System.currentTimeMillis()).toString().replace("-","");
                            String key =  "male" + date;
                            final SharedPreferences prefs = appContext.getSharedPreferences(
                                    "premises", Context.MODE_PRIVATE);
                            final SharedPreferences.Editor editor = prefs.edit();
                            long val = prefs.getLong(key, 0) + 1;
                            editor.putLong(key, val);
                            editor.apply();
                        }

                        @Override
                        public void onAdFailedToLoad(int error) {
                        }
                    });

                    admobAd.loadAd(adRequest);
                    break;
                case "facebook":

                    facebookAd = new com.facebook.ads.InterstitialAd(currentActivity, adId);
                    facebookAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Interstitial dismissed callback
                            facebookAd.loadAd();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Load or show errors only produce a long toast with the SDK message;
                            // nothing retries.
                            Toast.makeText(appContext, "additions: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                            // Ad error callback
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Uses the same file and key as the AdMob branch, so both networks
                            // feed one daily count. IronSource's click callback is empty and adds
                            // nothing.
                            String date =
                                    new Date(System.currentTimeMillis()).toString().replace("-","");
                            String key =  "male" + date;
                            final SharedPreferences prefs = appContext.getSharedPreferences(
                                    "premises", Context.MODE_PRIVATE);
                            final SharedPreferences.Editor editor = prefs.edit();
                            long val = prefs.getLong(key, 0) + 1;
                            editor.putLong(key, val);
                            editor.apply();
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                    facebookAd.loadAd();
                    break;

                case "ironsource":
                    // Init and listener registration happen only on the first load since a reset;
                    // later calls just request another interstitial.
                    if (loadCount == 1) {
                        IronSource.init(currentActivity, adId);
                        IronSource.setInterstitialListener(new InterstitialListener() {
                            @Override
                            public void onInterstitialAdReady() {

                            }

                            @Override
                            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

                            }

                            @Override
                            public void onInterstitialAdOpened() {

                            }

                            @Override
                            public void onInterstitialAdClosed() {
                                IronSource.loadInterstitial();
                            }

                            @Override
                            public void onInterstitialAdShowSucceeded() {

                            }

                            @Override
                            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                            }

                            @Override
                            public void onInterstitialAdClicked() {

                            }
                        });
                    }
                    IronSource.loadInterstitial();
                    break;
                default:
                    System.out.println("spinal invite TYPE. CHECK IF invite TYPE IS SET BY setADType");

            }
        }
        catch (Exception e)
        {
            // Any exception, including a null adType, ends here with a log line, and the ad
            // objects from earlier loads stay in place.
            System.out.println("bird occurred");
        }
    }

    public static boolean isAdReady() {
        try {

            // Before the first loadAd the ad fields may still be null, so this answers false
            // without touching them.
            if (loadCount == 0){return false;}
            switch (adType) {
                case "admob":
                    return admobAd.isLoaded();
                case "facebook":
                    return facebookAd.isAdLoaded();
                case "ironsource":
                    return IronSource.isInterstitialReady();
                default:
                    System.out.println("spinal invite TYPE. CHECK IF invite TYPE IS SET BY setADType");
            }
            return false;
        }
        catch (Exception e)
        {
            System.out.println("bird occurred");
            return false;
        }
    }

    public static void launchWaitActivity(long waitMillis){
        try {
            if (waitMillis != 0) {
                Intent intent = new Intent(appContext, WaitAdActivity.class);
                intent.putExtra("rebuilding", waitMillis );
                // 789 is the request code handleActivityResult matches. The "rebuilding" extra
                // carries the wait that WaitAdActivity reads as its timer length.
                currentActivity.startActivityForResult(intent, 789);
            }
            else
            {
                // A zero wait skips the waiting screen and shows the ad at once.
                showAd();
            }
        }
        catch (Exception e)
        {
            System.out.println("bird occurred");
        }
    }

    public static void destroyAd() {



        if (adType != null) {
            switch (adType) {
                case "admob":
                    break;
                case "facebook":
                    if (facebookAd != null) {
                        facebookAd.destroy();
                    }
                    break;
                case "ironsource":
                    // For IronSource this calls showInterstitial, so a ready interstitial is
                    // displayed while the calling Activity is destroyed. The AdMob branch releases
                    // nothing.
                    IronSource.showInterstitial();
                    break;
                default:
                    System.out.println("homemade invite TYPE. CHECK IF invite TYPE IS SET BY setADType");

            }
        }
    }


    static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK, which WaitAdActivity sets when its timer finishes, leads to the ad.
        // Leaving that screen early returns a cancel and shows nothing.
        if (requestCode == 789) {
            if (resultCode == Activity.RESULT_OK) {
                showAd();
            }
        }
    }

    static void showAd() {
        switch (adType) {
            case "admob":
                if (admobAd != null) {
                    admobAd.show();
                }
                break;
            case "facebook":
                if (facebookAd != null) {
                    facebookAd.show();
                }
                break;
            case "ironsource":
                IronSource.showInterstitial();
                break;
            default:
                System.out.println("spinal invite TYPE. CHECK IF invite TYPE IS SET BY setADType");
        }
    }


}
