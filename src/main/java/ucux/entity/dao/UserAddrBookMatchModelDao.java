/*
 * Maps UserAddrBookMatchModel objects to the USER_ADDR_BOOK_MATCH_MODEL table. The nullable Long
 * ID is the key: an entity without one is inserted with a NULL key, SQLite assigns a row id, and
 * updateKeyAfterInsert records it on the entity so hasKey becomes true. Tel and Name are optional
 * text, while UID is a primitive in a NOT NULL column and is always written. Bind indexes are
 * ordinal + 1 and cursor reads are offset + ordinal.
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

import ucux.entity.relation.user.UserAddrBookMatchModel;

public class UserAddrBookMatchModelDao extends AbstractDao<UserAddrBookMatchModel, Long> {

    public static final String TABLENAME = "USER_ADDR_BOOK_MATCH_MODEL";

    public static class Properties {
        /**
         * Boxed Long key, so the entity can exist without one until it is inserted.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "ID");
        public final static Property Tel = new Property(1, String.class, "Tel", false, "TEL");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
        public final static Property UID = new Property(3, long.class, "UID", false, "UID");
    }

    public UserAddrBookMatchModelDao(DaoConfig config) { super(config); }

    public UserAddrBookMatchModelDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only UID carries NOT NULL; ID, TEL and NAME accept NULL, and a NULL ID lets SQLite
        // choose the key.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ADDR_BOOK_MATCH_MODEL\" (" +
                "\"ID\" INTEGER PRIMARY KEY, " +
                "\"TEL\" TEXT, " +
                "\"NAME\" TEXT, " +
                "\"UID\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ADDR_BOOK_MATCH_MODEL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserAddrBookMatchModel entity) {
        // Reset so that fields left unbound below, including a null ID, become NULL instead of
        // keeping a reused statement's old values.
        stmt.clearBindings();
        { Long v = entity.getID(); if (v != null) stmt.bindLong(1, v); }
        { String v = entity.getTel(); if (v != null) stmt.bindString(2, v); }
        { String v = entity.getName(); if (v != null) stmt.bindString(3, v); }
        stmt.bindLong(4, entity.getUID());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserAddrBookMatchModel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null-checked because the key column may hold NULL for the boxed ID.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserAddrBookMatchModel readEntity(Cursor cursor, int offset) {
        UserAddrBookMatchModel entity = new UserAddrBookMatchModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserAddrBookMatchModel entity, int offset) {
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // UID is read without an isNull check, as its column is NOT NULL.
        entity.setUID(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserAddrBookMatchModel entity, long rowId) {
        // Example: an entity with a null ID inserted as row 12 gets ID 12 here, and getKey then
        // returns 12.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserAddrBookMatchModel entity) {
        return entity != null ? entity.getID() : null;
    }

    @Override
    public boolean hasKey(UserAddrBookMatchModel entity) {
        // Decides from the entity alone; an ID set by the caller counts even if no row with it
        // exists yet.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
