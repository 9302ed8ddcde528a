/*
 * Opens the workout list screen for each key from 1 to 6 and checks its toolbar title and that its
 * rows are that workout's tips in id order. It uses the helpers shared from ExercisesFragmentTest.
 * A second test checks that the start button passes the same key to the player, and that tapping
 * the first row opens the detail screen showing that tip's own name and description.
 */
package com.zalnotec.sevenminuteworkout.Activity;

import static app.fragments.ExercisesFragmentTest.names;
import static app.fragments.ExercisesFragmentTest.shipped;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotec.sevenminuteworkout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ListExercisesActivityTest {

    private static ListExercisesActivity open(int key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListExercisesActivity.class);
        // setup lays out the list, so its view holders exist for lookup and clicks.
        return Robolectric.buildActivity(ListExercisesActivity.class, intent.putExtra("key_1", key)).setup().get();
    }

    private static String title(android.app.Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void eachWorkoutListsItsTipsInIdOrderUnderItsTitle() throws IOException {
        // Both arrays are indexed by key - 1; for example, key 2 uses "absfit" and the abs workout
        // title.
        String[] fits = {"sevenfit", "absfit", "buttfit", "legfit", "armfit", "chestfit"};
        int[] titles = {R.string.sevenminute, R.string.absworkout, R.string.buttworkout,
                R.string.legworkout, R.string.armworkout, R.string.chestworkout};
        for (int key = 1; key <= 6; key++) {
            ListExercisesActivity list = open(key);
            assertEquals(list.getString(titles[key - 1]), title(list));
            // The namefit value is passed as a query argument, and order by id sets the order
            // expected on screen.
            assertEquals(shipped("select name from tips where namefit = ? order by id", fits[key - 1]),
                    names(list.findViewById(R.id.recycler)));
        }
    }

    @Test
    public void startOpensThePlayerAndATapShowsTheTip() throws IOException {
        ListExercisesActivity list = open(2);
        list.findViewById(R.id.btn_start).performClick();
        Intent start = shadowOf(list).getNextStartedActivity();
        assertEquals(ExercisesActivity.class.getName(), start.getComponent().getClassName());
        // The key the list was opened with is passed unchanged to the player.
        assertEquals(2, start.getIntExtra("key_1", 0));

        // The first abs tip's id names another exercise in excer, so the table read shows.
        ((RecyclerView) list.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ScrollingActivity.class.getName(), detail.getComponent().getClassName());
        ScrollingActivity scrolling = Robolectric.buildActivity(ScrollingActivity.class, detail).setup().get();
        // A single where clause is shared, so the expected name and description come from the same
        // row: the first absfit tip by id.
        String where = " from tips where namefit = 'absfit' order by id limit 1";
        assertEquals(shipped("select name" + where).get(0), title(scrolling));
        assertEquals(shipped("select description" + where).get(0),
                ((TextView) scrolling.findViewById(R.id.txt_description)).getText().toString());
    }
}
