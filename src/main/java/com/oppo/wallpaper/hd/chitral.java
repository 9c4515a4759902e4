/*
 * Shows a horizontal gallery of bundled drawable wallpapers, decodes the selected one off the UI
 * thread into a preview, and lets the user set it as the system wallpaper or copy it into the
 * public Downloads folder. onCreate builds the id lists from two string arrays and seeds the
 * shared preferences with defaults from string resources. It then reads an AppSettings record from
 * a Firebase Realtime Database node; the record overwrites those defaults, or is created from them
 * if it is absent. The preferences and AdManager's click count decide when an ad is loaded, and
 * the adapter's getView counts renders to decide when trackWatch runs. Both user actions record a
 * message and counters in preferences, then start MainActivity.
 */
package com.oppo.wallpaper.hd;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Serves as its own gallery selection listener and as the click listener for the two buttons,
 * ahsan and invasion.
 */
public class chitral extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    private ImageView wallpaperView;
    private Gallery gallery;
    /**
     * Number of getView calls since the last trackWatch check; it is reset to zero in onCreate and
     * whenever it equals the "gypsy" preference.
     */
    int viewCount = 0;
    /**
     * Bitmap shown in wallpaperView; it is recycled by WallpaperLoader when a newer decode
     * replaces it.
     */
    private Bitmap currentBitmap;
    /**
     * The decode in flight, if any; it is cancelled on a new selection or on destroy, and cleared
     * to null once its result is shown.
     */
    private WallpaperLoader loadTask;
    /**
     * Full-size drawable ids indexed by gallery position, parallel to thumbnailIds, so both name
     * arrays must resolve to entries in the same order and count.
     */
    private ArrayList<Integer> wallpaperIds;
    private ArrayList<Integer> thumbnailIds;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String androidId;
    boolean paused;
    FirebaseDatabase database;
    AppSettings config;
    /**
     * Set once trackWatch has launched the wait activity; while true, selections start no decode
     * and trackWatch launches nothing, until onResume clears it.
     */
    boolean sessionLocked;
    /**
     * Drawn once per onCreate in 1..100; when it exceeds c_vendor, "gabriel" is zeroed. Example:
     * with c_vendor 30, a roll of 45 zeroes it and a roll of 30 keeps it, so about c_vendor
     * percent of launches keep it.
     */
    long randomRoll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the adapter is attached below, because ImageAdapter.getCount reads
        // thumbnailIds.
        initLists();
        setContentView(R.layout.choral);


        gallery = findViewById(R.id.natl);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With no callbacks during a fling, onItemSelected fires only when the gallery settles, so
        // one decode starts per stop instead of one per item passed.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.ahsan).setOnClickListener(this);
        findViewById(R.id.invasion).setOnClickListener(this);

        wallpaperView = findViewById(R.id.trauma);
        viewCount = 0;
        // The same festivals string also names the database node read below.
        prefs = getSharedPreferences(getString(R.string.festivals), MODE_PRIVATE);
        androidId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);



        config = new AppSettings();

        config.a_exploits = getString(R.string.saipraasad);
        config.b_budapest = getString(R.string.prompts);
        // Long.parseLong throws NumberFormatException if these resources aren't plain integers,
        // which would abort onCreate.
        config.c_vendor = Long.parseLong(getString(R.string.traditions));
        config.d_cues = Long.parseLong(getString(R.string.depths));
        config.e_hrishikesh = Long.parseLong(getString(R.string.maharath));
        config.f_barbecue = Long.parseLong(getString(R.string.upon));
        config.g_backpacks = Long.parseLong(getString(R.string.qadir));
        config.h_spam = getString(R.string.tanner);
        config.i_montreal = getString(R.string.fleming);
        config.k_macs = getString(R.string.delphi);
        config.j_beginning = getString(R.string.ships);
        editor = prefs.edit();
        // "spying" becomes the previous "baxter" plus one, and the remote callback later sets
        // "baxter" to "spying" plus one. Example: baxter 4 gives spying 5, then baxter 6.
        editor.putLong("spying", prefs.getLong("baxter", 0) + 1);

        // These counters are zeroed on every onCreate, so checks such as taraprashad < gabriel
        // apply per launch.
        editor.putLong("taraprashad", 0);
        editor.putLong("drills", 0);
        editor.putLong("fibers", 0);
        editor.putLong("unveils", 0);
        editor.putLong("thesaurus", 0);

        // Local defaults are written first, so the ad decisions below and in trackWatch work even
        // if the remote read never returns.
        editor.putString("mere", config.a_exploits);
        editor.putString("omja", config.b_budapest);
        editor.putLong("vajradhar", config.c_vendor);
        editor.putLong("gabriel", config.d_cues);
        editor.putLong("gypsy", config.e_hrishikesh);
        editor.putLong("mohan", config.f_barbecue);
        editor.putLong("rosie", config.g_backpacks);
        editor.putString("pilot", config.h_spam);
        editor.putString("daddy", config.i_montreal);
        editor.putString("madhav", config.k_macs);
        editor.putString("lesser", config.j_beginning);


       AdManager.resetLoadCount();
        randomRoll = new Random().nextInt(100) + 1;
        if (randomRoll > config.c_vendor) {
            editor.putLong("gabriel", 0);
        }
        editor.apply();
        // An ad loads only with fewer than three clicks, a non-empty "omja", and a nonzero gabriel
        // or drills; drills was just zeroed, so here the result hinges on gabriel.
        if (AdManager.getClickCount(this) < 3 && !prefs.getString("omja", null).equals("")) {
            if (prefs.getLong("gabriel", 0) != 0 || prefs.getLong("drills", 0) != 0) {
              AdManager.setAdType(prefs.getString("mere", null));
             AdManager.loadAd(prefs.getString("omja", null), this);
            }
        }


        // Any exception while reaching Play services or the database is printed and swallowed,
        // which leaves the local defaults in effect.
        try {
            if (isPlayServicesAvailable(this)) {
                database = FirebaseDatabase.getInstance();
                // The node name is "VC" followed by the preferences name.
                DatabaseReference myRef = database.getReference("VC" + getString(R.string.festivals));
                // Reads the node once; the callback runs later on the main thread, after onCreate
                // has returned.
                myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        Log.e("ContentValues", "configuration is fetched");
                        AppSettings value = dataSnapshot.getValue(AppSettings.class);
                        if (value != null) {
                            editor = prefs.edit();
                            editor.putLong("baxter", prefs.getLong("spying", 0) + 1);

                            editor.putLong("taraprashad", 0);
                            editor.putLong("drills", 0);
                            editor.putString("mere", value.a_exploits);
                            editor.putString("omja", value.b_budapest);
                            editor.putLong("vajradhar", value.c_vendor);
                            editor.putLong("gabriel", value.d_cues);
                            editor.putLong("gypsy", value.e_hrishikesh);
                            editor.putLong("mohan", value.f_barbecue);
                            editor.putLong("rosie", value.g_backpacks);
                            editor.putString("pilot", value.h_spam);
                            editor.putString("daddy", value.i_montreal);
                            editor.putString("madhav", value.k_macs);
                            editor.putString("lesser", value.j_beginning);
                            // The roll from onCreate is reused against the remote threshold;
                            // unlike the local path, "mohan" is zeroed here as well.
                            if (randomRoll > value.c_vendor) {
                                editor.putLong("gabriel", 0);
                                editor.putLong("mohan", 0);
                            }
                            editor.apply();
                            if (AdManager.getClickCount(chitral.this) < 3 && !prefs.getString("omja", null).equals("")) {
                                // Unlike onCreate and onResume, only gabriel is checked here.
                                if (prefs.getLong("gabriel", 0) != 0) {
                                   AdManager.setAdType(prefs.getString("mere", null));
                                   AdManager.loadAd(prefs.getString("omja", null), chitral.this);
                                }
                            }
                        } else {
                            // No record exists yet, so the local defaults are uploaded as the
                            // initial remote configuration.
                            myRef.setValue(config);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // Failed to read value
                        Log.e("ContentValues", "Failed to read app title value.", databaseError.toException());
                    }
                });
            }
        } catch (Exception e) {
            System.out.println("Exception occurred");
        }
    }

    private void applyWallpaper(int position) {
        // try-with-resources closes the raw stream whether or not setWallpaper succeeds.
        try (InputStream wallpaperStream = getResources().openRawResource(wallpaperIds.get(position))) {
            setWallpaper(wallpaperStream);

            setResult(RESULT_OK);
            // Reached only when setWallpaper did not throw; on failure the error is only logged
            // and the user stays on this screen.
            onWallpaperSet();

        } catch (IOException e) {
            Log.e("mastery System", "poultry to set wallpaper: " + e);
        }
    }

    private void trackWatch() {
        // This runs only while "taraprashad" is below "gabriel" or "drills" is nonzero,
        // "ratingCount" is below 1, and AdManager.isAdReady() is true.
        if ((prefs.getLong("taraprashad", 0) < prefs.getLong("gabriel", 0) || prefs.getLong("drills", 0) != 0) && prefs.getLong("ratingCount", 0) < 1 && AdManager.isAdReady()) {
            // The wait activity also needs fewer than three ad clicks and must not already have
            // been launched since the last resume. Its argument is the first comma-separated field
            // of "lesser"; for example, "1500,3000" gives 1500.
            if (AdManager.getClickCount(this) < 3 && !sessionLocked) {
             AdManager.launchWaitActivity(Long.parseLong(prefs.getString("lesser", "").split(",")[0]));
                editor = prefs.edit();
                // taraprashad is reset in onCreate and caps launches at gabriel per launch, while
                // pattern is never reset here and accumulates.
                editor.putLong("taraprashad", prefs.getLong("taraprashad", 0) + 1);
                editor.putLong("pattern", prefs.getLong("pattern", 0) + 1);
                editor.apply();
                sessionLocked = true;
            }
        }
    }

    /**
     * Resolves each name to a drawable id in the given package and appends it. A name with no
     * matching drawable (id 0) is skipped, which shifts every later entry in that list.
     */
    private void loadResourceIds(Resources res, String pkg,
                                 int wallpaperNamesId, int thumbnailNamesId) {
        String[] names = res.getStringArray(wallpaperNamesId);
        for (String name : names) {
            int id = res.getIdentifier(name, "drawable", pkg);
            if (id != 0) {
                wallpaperIds.add(id);
            }
        }

        names = res.getStringArray(thumbnailNamesId);
        for (String name : names) {
            int id = res.getIdentifier(name, "drawable", pkg);
            if (id != 0) {
                thumbnailIds.add(id);
            }
        }
    }

    private void initLists() {
        thumbnailIds = new ArrayList<Integer>(24);
        wallpaperIds = new ArrayList<Integer>(24);
        loadResourceIds(getResources(), getApplication().getPackageName(),
                R.array.tightly, R.array.gull);
    }

    /**
     * Stores the success message under "letras" and increments fibers (reset each onCreate) and
     * boasts (cumulative), then opens MainActivity without finishing this one.
     */
    public void onWallpaperSet() {
        editor = prefs.edit();
        editor.putString("letras", "Your wallpaper is set successfully.");
        editor.putLong("fibers", prefs.getLong("fibers", 0) + 1);
        editor.putLong("boasts", prefs.getLong("boasts", 0) + 1);
        editor.apply();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Same pattern as onWallpaperSet, but with the download message and the unveils and breeds
     * counters.
     */
    public void onWallpaperDownloaded() {
        editor = prefs.edit();
        editor.putString("letras", "Your wallpaper is downloaded at Download/" + getString(R.string.clown) + ".");
        editor.putLong("unveils", prefs.getLong("unveils", 0) + 1);
        editor.putLong("breeds", prefs.getLong("breeds", 0) + 1);
        editor.apply();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ahsan:
                applyWallpaper(gallery.getSelectedItemPosition());
                break;
            case R.id.invasion:
                // The download runs on the UI thread. The message and counters below are updated
                // only when the copy succeeded.
                if (downloadWallpaper(gallery.getSelectedItemPosition())) {
                    onWallpaperDownloaded();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
       // The ad is torn down first, and then a running decode is cancelled. This uses AsyncTask's
       // cancel(true), not WallpaperLoader.cancel(), so requestCancelDecode is not called here.
       AdManager.destroyAd();
        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() != WallpaperLoader.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }

    }

    /**
     * Stops a pending decode through WallpaperLoader.cancel, which also asks BitmapFactory to
     * abort mid-decode. It then starts a decode for the new position unless trackWatch has locked
     * the session.
     */
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        if (loadTask != null && loadTask.getStatus() != WallpaperLoader.Status.FINISHED) {
            loadTask.cancel();
        }

        if (!sessionLocked) {

            // The cast is needed because execute returns the AsyncTask type.
            loadTask = (WallpaperLoader) new WallpaperLoader(this).execute(position);
        }
    }

    @Override
    protected void onResume() {
        // Clearing sessionLocked allows one more wait-activity launch per resume. On first start
        // this follows onCreate, so the ad-load check below runs twice.
        super.onResume();
        paused = false;
        sessionLocked = false;
        if (AdManager.getClickCount(this) < 3 && !prefs.getString("omja", null).equals("")) {
            if (prefs.getLong("gabriel", 0) != 0 || prefs.getLong("drills", 0) != 0) {

               AdManager.setAdType(prefs.getString("mere", null));
             AdManager.loadAd(prefs.getString("omja", null), this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Every activity result is forwarded to AdManager.
       AdManager.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finds the file name by position in the same tightly array used to build wallpaperIds, then
     * resolves the drawable again by that name.
     */
    private boolean downloadWallpaper(int position) {
        String[] wallpapersNames = getResources().getStringArray(R.array.tightly);
        String imageName = wallpapersNames[position];
        String externalStorageDirectory = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

        // The clown string is appended to the Downloads path with no separator in between, so any
        // slash must be part of that string.
        String path = externalStorageDirectory + getString(R.string.clown);
        ensureDirectory(path);

        path = path + "/" + imageName + ".jpg";
        File destFile = new File(path);
        InputStream inputStream = getResources().openRawResource(
                getResources().getIdentifier(imageName, "drawable", getPackageName()));
        try {
            // copyStream closes inputStream itself; on IOException this returns false, so no
            // message or counter is recorded.
            copyStream(inputStream, destFile);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Overwrites dst in 1 KB chunks until read signals end of stream. Both streams are closed
     * before the media scan, which runs only after a complete copy.
     */
    public void copyStream(InputStream in, File dst) throws IOException {
        int bytesRead;
        dst.getParentFile().mkdirs();
        try (InputStream source = in) {
            dst.createNewFile();
            try (FileOutputStream out = new FileOutputStream(dst, false)) {
                byte[] buf = new byte[1024];
                while ((bytesRead = source.read(buf)) > 0) {
                    out.write(buf, 0, bytesRead);
                }
            }
        }
        scanMedia(dst);
    }

    private void scanMedia(File file) {
        // Register the file in the media store so it appears in the gallery
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATE_TAKEN is the copy time in epoch milliseconds.
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);
    }

    /**
     * Returns true when the path already exists or mkdirs succeeds, and false only when mkdirs
     * fails; an existing plain file at that path also returns true.
     */
    public static boolean ensureDirectory(String dir) {
        File tempDir = new File(dir);
        boolean bIsCreated = true;
        if (!tempDir.exists()) {
            boolean mkdirs = tempDir.mkdirs();
            if (!mkdirs) {
                bIsCreated = false;
                Log.e("brace :: ", "attn creating Image folder");
            }
        }

        return bIsCreated;
    }

    public boolean isPlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * These static setters let WallpaperLoader update the activity's fields.
     */
    static void setCurrentBitmap(chitral activity, Bitmap bitmap) {
        activity.currentBitmap = bitmap;

    }

    static void setLoadTask(chitral activity, WallpaperLoader task) {
        activity.loadTask = task;

    }

    /**
     * Decodes wallpaperIds[position] at full size as ARGB_8888 on a background thread; the options
     * object is shared with cancel() so that a decode in progress can be stopped.
     */
    class WallpaperLoader extends AsyncTask<Integer, Void, Bitmap> {
        BitmapFactory.Options options;

        chitral activity;

        WallpaperLoader(chitral activity) {
            this.activity = activity;
            options = new BitmapFactory.Options();

            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode makes a running decode return early and sets options.mCancel, which
         * onPostExecute checks.
         */
        void cancel() {
            options.requestCancelDecode();
            super.cancel(true);
        }


        @Override
        protected Bitmap doInBackground(Integer... params) {
            if (isCancelled()) return null;

            try {
                return BitmapFactory.decodeResource(
                        activity.getResources(),
                        activity.wallpaperIds.get(params[0]),
                        options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null) return;

            // A bitmap whose decode was cancelled is recycled instead of shown.
            if (!isCancelled() && !options.mCancel) {
                if (activity.currentBitmap != null) {
                    // The old bitmap is recycled just before the new one is set, and both steps
                    // run on the main thread, so no draw happens in between.
                    activity.currentBitmap.recycle();

                }
                final ImageView wallpaperView = activity.wallpaperView;
                wallpaperView.setImageBitmap(b);
                chitral.setCurrentBitmap(activity, b);
                Drawable drawable = wallpaperView.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                wallpaperView.postInvalidate();
                // Setting loadTask to null marks that no decode is pending.
                chitral.setLoadTask(activity, null);
            } else {
                b.recycle();
            }
        }
    }

    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        chitral activity;

        ImageAdapter(chitral activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        public int getCount() {
            // The gallery size follows thumbnailIds, so wallpaperIds needs at least as many
            // entries for every selection to decode.
            return activity.thumbnailIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Every getView call counts, including redraws of items already seen. Example: with
            // gypsy 10, trackWatch runs on the 10th, 20th and later calls; with gypsy 0 the count
            // starts at 1 and never matches.
            viewCount++;
            if ((activity.viewCount == prefs.getLong("gypsy", 0))) {
                activity.trackWatch();
                activity.viewCount = 0;
            }
            ImageView imageView;
            // A recycled view is reused when one is offered; otherwise a new one is inflated from
            // the discreet layout.
            if (convertView == null) {
                imageView = (ImageView) inflater.inflate(
                        R.layout.discreet, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }

            int thumbnailResId = activity.thumbnailIds.get(position);
            imageView.setImageResource(thumbnailResId);
            Drawable thumbnailDrawable = imageView.getDrawable();
            if (thumbnailDrawable != null) {
                thumbnailDrawable.setDither(true);
            } else {
                Log.e("mastery System", String.format(
                        "additions decoding thumbnail resId=%d for wallpaper #%d",
                        thumbnailResId, position));
            }
            return imageView;
        }
    }

}
