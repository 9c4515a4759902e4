/*
 * Renders the gallery screen to a PNG so it can be inspected. The test builds chitral under
 * Robolectric with native graphics and drains the main looper. It draws the window's decor view
 * into a bitmap of the same size and writes it to target/chitral.png, then prints the path. It
 * asserts nothing and fails only if a step throws.
 */
package com.oppo.wallpaper.hd;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.android.util.concurrent.InlineExecutorService;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the gallery screen in its host, Robolectric, and draws it into target/chitral.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // The preview's decode then finishes before the screen is drawn.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // setup makes the window visible and lays it out, so the decor view has a size;
        // createBitmap rejects a width or height of 0.
        chitral activity = Robolectric.buildActivity(chitral.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path puts the file under the working directory the tests run in.
        File file = new File("target/chitral.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn to " + file.getAbsolutePath());
    }
}
