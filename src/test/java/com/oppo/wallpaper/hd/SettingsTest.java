/*
 * Checks how launch fills the preferences: first from string resources, then from the database
 * node when Play services are present. It also checks which counters launch puts back to zero.
 * Before each test the node is set to null, so each test starts with an empty node.
 * assertResourceSettings pairs each preference key with the resource it should hold. remote
 * supplies values that differ from all of those resources, so each assertion shows which source
 * won.
 */
package com.oppo.wallpaper.hd;

import static com.oppo.wallpaper.hd.Screens.context;
import static com.oppo.wallpaper.hd.Screens.launch;
import static com.oppo.wallpaper.hd.Screens.node;
import static com.oppo.wallpaper.hd.Screens.prefs;
import static com.oppo.wallpaper.hd.Screens.readNode;
import static com.oppo.wallpaper.hd.Screens.remote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void emptyNode() {
        node().setValue(null);
    }

    private static long number(int id) {
        // Numeric settings are kept as string resources. A resource that isn't a number would make
        // parseLong throw NumberFormatException.
        return Long.parseLong(context().getString(id));
    }

    private static void assertResourceSettings(SharedPreferences prefs) {
        assertEquals(context().getString(R.string.saipraasad), prefs.getString("mere", null));
        assertEquals(context().getString(R.string.prompts), prefs.getString("omja", null));
        assertEquals(number(R.string.traditions), prefs.getLong("vajradhar", -1));
        assertEquals(number(R.string.maharath), prefs.getLong("gypsy", -1));
        assertEquals(number(R.string.upon), prefs.getLong("mohan", -1));
        assertEquals(number(R.string.qadir), prefs.getLong("rosie", -1));
        assertEquals(context().getString(R.string.tanner), prefs.getString("pilot", null));
        assertEquals(context().getString(R.string.fleming), prefs.getString("daddy", null));
        assertEquals(context().getString(R.string.delphi), prefs.getString("madhav", null));
        assertEquals(context().getString(R.string.ships), prefs.getString("lesser", null));
    }

    @Test
    public void launchStoresTheResourceSettingsAndRestartsItsCounters() {
        SharedPreferences prefs = prefs();
        // Non-zero values before launch show which counters launch clears. baxter is set to 6 to
        // see what launch makes of it.
        prefs.edit().putLong("taraprashad", 2).putLong("drills", 1).putLong("fibers", 3)
                .putLong("unveils", 1).putLong("thesaurus", 2).putLong("baxter", 6).commit();
        chitral activity = launch().get();
        assertResourceSettings(prefs);
        // The key doubles as the assertion message, so a failure names the counter.
        for (String counter : new String[] {"taraprashad", "drills", "fibers", "unveils", "thesaurus"}) {
            assertEquals(counter, 0, prefs.getLong(counter, -1));
        }
        // With baxter stored as 6, spying comes out one above it.
        assertEquals(7, prefs.getLong("spying", 0));
        // gabriel follows the activity's randomRoll: above the traditions value it is 0, and
        // otherwise it takes depths. For example, with traditions 50, a roll of 60 gives 0 and a
        // roll of 30 gives depths.
        long gabriel = activity.randomRoll > number(R.string.traditions) ? 0 : number(R.string.depths);
        assertEquals(gabriel, prefs.getLong("gabriel", -1));
    }

    @Test
    public void firstLaunchWithPlayServicesWritesTheLocalSettingsToTheEmptyNode() {
        // With Play services installed and an empty node, launch writes the resource settings into
        // the node. Three of its fields are checked here, and d_cues holds depths.
        Screens.installPlayServices();
        launch();
        AppSettings stored = readNode();
        assertEquals(context().getString(R.string.saipraasad), stored.a_exploits);
        assertEquals(number(R.string.depths), stored.d_cues);
        assertEquals(context().getString(R.string.ships), stored.j_beginning);
    }

    @Test
    public void remoteSettingsOverwriteThePreferencesAndClearAdsAboveTheRemoteRoll() {
        Screens.installPlayServices();
        node().setValue(remote("facebook", 100));
        launch();
        SharedPreferences prefs = prefs();
        assertEquals("facebook", prefs.getString("mere", null));
        assertEquals("remote-unit", prefs.getString("omja", null));
        assertEquals(100, prefs.getLong("vajradhar", 0));
        assertEquals(5, prefs.getLong("gabriel", 0));
        assertEquals(7, prefs.getLong("gypsy", 0));
        assertEquals(9, prefs.getLong("mohan", 0));
        assertEquals(4, prefs.getLong("rosie", 0));
        assertEquals("RATE", prefs.getString("pilot", null));
        assertEquals("publisher", prefs.getString("daddy", null));
        assertEquals("remote-developer", prefs.getString("madhav", null));
        assertEquals("10,20", prefs.getString("lesser", null));
        // After a launch that read the node, baxter sits one above spying.
        assertEquals(prefs.getLong("spying", 0) + 1, prefs.getLong("baxter", 0));

        // With c_vendor at 0, the next launch puts 0 into gabriel and mohan instead of the node's
        // 5 and 9.
        node().setValue(remote("facebook", 0));
        launch();
        assertEquals(0, prefs.getLong("gabriel", -1));
        assertEquals(0, prefs.getLong("mohan", -1));
    }

    @Test
    public void withoutPlayServicesTheResourceSettingsStay() {
        launch();
        // Without Play services the node is neither read nor written, so it stays null and the
        // resource values remain.
        assertNull(readNode());
        assertResourceSettings(prefs());
    }
}
