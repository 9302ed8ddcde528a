package app.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The only test that reaches AppDatabase: it is held once per process, so a second test's app
 * would get a helper bound to this test's (deleted) databases folder.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Test
    public void readableAndWritableOpenTheShippedFile() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseManager manager = new DatabaseManager(context);
        SQLiteDatabase readable = manager.openReadable();
        SQLiteDatabase writable = manager.openWritable();

        String file = context.getDatabasePath(DatabaseHelper.dbName).getPath();
        assertTrue(readable.isOpen() && writable.isOpen());
        assertEquals(file, readable.getPath());
        assertEquals(file, writable.getPath());
        assertFalse(writable.isReadOnly());
        assertTrue(DatabaseUtils.queryNumEntries(readable, "excer") > 0);
        assertTrue(DatabaseUtils.queryNumEntries(writable, "tips") > 0);
    }
}
