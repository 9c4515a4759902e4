/*
 * Checks the result screen, MainActivity, which the gallery opens after a wallpaper is set. The
 * tests cover which buttons it shows, where the rate button leads and which counters each button
 * raises in preferences. Every test goes through result, which launches the gallery first. Launch
 * resets the stored settings and counters, and only then are the test's own values committed. The
 * screen reads them when openResult builds it. Keys such as commerce, unveils, daddy and pilot are
 * written directly to steer each case.
 */
package com.oppo.wallpaper.hd;

import static com.oppo.wallpaper.hd.Screens.adsShown;
import static com.oppo.wallpaper.hd.Screens.followWait;
import static com.oppo.wallpaper.hd.Screens.launch;
import static com.oppo.wallpaper.hd.Screens.openResult;
import static com.oppo.wallpaper.hd.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {
    /** Launches the gallery, lets the test change the stored settings, and sets a wallpaper. */
    private static MainActivity result(SharedPreferences.Editor changes) {
        // The changes are committed after launch because launch rewrites the settings and sets
        // counters such as unveils and fibers to zero. Committing first would undo the test's
        // values.
        chitral gallery = launch().get();
        changes.commit();
        return openResult(gallery, R.id.ahsan);
    }

    /**
     * Clicks the rate button, which finishes the result screen on every branch, and returns the
     * intent it started, or null if none.
     */
    private static Intent clickRate(MainActivity result) {
        result.findViewById(R.id.sacchidananda).performClick();
        assertTrue(result.isFinishing());
        return shadowOf(result).getNextStartedActivity();
    }

    @Test
    public void rateButtonOpensTheStorePageOnceAndCountsIt() {
        // commerce is at its reset value, so the first rate click opens the app's store page and
        // raises commerce to 1.
        MainActivity result = result(prefs().edit());
        Intent store = clickRate(result);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.oppo.wallpaper.hd", store.getDataString());
        assertEquals(1, prefs().getLong("commerce", 0));
    }

    @Test
    public void rateButtonOnceRatedOpensTheDeveloperPageOrGoesBackToTheGallery() {
        // The developer page's id comes from the delphi string, the resource that launch stores as
        // madhav.
        String developerPage = "https://play.google.com/store/apps/developer?id=" + Screens.context().getString(R.string.delphi);
        // One wallpaper set: an odd count.
        Intent odd = clickRate(result(prefs().edit().putLong("commerce", 1)));
        // With commerce already at 1 and unveils at 0, the click goes back to the gallery.
        assertEquals(chitral.class.getName(), odd.getComponent().getClassName());

        // With unveils at 1 instead, the click leads to the developer page.
        Intent even = clickRate(result(prefs().edit().putLong("commerce", 1).putLong("unveils", 1)));
        assertEquals(developerPage, even.getDataString());

        // With daddy set to publisher, the click also leads to the developer page, even with
        // unveils at 0.
        Intent publisher = clickRate(result(prefs().edit().putLong("commerce", 1).putString("daddy", "publisher")));
        assertEquals(developerPage, publisher.getDataString());
    }

    /**
     * Checks the rate-only layout: the continue button (throwing) is hidden, the close button
     * (receipts) is shown, the rate button is centred in its parent, and thesaurus stands at 1
     * after one such screen.
     */
    private static void assertRateOnly(MainActivity result) {
        assertEquals(View.GONE, result.findViewById(R.id.throwing).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.receipts).getVisibility());
        RelativeLayout.LayoutParams rate = (RelativeLayout.LayoutParams) result.findViewById(R.id.sacchidananda).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, rate.getRule(RelativeLayout.CENTER_IN_PARENT));
        assertEquals(1, prefs().getLong("thesaurus", 0));
    }

    @Test
    public void rateOnlyLayoutWhenItsRuleHolds() {
        // With only launch's values, the screen shows continue and hides close.
        MainActivity usual = result(prefs().edit());
        assertEquals(View.VISIBLE, usual.findViewById(R.id.throwing).getVisibility());
        assertEquals(View.GONE, usual.findViewById(R.id.receipts).getVisibility());

        // Rating asked for instead of ads, once more wallpapers were set than "rosie".
        assertRateOnly(result(prefs().edit().putString("pilot", "RATE").putLong("gabriel", 0).putLong("fibers", 1)));
        // Or after many wallpapers set and downloaded.
        assertRateOnly(result(prefs().edit().putLong("boasts", 6).putLong("breeds", 5).putLong("unveils", 1)));
    }

    @Test
    public void continueButtonCountsAndShowsTheAdAfterTheWait() {
        MainActivity result = result(prefs().edit());
        // With commerce at 0, continue raises drills and manas by one each. It starts the wait
        // screen with 1000 ms, after which the AdMob stub logs one ad.
        result.findViewById(R.id.throwing).performClick();
        assertEquals(1, prefs().getLong("drills", 0));
        assertEquals(1, prefs().getLong("manas", 0));
        followWait(result, 1000);
        assertEquals(1, adsShown("AdMob"));
    }

    @Test
    public void continueButtonClosesTheScreenOnceRated() {
        // Once commerce is 1, continue closes the screen without starting the wait screen or
        // counting drills.
        MainActivity result = result(prefs().edit().putLong("commerce", 1));
        result.findViewById(R.id.throwing).performClick();
        assertTrue(result.isFinishing());
        assertNull(shadowOf(result).getNextStartedActivity());
        assertEquals(0, prefs().getLong("drills", 0));
    }

    @Test
    public void closeButtonClosesTheScreen() {
        // Uses the same rate-only settings as rateOnlyLayoutWhenItsRuleHolds, so the close button
        // is visible and can be clicked.
        MainActivity result = result(prefs().edit().putString("pilot", "RATE").putLong("gabriel", 0).putLong("fibers", 1));
        result.findViewById(R.id.receipts).performClick();
        assertTrue(result.isFinishing());
    }
}
