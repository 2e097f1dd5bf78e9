package ucux.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.TreeSet;

import ucux.mgr.db.DBOpenHelper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DBUpdaterTest {

    private static SQLiteDatabase open(String name) {
        return new DBOpenHelper(RuntimeEnvironment.getApplication(), name, null).getWritableDatabase();
    }

    private static Set<String> infoColumns(SQLiteDatabase db) {
        Set<String> names = new TreeSet<>();
        // Column 1 of each table_info row is the column name, and the TreeSet makes the comparison
        // ignore column order.
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(INFO)", null)) {
            while (cursor.moveToNext()) names.add(cursor.getString(1));
        }
        return names;
    }

    /** A database of version 10 (its INFO table without BGUID) opened by the app gets a fresh database's INFO columns. */
    @Test
    public void upgradeFromVersion10GivesTheInfoColumnsOfAFreshDatabase() {
        SQLiteDatabase old = open("v10.db");
        old.execSQL("ALTER TABLE INFO DROP COLUMN BGUID");
        // A stored version below the helper's own makes the next open run the upgrade path from
        // version 10.
        old.setVersion(10);
        old.close();

        assertEquals(infoColumns(open("fresh.db")), infoColumns(open("v10.db")));
    }
}
