/*
 * Runs SplashActivity under Robolectric and waits on the main looper until it starts its next
 * screen. It then builds that screen from the captured intent, prints the screen's visible texts
 * and renders its view tree into a 1080×1920 bitmap saved as a PNG. StandIns must reset the app's
 * static state and bring the device online before the splash is built.
 */
package com.elrenix.svust;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): opens SplashActivity as the launcher would, lets it go on to the screen
 * it leads to, prints that screen's class and visible texts and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Clears the app's static state and runs the start script once per JVM; this must come
        // before any activity is built.
        StandIns.start();
        // Online, so the splash takes its network path rather than the offline delay.
        StandIns.network(org.robolectric.RuntimeEnvironment.getApplication(), true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // Each getNextStartedActivity call removes the intent it returns; waitFor fails with an
        // AssertionError after 30 seconds.
        StandIns.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // asSubclass throws a ClassCastException if the started component is not an Activity.
        Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        // Building the screen with the captured intent passes the splash's extras on to it.
        Activity screen = Robolectric.buildActivity(cls, next[0]).setup().get();
        View root = screen.getWindow().getDecorView();
        System.out.println("screen: " + cls.getName());
        for (String text : StandIns.texts(root)) {
            System.out.println("  " + text);
        }
        // The decor view is measured and laid out explicitly at exactly 1080×1920 so that draw has
        // real bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws; PNG is lossless, so
        // the quality value of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start.png");
    }
}
