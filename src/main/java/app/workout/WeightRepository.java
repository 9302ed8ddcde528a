package app.workout;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The weight history in its own database, one row per date (epoch millis), weights in kilograms.
 */
public class WeightRepository extends SQLiteOpenHelper {
    private static final String TABLE = "weights";

    public WeightRepository(Context context) {
        super(context, "weights.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE weights (date INTEGER PRIMARY KEY, kilograms REAL NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A second weight on the same date replaces the first.
     */
    public void addWeight(Date date, float kilograms) {
        ContentValues values = new ContentValues();
        values.put("date", date.getTime());
        values.put("kilograms", kilograms);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Newest first.
     */
    public List<WeightEntry> getWeights() {
        List<WeightEntry> weights = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"date", "kilograms"},
                null, null, null, null, "date DESC")) {
            while (cursor.moveToNext()) {
                weights.add(new WeightEntry(new Date(cursor.getLong(0)), cursor.getFloat(1)));
            }
        }
        return weights;
    }
}
