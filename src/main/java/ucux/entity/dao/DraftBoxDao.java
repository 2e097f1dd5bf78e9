/*
 * Stores DraftBox entries in DRAFT_BOX, keyed by a nullable Long Id. Each row holds a user id, a
 * type id, a text value, a status and an optional date. Entities go to the database through
 * bindValues and come back through readEntity, both in the column order createTable defines. The
 * date is kept as milliseconds and converted on every bind and read. Apart from the key, it is the
 * only non-text field that may be NULL.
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

import ucux.entity.common.DraftBox;

public class DraftBoxDao extends AbstractDao<DraftBox, Long> {

    public static final String TABLENAME = "DRAFT_BOX";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "Id", true, "ID");
        public final static Property UID = new Property(1, long.class, "UID", false, "UID");
        public final static Property TypeID = new Property(2, int.class, "TypeID", false, "TYPE_ID");
        public final static Property Value = new Property(3, String.class, "Value", false, "VALUE");
        public final static Property Status = new Property(4, int.class, "Status", false, "STATUS");
        /**
         * Declared as java.util.Date here but stored in an INTEGER column.
         */
        public final static Property Date = new Property(5, java.util.Date.class, "Date", false, "DATE");
    }

    public DraftBoxDao(DaoConfig config) { super(config); }

    public DraftBoxDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DRAFT_BOX\" (" +
                "\"ID\" INTEGER PRIMARY KEY, " +
                "\"UID\" INTEGER NOT NULL, " +
                "\"TYPE_ID\" INTEGER NOT NULL, " +
                "\"VALUE\" TEXT, " +
                "\"STATUS\" INTEGER NOT NULL, " +
                "\"DATE\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRAFT_BOX\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DraftBox entity) {
        // Resets all six slots, so a null Id, value or date is written as NULL rather than as a
        // leftover from an earlier entity.
        stmt.clearBindings();
        { Long v = entity.getId(); if (v != null) stmt.bindLong(1, v); }
        // UID, TYPE_ID and STATUS are always bound, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getUID());
        stmt.bindLong(3, entity.getTypeID());
        { String v = entity.getValue(); if (v != null) stmt.bindString(4, v); }
        stmt.bindLong(5, entity.getStatus());
        { java.util.Date v = entity.getDate(); if (v != null) stmt.bindLong(6, v.getTime()); }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DraftBox entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL ID column, matching an Id that has not been assigned yet.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DraftBox readEntity(Cursor cursor, int offset) {
        DraftBox entity = new DraftBox();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DraftBox entity, int offset) {
        // Reads columns offset+0 to offset+5 in the same order bindValues used slots 1 to 6.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUID(cursor.getLong(offset + 1));
        entity.setTypeID(cursor.getInt(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        // A stored 86400000 reads back as a Date one day after the epoch, and NULL gives a null
        // date. This mirrors bindValues, which writes getTime() only for a non-null date.
        entity.setDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
    }

    @Override
    protected final Long updateKeyAfterInsert(DraftBox entity, long rowId) {
        // SQLite's row number for a null Id becomes the entity's Id, so later updates and deletes
        // address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DraftBox entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DraftBox entity) {
        // A null Id means the draft has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class set the inserted key on DraftBox objects.
        return true;
    }
}
