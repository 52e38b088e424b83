/*
 * Runs the app from its launcher until one activity has stayed on top for 10 s of app clock, or
 * until 120 s of app clock have passed. It then prints that activity's class and saves a PNG of
 * its window. NATIVE graphics mode makes the decor view draw real pixels into the bitmap.
 */
package iss.com.party_member_pro;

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
 * The start command (README): opens the app in Robolectric from its launcher, with the server stand-in running in
 * this JVM, lets it run until it waits for the user, then prints the activity reached and writes a screenshot of it.
 * Not a test: surefire runs it only when named (-Dtest=Launch).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        AppDriver.server();
        AppDriver app = AppDriver.launch();
        Activity shown = null;
        int quiet = 0;
        // the app waits for the user once the same screen has stayed on top for 10 s of its clock
        for (long t = 0; t < 120000 && quiet < 100; t += 100) {
            app.step(100);
            Thread.sleep(10);
            quiet = app.current() == shown ? quiet + 1 : 0;
            shown = app.current();
        }
        System.out.println("Reached: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The output path comes from the launch.screenshot system property, with target/launch.png
        // as the default.
        File out = new File(System.getProperty("launch.screenshot", "target/launch.png"));
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
