/*
 * Checks SplashActivity's screen and its timed hand-off. The two texts and the logo are set once
 * the activity is set up. MainActivity is started and the splash finishes only after the main
 * looper has run between 1.9 and 2.1 seconds.
 */
package com.zalnotec.sevenminuteworkout.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotec.sevenminuteworkout.MainActivity;
import com.zalnotec.sevenminuteworkout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void showsTheSplashThenOpensTheMainScreenAfterTheDelay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(splash.getString(R.string.splash_before_logo),
                ((TextView) splash.findViewById(R.id.before_logo_tv)).getText().toString());
        assertEquals(splash.getString(R.string.splash_after_logo),
                ((TextView) splash.findViewById(R.id.after_logo_tv)).getText().toString());
        assertNotNull(((ImageView) splash.findViewById(R.id.logo)).getDrawable());

        // Advances the paused main looper's clock; at 1900 ms no activity may have been started
        // yet and the splash must still be open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // 200 ms more brings the clock to 2100 ms, past the delay, so the start of MainActivity
        // and the finish must both have happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
