/*
 * Reads exercise and tip rows from the prebuilt starsWorkout.db and records workout dates. The
 * constructor makes a DatabaseHelper, which copies the asset database if needed, and keeps a
 * readable connection from it in database; the list queries all run on that field and map each
 * row's id, name, image and description into an Exercise. addDate and getWorkoutDates work on
 * table_workout through the inherited getWritableDatabase, and addDate also replaces database with
 * that writable connection, so list queries after it use that one.
 */
package app.workout;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WorkoutDatabase extends sqlite.BaseDatabaseHelper {

    DatabaseHelper dbHelper;

    SQLiteDatabase database;

    Cursor cursor = null;

    /**
     * These table and column names are used by addDate and getWorkoutDates; the list queries name
     * their tables inline.
     */
    private String workoutTable = "table_workout";

    private String dateColumn = "date_colo";

    private String idColumn = "id";

    public WorkoutDatabase(Context context) {
        // Passes the same file name and version 19 as DatabaseHelper does.
        super(context, "starsWorkout.db", null, 19);

        this.dbHelper = new DatabaseHelper(context);
        // DatabaseHelper's constructor has already prepared and opened the database, so here the
        // file is found present and openDatabase returns the cached connection.
        this.dbHelper.prepareDatabase();

        try {
            this.dbHelper.openDatabase();

        } catch (SQLException e) {
            // A failed open is only printed; construction continues and takes the readable
            // connection below.
            e.printStackTrace();
        }

        // This is a helper-managed connection, separate from the one openDatabase caches inside
        // dbHelper.
        this.database = this.dbHelper.getReadableDatabase();
    }

    public List<Exercise> getAbsTips() {
        // Tips are filtered by the namefit value and ordered by id; the arm, chest, butt, leg and
        // seven variants differ only in that string.
        Cursor cursor = this.database.rawQuery("select * from tips where namefit='absfit' order by id ASC", null);
        List<Exercise> exercises = new ArrayList<>();
        // moveToFirst is false on an empty result, so no rows gives an empty list, never null.
        if ((cursor.getCount() != 0) && (cursor.moveToFirst())) {
            do
            {
                Exercise exercise = new Exercise();
                exercise.id = cursor.getString(cursor.getColumnIndex("id"));
                exercise.name = cursor.getString(cursor.getColumnIndex("name"));
                exercise.image = cursor.getString(cursor.getColumnIndex("image"));
                exercise.description = cursor.getString(cursor.getColumnIndex("description"));
                exercises.add(exercise);
            } while (cursor.moveToNext());
        }
        // The cursor is closed only after every row has been copied into Exercise objects.
        cursor.close();
        return exercises;
    }

    public List<Exercise> getAllExercises() {
        // Reads every row of excer sorted by name, with no filter.
        Cursor cursor = this.database.rawQuery("select*from excer order by name ASC", null);
        List<Exercise> exercises = new ArrayList<>();
        if ((cursor.getCount() != 0) && (cursor.moveToFirst())) {
            do
            {
                Exercise exercise = new Exercise();
                exercise.id = cursor.getString(cursor.getColumnIndex("id"));
                exercise.name = cursor.getString(cursor.getColumnIndex("name"));
                exercise.image = cursor.getString(cursor.getColumnIndex("image"));
                exercise.description = cursor.getString(cursor.getColumnIndex("description"));
                exercises.add(exercise);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return exercises;
    }

    public List<Exercise> getArmTips() {
        // Same mapping as getAbsTips with namefit set to armfit.
        Cursor cursor = this.database.rawQuery("select * from tips where namefit='armfit' order by id ASC", null);
        List<Exercise> exercises = new ArrayList<>();
        if ((cursor.getCount() != 0) && (cursor.moveToFirst())) {
            do
            {
                Exercise exercise = new Exercise();
                exercise.id = cursor.getString(cursor.getColumnIndex("id"));
                exercise.name = cursor.getString(cursor.getColumnIndex("name"));
                exercise.image = cursor.getString(cursor.getColumnIndex("image"));
                exercise.description = cursor.getString(cursor.getColumnIndex("description"));
                exercises.add(exercise);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return exercises;
    }

    public long addDate(String date) {
        // Switches the shared database field to the writable connection, so later list queries
        // also run on it.
        this.database = getWritableDatabase();
        ContentValues values = new ContentValues();
        // getWorkoutDates later parses this column with Long.parseLong, so date must be epoch
        // milliseconds as decimal text; dd/MM/yyyy text from DateUtils.formatToday would make that
        // parse throw NumberFormatException.
        values.put(this.dateColumn, date);
        // insert returns the new row id, or -1 when the row could not be inserted.
        return this.database.insert(this.workoutTable, null, values);
    }

    public List<Exercise> getChestTips() {
        // Chest tips, namefit chestfit, ordered by id.
        Cursor cursor = this.database.rawQuery("select * from tips where namefit='chestfit' order by id ASC", null);
        List<Exercise> exercises = new ArrayList<>();
        if ((cursor.getCount() != 0) && (cursor.moveToFirst())) {
            do
            {
                Exercise exercise = new Exercise();
                exercise.id = cursor.getString(cursor.getColumnIndex("id"));
                exercise.name = cursor.getString(cursor.getColumnIndex("name"));
                exercise.image = cursor.getString(cursor.getColumnIndex("image"));
                exercise.description = cursor.getString(cursor.getColumnIndex("description"));
                exercises.add(exercise);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return exercises;
    }

    public List<Exercise> getButtTips() {
        // Butt tips use namefit buttfit with the same row mapping.
        Cursor cursor = this.database.rawQuery("select * from tips where namefit='buttfit' order by id ASC", null);
        List<Exercise> exercises = new ArrayList<>();
        if ((cursor.getCount() != 0) && (cursor.moveToFirst())) {
            do
            {
                Exercise exercise = new Exercise();
                exercise.id = cursor.getString(cursor.getColumnIndex("id"));
                exercise.name = cursor.getString(cursor.getColumnIndex("name"));
                exercise.image = cursor.getString(cursor.getColumnIndex("image"));
                exercise.description = cursor.getString(cursor.getColumnIndex("description"));
                exercises.add(exercise);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return exercises;
    }

    public List<Exercise> getExercisesById(String id) {
        // The id is bound as a query argument rather than spliced into the SQL text, so any string
        // is matched literally; every matching row is returned.
        Cursor cursor = this.database.rawQuery("SELECT * FROM excer WHERE id = ?", new String[]{id});
        List<Exercise> exercises = new ArrayList<>();
        if ((cursor.getCount() != 0) && (cursor.moveToFirst())) {
            do
            {
                Exercise exercise = new Exercise();
                exercise.id = cursor.getString(cursor.getColumnIndex("id"));
                exercise.name = cursor.getString(cursor.getColumnIndex("name"));
                exercise.image = cursor.getString(cursor.getColumnIndex("image"));
                exercise.description = cursor.getString(cursor.getColumnIndex("description"));
                exercises.add(exercise);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return exercises;
    }

    public List<Exercise> getLegTips() {
        // Leg tips, namefit legfit.
        Cursor cursor = this.database.rawQuery("select * from tips where namefit='legfit' order by id ASC", null);
        List<Exercise> exercises = new ArrayList<>();
        if ((cursor.getCount() != 0) && (cursor.moveToFirst())) {
            do
            {
                Exercise exercise = new Exercise();
                exercise.id = cursor.getString(cursor.getColumnIndex("id"));
                exercise.name = cursor.getString(cursor.getColumnIndex("name"));
                exercise.image = cursor.getString(cursor.getColumnIndex("image"));
                exercise.description = cursor.getString(cursor.getColumnIndex("description"));
                exercises.add(exercise);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return exercises;
    }

    public List<Exercise> getSevenTips() {
        // namefit sevenfit selects this set.
        Cursor cursor = this.database.rawQuery("select * from tips where namefit='sevenfit' order by id ASC", null);
        List<Exercise> exercises = new ArrayList<>();
        if ((cursor.getCount() != 0) && (cursor.moveToFirst())) {
            do
            {
                Exercise exercise = new Exercise();
                exercise.id = cursor.getString(cursor.getColumnIndex("id"));
                exercise.name = cursor.getString(cursor.getColumnIndex("name"));
                exercise.image = cursor.getString(cursor.getColumnIndex("image"));
                exercise.description = cursor.getString(cursor.getColumnIndex("description"));
                exercises.add(exercise);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return exercises;
    }

    public List<Exercise> getTipsById(String id) {
        // Looks up tips, not excer, by a bound id; an unmatched id gives an empty list.
        Cursor cursor = this.database.rawQuery("SELECT * FROM tips WHERE id = ?", new String[]{id});
        List<Exercise> exercises = new ArrayList<>();
        if ((cursor.getCount() != 0) && (cursor.moveToFirst())) {
            do
            {
                Exercise exercise = new Exercise();
                exercise.id = cursor.getString(cursor.getColumnIndex("id"));
                exercise.name = cursor.getString(cursor.getColumnIndex("name"));
                exercise.image = cursor.getString(cursor.getColumnIndex("image"));
                exercise.description = cursor.getString(cursor.getColumnIndex("description"));
                exercises.add(exercise);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return exercises;
    }

    public ArrayList<CalendarDay> getWorkoutDates() {
        // Rows are read through the writable connection, though nothing is written here.
        SQLiteDatabase db = getWritableDatabase();

        String[] columns = new String[]{idColumn, dateColumn};

        // Null selection and order return every row in whatever order SQLite yields.
        Cursor cursor = db.query(workoutTable, columns, null, null, null, null, null);

        ArrayList<CalendarDay> dates = new ArrayList<>();

        // moveToNext starts before the first row, so an empty table skips the loop and returns an
        // empty list.
        while (cursor.moveToNext()) {
            String dateTimeStamp = cursor.getString(cursor.getColumnIndex(dateColumn));
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // Each stored value is read as epoch milliseconds and becomes one CalendarDay in the
            // device's default time zone, so two entries on the same day yield duplicate days.
            calendar.setTimeInMillis(Long.parseLong(dateTimeStamp));
            dates.add(CalendarDay.from(calendar));
        }

        cursor.close();
        return dates;
    }
}
