/*
 * Checks that the exercises page inside the main activity shows every exercise from the bundled
 * database in a two-column grid sorted by name, and that tapping an item opens the detail screen
 * with that exercise's name and description. Two static helpers are shared with other test
 * classes. shipped reads the packaged asset directly with SQL, so expected values come from the
 * data itself. names binds each adapter position to read the label it shows. The test compares
 * what the helpers return with what the screens display.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotec.sevenminuteworkout.Activity.ScrollingActivity;
import com.zalnotec.sevenminuteworkout.MainActivity;
import com.zalnotec.sevenminuteworkout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExercisesFragmentTest {

    /** The first column of a query on a fresh copy of the shipped asset, read past the app. */
    public static List<String> shipped(String sql, String... args) throws IOException {
        // SQLiteDatabase opens files by path, not asset streams, so the asset is copied to a new
        // temp file on each call; nothing the app has written can change the expected rows.
        File copy = File.createTempFile("shipped", ".db");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("starsWorkout.db")) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Opened read-only so a query can never alter the copy; rows keep the order the SQL gives,
        // and a query matching nothing returns an empty list.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                // Only column 0 is read, so callers must select the single column they want
                // compared.
                rows.add(cursor.getString(0));
            }
        }
        db.close();
        return rows;
    }

    /** The name each item of the list shows, bound by its own adapter. */
    public static List<String> names(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder is created and bound for every position instead of reading attached
            // views, so items outside the visible area are counted too. This relies on view type 0
            // inflating a layout that contains txt_exercise_name.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.txt_exercise_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void gridListsEveryExerciseAndATapShowsItsDetail() throws IOException {
        // setup runs create, start and resume, so the fragment's view is inflated before it is
        // looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is found by type rather than by tag or container id; get() fails the test
        // if no ExercisesFragment is attached.
        Fragment page = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ExercisesFragment).findFirst().get();
        RecyclerView grid = page.getView().findViewById(R.id.recycler);

        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The SQL's order by name is what pins the grid's order, so the same names in a different
        // order would still fail.
        assertEquals(shipped("select name from excer order by name"), names(grid));

        // The second item's excer id names another exercise in tips, so the table read shows.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ScrollingActivity.class.getName(), detail.getComponent().getClassName());
        // For the second item the extra is 1, the same as its adapter position.
        assertEquals(1, detail.getIntExtra("key_1", 0));
        ScrollingActivity scrolling = Robolectric.buildActivity(ScrollingActivity.class, detail).setup().get();
        // Rebinding gives the label the grid shows at position 1, so the expected title does not
        // depend on how the adapter sorts.
        String name = names(grid).get(1);
        assertEquals(name, ((Toolbar) scrolling.findViewById(R.id.toolbar)).getTitle().toString());
        // The description is looked up in the asset by that name, so a detail screen that read
        // another row or table would show different text.
        assertEquals(shipped("select description from excer where name = ?", name).get(0),
                ((TextView) scrolling.findViewById(R.id.txt_description)).getText().toString());
    }
}
