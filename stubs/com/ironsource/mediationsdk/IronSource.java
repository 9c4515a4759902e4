// Stand-in for the ironSource mediation SDK, which can't be had here: a load makes the
// interstitial ready at once; showing it uses it up, logs it and reports it opened and then closed.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    private static String appKey;
    private static InterstitialListener listener;
    private static boolean ready;

    public static void init(Activity activity, String appKey) {
        IronSource.appKey = appKey;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        IronSource.listener = listener;
    }

    public static void loadInterstitial() {
        ready = true;
        if (listener != null) {
            listener.onInterstitialAdReady();
        }
    }

    public static boolean isInterstitialReady() {
        return ready;
    }

    public static void showInterstitial() {
        if (!ready) {
            return;
        }
        ready = false;
        Log.i("IronSource", "interstitial " + appKey + " shown");
        if (listener != null) {
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdClosed();
        }
    }
}
