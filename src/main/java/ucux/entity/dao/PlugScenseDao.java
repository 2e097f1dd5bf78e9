/*
 * Maps PlugScense objects to the PLUG_SCENSE SQLite table through the greenDAO AbstractDao hooks.
 * bindValues flattens an entity into a statement, readEntity rebuilds one from a cursor row, and
 * updateKeyAfterInsert copies the SQLite row id back after an insert. The Properties ordinals, the
 * CREATE TABLE column order, the 1-based bind indexes and the 0-based cursor offsets all follow
 * one order (SCENSE_ID, NAME, PROPS), so adding or moving a column means changing all four
 * together.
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

import ucux.entity.common.PlugScense;

public class PlugScenseDao extends AbstractDao<PlugScense, Long> {

    public static final String TABLENAME = "PLUG_SCENSE";

    public static class Properties {
        /**
         * The fourth argument marks the primary key and the last names the column; ordinal 0 means
         * cursor offset + 0 and bind index 1.
         */
        public final static Property ScenseID = new Property(0, long.class, "ScenseID", true, "SCENSE_ID");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property Props = new Property(2, String.class, "Props", false, "PROPS");
    }

    public PlugScenseDao(DaoConfig config) { super(config); }

    public PlugScenseDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table; without it execSQL
        // fails when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLUG_SCENSE\" (" +
                "\"SCENSE_ID\" INTEGER PRIMARY KEY NOT NULL, " +
                "\"NAME\" TEXT, " +
                "\"PROPS\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLUG_SCENSE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlugScense entity) {
        // Clearing matters because the statement can be reused: a null Name or Props is simply not
        // bound, so it would otherwise keep the previous entity's value instead of becoming NULL.
        // Example: insert Name "a", then an entity with a null Name; uncleared, the second row
        // would also get "a".
        stmt.clearBindings();
        stmt.bindLong(1, entity.getScenseID());
        { String v = entity.getName(); if (v != null) stmt.bindString(2, v); }
        { String v = entity.getProps(); if (v != null) stmt.bindString(3, v); }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlugScense entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // SCENSE_ID is NOT NULL, so it is read without the isNull check the text columns use.
        return cursor.getLong(offset + 0);
    }

    @Override
    public PlugScense readEntity(Cursor cursor, int offset) {
        PlugScense entity = new PlugScense();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlugScense entity, int offset) {
        entity.setScenseID(cursor.getLong(offset + 0));
        // The offset lets this row start at any column of a wider cursor; with offset 4, Name is
        // read from column 5.
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProps(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(PlugScense entity, long rowId) {
        // SCENSE_ID is an INTEGER PRIMARY KEY, which SQLite treats as the rowid, so the returned
        // rowId equals the stored key.
        entity.setScenseID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlugScense entity) {
        return entity != null ? entity.getScenseID() : null;
    }

    @Override
    public boolean hasKey(PlugScense entity) {
        // Always throws: with a primitive long key there is no unset state to test for.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
