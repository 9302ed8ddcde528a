/*
 * Obtains its helper from AppDatabase.getInstance and hands out readable or writable connections
 * from it, each call storing the returned database in a field that only the latest call keeps.
 */
package app.workout;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {
    private AppDatabase helper;
    private SQLiteDatabase database;

    public DatabaseManager(Context context) {
        helper = AppDatabase.getInstance(context);
    }

    public SQLiteDatabase openReadable() {
        database = helper.getReadableDatabase();
        return database;
    }

    public SQLiteDatabase openWritable() {
        database = helper.getWritableDatabase();
        return database;
    }
}
