/*
 * Checks the gallery screen's own work: its thumbnails and preview, setting the selected image as
 * the system wallpaper, and copying that image into the public Downloads folder. Tests run with
 * native graphics so that bitmaps keep real pixels. Each test picks a gallery position through
 * select and then presses a button. A button that succeeds starts MainActivity, which openResult
 * builds so that its message can be read. GREEN and ORANGE are the top-left pixel colours expected
 * at positions 1 and 3.
 */
package com.oppo.wallpaper.hd;

import static com.oppo.wallpaper.hd.Screens.context;
import static com.oppo.wallpaper.hd.Screens.launch;
import static com.oppo.wallpaper.hd.Screens.openResult;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private static final int GREEN = Color.rgb(40, 160, 60);
    private static final int ORANGE = Color.rgb(240, 150, 30);

    /**
     * Moves the selection and then idles the main looper. Screens.launch makes the preview decode
     * run inline, so the preview for the new position is in place before the caller reads it.
     */
    private static chitral select(int position) {
        chitral activity = launch().get();
        ((Gallery) activity.findViewById(R.id.natl)).setSelection(position);
        Screens.idle();
        return activity;
    }

    @Test
    public void galleryShowsEachThumbnailAndPreviewsTheSelectedWallpaper() {
        // The package's launcher intent must name chitral, so the gallery is the first screen the
        // app opens.
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(chitral.class.getName(), launcher.getComponent().getClassName());
        chitral activity = select(3);
        Gallery gallery = (Gallery) activity.findViewById(R.id.natl);
        // The adapter has one item for each entry of the gull string array.
        assertEquals(context().getResources().getStringArray(R.array.gull).length, gallery.getAdapter().getCount());
        ImageView preview = (ImageView) activity.findViewById(R.id.trauma);
        assertEquals(ORANGE, ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void setWallpaperMakesTheSelectionTheDeviceWallpaperAndOpensTheResult() {
        chitral activity = select(1);
        // ahsan is the set-wallpaper button; when it succeeds it starts the result screen.
        MainActivity result = openResult(activity, R.id.ahsan);
        WallpaperManager wallpapers = WallpaperManager.getInstance(context());
        // Robolectric's WallpaperManager shadow keeps the bitmap set for the system flag. Its
        // first pixel must match the green image at position 1.
        assertEquals(GREEN, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        // Besides starting the result screen, the gallery sets its own result to RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Your wallpaper is set successfully.",
                ((TextView) result.findViewById(R.id.courtroom)).getText().toString());
    }

    @Test
    public void downloadCopiesTheSelectionIntoDownloadsAndRegistersIt() throws Exception {
        // Position 2 holds the image whose drawable resource is wallpaper_blue.
        chitral activity = select(2);
        MainActivity result = openResult(activity, R.id.invasion);
        // The copy goes into a folder named by the clown string inside Downloads, under the
        // resource's entry name with a .jpg suffix.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                context().getString(R.string.clown) + "/wallpaper_blue.jpg");
        // The copy is compared byte for byte with the raw resource, so the file must be the
        // drawable's bytes unchanged, not a bitmap encoded again.
        try (InputStream drawable = context().getResources().openRawResource(
                context().getResources().getIdentifier("wallpaper_blue", "drawable", context().getPackageName()))) {
            assertArrayEquals(drawable.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        // The first insert on the content resolver must register the file in MediaStore's external
        // images table, with DATA holding the file's absolute path.
        ShadowContentResolver.InsertStatement insert = shadowOf(context().getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues values = insert.getContentValues();
        assertEquals(file.getAbsolutePath(), values.getAsString(MediaStore.Images.Media.DATA));
        assertEquals("Your wallpaper is downloaded at Download/" + context().getString(R.string.clown) + ".",
                ((TextView) result.findViewById(R.id.courtroom)).getText().toString());
    }

    @Test
    public void downloadThatCannotBeWrittenOpensNoResult() throws Exception {
        chitral activity = select(2);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // mkdirs makes sure Downloads exists, so the blocking file can be created inside it.
        downloads.mkdirs();
        // A file where the download folder belongs makes the copy fail.
        new File(downloads, context().getString(R.string.clown)).createNewFile();
        // Clicks directly instead of calling openResult, because openResult asserts that a result
        // screen starts.
        activity.findViewById(R.id.invasion).performClick();
        // When the copy fails, the gallery starts no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
