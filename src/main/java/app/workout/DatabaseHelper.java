/*
 * Ships a prebuilt SQLite file from the app assets: on construction it copies the asset into the
 * app's database directory if no openable database is there, then opens it read-write and caches
 * the connection. That cached connection is separate from the ones SQLiteOpenHelper manages, and
 * close shuts both.
 */
package app.workout;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseHelper
        extends SQLiteOpenHelper {

    public static String dbName = "starsWorkout.db";

    /**
     * Static and overwritten by every constructor, so all instances share the last computed
     * directory, which ends in a slash.
     */
    public static String dbPath;

    public SQLiteDatabase database;

    public final Context context;

    public DatabaseHelper(Context context) {
        super(context, dbName, null, 19);

        this.context = context;

        dbPath = context.getDatabasePath(dbName).getParent() + "/";

        // dbPath must be assigned before this call, because openDatabase and the existence check
        // build the file path from it.
        openDatabase();
    }

    private boolean databaseExists() {
        boolean r = false;
        try {
            SQLiteDatabase checkDatabase = SQLiteDatabase.openDatabase(dbPath + dbName, null, SQLiteDatabase.OPEN_READONLY);
            if (checkDatabase != null) {
                checkDatabase.close();
            }
            // A file that fails to open read-only, including a missing one, raises SQLException
            // and counts as absent.
            r = checkDatabase != null;
        } catch (SQLException e) {
            Log.e(getClass().toString(), "Error while checking db");
        }
        return r;

    }

    private void copyDatabase()
            throws IOException {
        InputStream input = this.context.getAssets().open(dbName);
        FileOutputStream output = new FileOutputStream(dbPath + dbName);
        byte[] buffer = new byte[1024];
        for (; ; )
        {
            int i = input.read(buffer);
            // read returns -1 at end of stream, ending the copy; each pass writes only the i bytes
            // just read.
            if (i <= 0) {
                break;
            }
            output.write(buffer, 0, i);
        }
        output.flush();
        output.close();
        input.close();
    }

    public synchronized void close() {
        if (this.database != null) {
            this.database.close();
        }
        super.close();
    }

    public void onCreate(SQLiteDatabase db) {}

    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Applies only to connections the helper opens, not the one openDatabase opens directly.
        db.disableWriteAheadLogging();
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    public void prepareDatabase() {
        if (databaseExists()) {
            Log.i(getClass().toString(), "Database already exists");
        }else {
            // Opening and closing through the helper first creates the database file, so the copy
            // that follows overwrites a closed file.
            getReadableDatabase();
            close();

            try {
                copyDatabase();
            } catch (IOException e) {
                Log.e(getClass().toString(), "Copying error");
                // Error is unchecked, so a failed copy escapes the constructor and the database
                // cannot be opened.
                throw new Error("Error copying database!");
            }
        }
    }

    public SQLiteDatabase openDatabase() {
        String myPath = dbPath + dbName;

        if(this.database == null) {
            prepareDatabase();
            this.database = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READWRITE);
        }

        return this.database;
    }
}
