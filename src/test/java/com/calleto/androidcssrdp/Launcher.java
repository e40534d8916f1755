/*
 * Boots the splash activity against the shared server and waits for its requests to settle. It
 * then draws the decor view into a bitmap, writes it as a PNG, and prints the screen name, server
 * address and file path.
 */
package com.calleto.androidcssrdp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.calleto.androidcssrdp.activity.sys.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the backend stand-in, then the manifest's launcher activity with MyApp,
 * and a screenshot of its window in target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTest {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The condition holds at once, so this only waits for 60 ms without server traffic.
        idleUntil(() -> true);
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory; a missing target folder makes
        // FileOutputStream throw.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getLocalClassName() + " on " + backend.baseUrl()
                + "; screenshot: " + file.getAbsolutePath());
    }
}
