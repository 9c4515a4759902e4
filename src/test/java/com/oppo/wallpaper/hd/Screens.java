/*
 * Helpers that run the app's screens under Robolectric as a device would and follow the hand-offs
 * between them. launch builds the gallery with AsyncTask work forced inline and then drains the
 * main looper. openResult and followWait take the intent the caller started and check that it
 * resolves through the manifest. They build the target activity from it, and for the wait screen
 * they feed its result back to the caller. prefs and node reach the preference file and the
 * database path the app uses, both named by the festivals string.
 */
package com.oppo.wallpaper.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.Gallery;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/** Steps that the tests share: starting the screens as the app does and following them. */
final class Screens {
    private Screens() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return context().getSharedPreferences(context().getString(R.string.festivals), Context.MODE_PRIVATE);
    }

    static ActivityController<chitral> launch() {
        // The preview's decode runs on the calling thread, so its result is shown on the next idle.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // setup takes the gallery through create, start, resume and visible. The idle that follows
        // runs posted work such as showing the decoded preview and delivering any single-value
        // database read.
        ActivityController<chitral> controller = Robolectric.buildActivity(chitral.class).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void installPlayServices() {
        // The availability check in stubs looks for exactly this package name, so after this call
        // it reports SUCCESS.
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        shadowOf(context().getPackageManager()).installPackage(services);
    }

    static DatabaseReference node() {
        // The app reads and writes this same path: "VC" followed by the festivals string.
        return FirebaseDatabase.getInstance().getReference("VC" + context().getString(R.string.festivals));
    }

    /** Remote settings that differ from the resources in every value. */
    static AppSettings remote(String network, long vajradhar) {
        AppSettings remote = new AppSettings();
        remote.a_exploits = network;
        remote.b_budapest = "remote-unit";
        // c_vendor carries the vajradhar argument, which launch copies to the vajradhar
        // preference; SettingsTest reads it back as 100.
        remote.c_vendor = vajradhar;
        remote.d_cues = 5;
        remote.e_hrishikesh = 7;
        remote.f_barbecue = 9;
        remote.g_backpacks = 4;
        remote.h_spam = "RATE";
        remote.i_montreal = "publisher";
        remote.j_beginning = "10,20";
        remote.k_macs = "remote-developer";
        return remote;
    }

    static AppSettings readNode() {
        // A one-element array lets the anonymous listener hand its value out of the callback.
        final AppSettings[] read = new AppSettings[1];
        node().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot.getValue(AppSettings.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The database stub posts delivery to the main looper, so the value is there only after
        // this idle. A node that holds null reads back as null.
        idle();
        return read[0];
    }

    /** Asks the gallery for views, as scrolling does, until the ad rule could first fire. */
    static void scrollToAdView(chitral activity) {
        Gallery gallery = (Gallery) activity.findViewById(R.id.natl);
        Adapter adapter = gallery.getAdapter();
        long gypsy = prefs().getLong("gypsy", 0);
        // Counts on from the activity's own viewCount and stops before gypsy. For example, with
        // viewCount 2 and gypsy 7 it asks for five views, and with viewCount at or above gypsy it
        // asks for none.
        for (long view = activity.viewCount; view < gypsy; view++) {
            adapter.getView(0, null, gallery);
        }
    }

    /** Runs the wait screen that caller started for its result, and hands the result back. */
    static void followWait(Activity caller, long waitMillis) {
        // Takes the next intent started for a result. If none was started, started is null and the
        // next line throws.
        IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(WaitAdActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(waitMillis, started.intent.getLongExtra("rebuilding", 0));
        // Resolving the intent checks that WaitAdActivity is declared in the manifest, which
        // buildActivity alone does not check.
        assertNotNull(context().getPackageManager().resolveActivity(started.intent, 0));
        WaitAdActivity wait = Robolectric.buildActivity(WaitAdActivity.class, started.intent).setup().get();
        // Advances the main looper's clock by exactly the wait, so the work the wait screen
        // scheduled within it runs and the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMillis));
        assertTrue(wait.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wait).getResultCode());
        // Delivers the wait screen's code and data to the caller's result callback; the tests
        // count the ad only after this step.
        shadowOf(caller).receiveResult(started.intent, shadowOf(wait).getResultCode(), shadowOf(wait).getResultIntent());
    }

    static int adsShown(String network) {
        // The stub interstitials write one log line per ad they show, under AdMob or FacebookAds.
        return ShadowLog.getLogsForTag(network).size();
    }

    /** Clicks the gallery's button and opens the result screen that it starts. */
    static MainActivity openResult(chitral activity, int button) {
        activity.findViewById(button).performClick();
        // Taking the started intent uses it up, so each click can be followed only once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(context().getPackageManager().resolveActivity(started, 0));
        return Robolectric.buildActivity(MainActivity.class, started).setup().get();
    }
}
