/*
 * Runs the app from its manifest launcher entry and saves a picture of the screen it reaches,
 * sized by the w400dp-h800dp qualifiers and drawn with native graphics. launch resolves the
 * launcher activity by class name and idles the main looper past the splash delay. It then builds
 * the activity named in the recorded start intent and passes it to screenshot.
 */
package com.zalnotec.sevenminuteworkout;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in its host: the launcher activity that the manifest declares, then the screen it
 * opens once the splash delay has passed, saved as target/screenshots/launch.png.
 *   sh tools/test.sh -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class Launcher {

    @Test
    public void launch() throws Exception {
        // Registers Picasso's content provider before any screen starts, so image loading has it
        // available.
        Robolectric.setupContentProvider(PicassoProvider.class);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // Resolved from the intent's class name, so the test follows whichever activity the
        // manifest marks as launcher; with no launcher entry the intent is null and this line
        // fails.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // Three seconds of looper time cover the splash delay, which SplashActivityTest places
        // between 1.9 and 2.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric only records the started intent, so the test builds that activity itself and
        // passes the intent so its extras arrive.
        Activity shown = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screenshot: " + screenshot(shown, "launch.png").getAbsolutePath());
    }

    /** Draws the activity's window into a PNG under target/screenshots. */
    public static File screenshot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        // Sized from the laid-out decor view; an unmeasured view has zero size, and createBitmap
        // throws for that.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screenshots");
        // Creates target/screenshots relative to the working directory when it is missing.
        dir.mkdirs();
        File png = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality of 100 is ignored for lossless PNG; compress returning false fails the
            // test.
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        return png;
    }
}
