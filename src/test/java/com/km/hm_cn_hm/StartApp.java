/*
 * Starts the app through Host under Robolectric with native graphics, so that views really draw.
 * It prints the resumed activity's class and every text Host reports, then renders the window's
 * decor view into a bitmap and writes it as a PNG.
 */
package com.km.hm_cn_hm;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher would (README): the manifest's launcher activity, the main looper
 * run until the app waits for the user, then the resumed screen's texts and a PNG of its window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host host = new Host();
        Activity shown = host.start();
        System.out.println("resumed: " + shown.getClass().getName());
        for (String text : host.texts()) {
            System.out.println("  " + text);
        }
        View root = shown.getWindow().getDecorView();
        // The bitmap takes the decor view's measured size, so the window must already be laid out;
        // a zero width or height makes createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The relative path resolves against the working directory, and the target directory must
        // already exist or FileOutputStream throws FileNotFoundException.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window: " + png.getAbsolutePath());
    }
}
