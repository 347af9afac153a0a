/*
 * Boots the app's launcher activity under Robolectric with native rendering, lets the main looper
 * drain, then draws the window's decor view into a bitmap and saves it as a PNG; the launcher
 * class is taken from the package manager's launch intent.
 */
package com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app: the manifest's MAIN/LAUNCHER activity, under Robolectric, and writes a picture
 * of its window to target/start.png. Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // If no activity declares MAIN/LAUNCHER, launch is null and the next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the window is attached
        // and laid out before drawing.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The thumbnails decode off the main thread.
        for (int i = 0; i < 50; i++) {
            // Fifty rounds of 20 ms give about one second, each followed by running whatever was
            // posted back to the main looper.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        View window = activity.getWindow().getDecorView();
        // A zero width or height here makes createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getName() + "; its window is in target/start.png");
    }
}
