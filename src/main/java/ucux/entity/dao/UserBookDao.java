/*
 * Maps UserBook objects to the three-column USER_BOOK table of ID, Name and Tel. Every column is
 * nullable: the Long ID, when null, is left unbound so SQLite assigns a row id, which
 * updateKeyAfterInsert writes back; Name and Tel are bound only when present. readEntity reads the
 * columns in the same order starting at the cursor offset, and hasKey tells keyed entities from
 * new ones.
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

import ucux.entity.relation.user.UserBook;

public class UserBookDao extends AbstractDao<UserBook, Long> {

    public static final String TABLENAME = "USER_BOOK";

    public static class Properties {
        public final static Property ID = new Property(0, Long.class, "ID", true, "ID");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property Tel = new Property(2, String.class, "Tel", false, "TEL");
    }

    public UserBookDao(DaoConfig config) { super(config); }

    public UserBookDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column has NOT NULL, so a row may lack Name and Tel, and a NULL ID is replaced by a
        // fresh row id.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BOOK\" (" +
                "\"ID\" INTEGER PRIMARY KEY, " +
                "\"NAME\" TEXT, " +
                "\"TEL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BOOK\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBook entity) {
        // Clearing makes each skipped binding NULL; without it, a reused statement would insert
        // the previous entity's ID, Name or Tel.
        stmt.clearBindings();
        { Long v = entity.getID(); if (v != null) stmt.bindLong(1, v); }
        { String v = entity.getName(); if (v != null) stmt.bindString(2, v); }
        { String v = entity.getTel(); if (v != null) stmt.bindString(3, v); }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBook entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // NULL in the key column yields a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserBook readEntity(Cursor cursor, int offset) {
        UserBook entity = new UserBook();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserBook entity, int offset) {
        // With offset 2, ID comes from column 2, Name from 3 and Tel from 4.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserBook entity, long rowId) {
        // Because ID is an INTEGER PRIMARY KEY, the row id SQLite returns is the stored key.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserBook entity) {
        return entity != null ? entity.getID() : null;
    }

    @Override
    public boolean hasKey(UserBook entity) {
        // False until an ID is assigned, by the caller or after an insert.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
