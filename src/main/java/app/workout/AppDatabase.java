package app.workout;

import android.content.Context;

/**
 * The one shared helper of the shipped database.
 */
public class AppDatabase extends DatabaseHelper {
    private static AppDatabase instance;

    private AppDatabase(Context context) {
        super(context);
    }

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AppDatabase(context.getApplicationContext());
        }
        return instance;
    }
}
