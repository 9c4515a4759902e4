/*
 * Checks when the gallery screen shows an interstitial. Each test launches the gallery under
 * Robolectric and uses Screens.scrollToAdView to ask for views until the ad rule can fire. It then
 * runs the wait screen with Screens.followWait and counts ads by the log lines that the
 * interstitial classes in stubs write under each network's tag. Preferences and the database node
 * hold the settings and counters that the rule reads, so each test writes them before launch.
 */
package com.oppo.wallpaper.hd;

import static com.oppo.wallpaper.hd.Screens.adsShown;
import static com.oppo.wallpaper.hd.Screens.followWait;
import static com.oppo.wallpaper.hd.Screens.launch;
import static com.oppo.wallpaper.hd.Screens.node;
import static com.oppo.wallpaper.hd.Screens.prefs;
import static com.oppo.wallpaper.hd.Screens.scrollToAdView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    /**
     * This is the wait in milliseconds that the gallery must put in the wait screen's intent when
     * it runs on resource settings. followWait checks it against the intent's extra and idles the
     * main looper for that long.
     */
    private static final long GALLERY_WAIT = 2000;

    /** Launches with the remote settings naming the network, and shows its ad from the gallery. */
    private static void launchAdIsShownAfterTheWait(String network, String logTag) {
        // The availability check in stubs reports SUCCESS only when this package is installed.
        // SettingsTest shows that this is what lets the node's settings reach the preferences.
        Screens.installPlayServices();
        // The node must be written before launch so that launch reads it. remote puts 100 in
        // c_vendor, and this network in a_exploits, which becomes mere.
        node().setValue(Screens.remote(network, 100));
        chitral activity = launch().get();
        // The ad is loaded during launch, before any scrolling, because the stub interstitials
        // become ready as soon as loadAd is called.
        assertTrue(AdManager.isAdReady());
        scrollToAdView(activity);
        // Reaching the ad view only starts the wait screen; no ad is shown until that screen's
        // result comes back.
        assertEquals(0, adsShown(logTag));
        // The remote settings lead to a wait of 10 ms instead of GALLERY_WAIT, which applies with
        // resource settings.
        followWait(activity, 10);
        assertEquals(1, adsShown(logTag));
    }

    @Test
    public void admobLaunchAd() {
        launchAdIsShownAfterTheWait("admob", "AdMob");
    }

    @Test
    public void facebookLaunchAd() {
        launchAdIsShownAfterTheWait("facebook", "FacebookAds");
    }

    @Test
    public void ironsourceLaunchAd() {
        launchAdIsShownAfterTheWait("ironsource", "IronSource");
    }

    @Test
    public void everyGypsyThGalleryViewShowsTheAdOnceUntilTheGalleryResumes() {
        // No Play services are installed here, so the resource settings apply: AdMob is the
        // network and GALLERY_WAIT is the wait.
        ActivityController<chitral> controller = launch();
        chitral activity = controller.get();
        scrollToAdView(activity);
        followWait(activity, GALLERY_WAIT);
        assertEquals(1, adsShown("AdMob"));

        // A second pass in the same resumed session starts no wait screen, because the ad is shown
        // once until the activity resumes again.
        scrollToAdView(activity);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Pausing and resuming the gallery lets the rule fire once more on the next pass.
        controller.pause().resume();
        scrollToAdView(activity);
        followWait(activity, GALLERY_WAIT);
        assertEquals(2, adsShown("AdMob"));
        // Both counters reach 2, one for each ad across the two resumes. SettingsTest shows that
        // taraprashad goes back to 0 at each launch.
        assertEquals(2, prefs().getLong("taraprashad", 0));
        assertEquals(2, prefs().getLong("pattern", 0));
    }

    @Test
    public void noAdIsLoadedAfterThreeAdClicksTodayOrWithoutAnAdId() {
        // Turns the yyyy-MM-dd text of java.sql.Date into yyyyMMdd, the suffix of the key that
        // holds the count for today.
        String today = new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
        // A count of 3 for today, stored in the separate premises file, is enough to stop the ad
        // from loading at launch.
        Screens.context().getSharedPreferences("premises", Context.MODE_PRIVATE).edit()
                .putLong("male" + today, 3).commit();
        chitral activity = launch().get();
        assertFalse(AdManager.isAdReady());
        scrollToAdView(activity);
        // With no ad ready, reaching the ad view starts no wait screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // omja holds the ad unit id (b_budapest in AppSettings), so when it is empty no ad is
        // ready even after the result screen opens.
        prefs().edit().putString("omja", "").commit();
        Screens.openResult(activity, R.id.ahsan);
        assertFalse(AdManager.isAdReady());
    }
}
