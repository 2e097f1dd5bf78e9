/*
 * Persists DownFile records in the DOWN_FILE table, keyed by a nullable Long ID; each holds a URL,
 * a local path, a total size and a downloaded size. Writing goes through bindValues and reading
 * through readEntity, both using the column order createTable defines. After an insert, the base
 * class passes the new row number to updateKeyAfterInsert, so the object carries its key for later
 * updates and deletes.
 */
package ucux.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.common.fileshare.DownFile;

public class DownFileDao extends AbstractDao<DownFile, Long> {

    public static final String TABLENAME = "DOWN_FILE";

    public static class Properties {
        public final static Property ID = new Property(0, Long.class, "ID", true, "ID");
        public final static Property Url = new Property(1, String.class, "Url", false, "URL");
        public final static Property Path = new Property(2, String.class, "Path", false, "PATH");
        /**
         * SIZE and DOWN_SIZE are primitive longs, so they map to NOT NULL columns. A record with
         * Size 1000 and DownSize 400 is stored as exactly those two integers.
         */
        public final static Property Size = new Property(3, long.class, "Size", false, "SIZE");
        public final static Property DownSize = new Property(4, long.class, "DownSize", false, "DOWN_SIZE");
    }

    public DownFileDao(DaoConfig config) { super(config); }

    public DownFileDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_FILE\" (" +
                "\"ID\" INTEGER PRIMARY KEY, " +
                "\"URL\" TEXT, " +
                "\"PATH\" TEXT, " +
                "\"SIZE\" INTEGER NOT NULL, " +
                "\"DOWN_SIZE\" INTEGER NOT NULL);");
    }

    /**
     * With ifExists false, dropping a table that is not there makes execSQL fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_FILE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownFile entity) {
        // Statement slots 1 to 5 follow the column order. URL and PATH are bound only when
        // non-null, and clearing first leaves the skipped slots NULL.
        stmt.clearBindings();
        { Long v = entity.getID(); if (v != null) stmt.bindLong(1, v); }
        { String v = entity.getUrl(); if (v != null) stmt.bindString(2, v); }
        { String v = entity.getPath(); if (v != null) stmt.bindString(3, v); }
        stmt.bindLong(4, entity.getSize());
        stmt.bindLong(5, entity.getDownSize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownFile entity) {
        // Wraps a raw Android SQLiteStatement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownFile readEntity(Cursor cursor, int offset) {
        DownFile entity = new DownFile();
        // Creating and filling are split, so the three-argument readEntity can also refill an
        // object that already exists.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownFile entity, int offset) {
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Text columns check isNull first, so a NULL path becomes a null field.
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSize(cursor.getLong(offset + 3));
        entity.setDownSize(cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownFile entity, long rowId) {
        // Writes the new key into the object, so hasKey no longer treats it as unsaved.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownFile entity) {
        return entity != null ? entity.getID() : null;
    }

    @Override
    public boolean hasKey(DownFile entity) {
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write values, such as the inserted key, back into
        // DownFile objects.
        return true;
    }
}
