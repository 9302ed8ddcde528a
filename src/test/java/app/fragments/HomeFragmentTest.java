/*
 * Clicks each of the home page's six workout cards, then each of their six start labels, and
 * checks that every click starts the workout list with a key from 1 to 6 in card order. It also
 * checks that the app's open-ad flag stays cleared after each click.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalnotec.sevenminuteworkout.Activity.ListExercisesActivity;
import com.zalnotec.sevenminuteworkout.App;
import com.zalnotec.sevenminuteworkout.MainActivity;
import com.zalnotec.sevenminuteworkout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void eachCardAndStartLabelOpensItsWorkoutListAfterTheFailedInterstitial() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs tasks already queued on the main thread, so the clicks happen after startup work
        // has been processed.
        shadowOf(Looper.getMainLooper()).idle();
        int[] cards = {R.id.ll_seven, R.id.ll_abs, R.id.ll_butt, R.id.ll_leg, R.id.ll_arm, R.id.ll_chest};
        int[] labels = {R.id.txtstartseven, R.id.txtstarabs, R.id.txtstarbutt, R.id.txtstarleg,
                R.id.txtstararm, R.id.txtstarchest};
        for (int i = 0; i < 12; i++) {
            main.findViewById(i < 6 ? cards[i] : labels[i - 6]).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(ListExercisesActivity.class.getName(), opened.getComponent().getClassName());
            // i % 6 + 1 gives both passes the same keys; for example, i = 7 (the abs label)
            // expects 2, like card i = 1.
            assertEquals(i % 6 + 1, opened.getIntExtra("key_1", 0));
            assertFalse(App.instance.openAdBlocked);
        }
    }
}
