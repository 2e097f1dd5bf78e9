/*
 * Maps SysMsg objects to the SYS_MSG table, keyed by the primitive MsgID. bindValues always writes
 * the key and Type but writes Cont and Date only when non-null, and readEntity reads the same four
 * columns back in the same order starting at a cursor offset. Date travels as epoch milliseconds
 * in a nullable INTEGER column, and updateKeyAfterInsert copies the SQLite row id into MsgID.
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

import ucux.entity.base.SysMsg;

public class SysMsgDao extends AbstractDao<SysMsg, Long> {

    public static final String TABLENAME = "SYS_MSG";

    public static class Properties {
        public final static Property MsgID = new Property(0, long.class, "MsgID", true, "MSG_ID");
        public final static Property Type = new Property(1, int.class, "Type", false, "TYPE");
        public final static Property Cont = new Property(2, String.class, "Cont", false, "CONT");
        public final static Property Date = new Property(3, java.util.Date.class, "Date", false, "DATE");
    }

    public SysMsgDao(DaoConfig config) { super(config); }

    public SysMsgDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The key column is NOT NULL, matching the primitive long MsgID; TYPE is NOT NULL for the
        // same reason.
        db.execSQL("CREATE TABLE " + constraint + "\"SYS_MSG\" (" +
                "\"MSG_ID\" INTEGER PRIMARY KEY NOT NULL, " +
                "\"TYPE\" INTEGER NOT NULL, " +
                "\"CONT\" TEXT, " +
                "\"DATE\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYS_MSG\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SysMsg entity) {
        // Without clearing, a null Cont or Date would keep the value bound for the previous entity
        // when the statement is reused.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMsgID());
        // Type is an int bound as long and read back with getInt.
        stmt.bindLong(2, entity.getType());
        { String v = entity.getCont(); if (v != null) stmt.bindString(3, v); }
        { java.util.Date v = entity.getDate(); if (v != null) stmt.bindLong(4, v.getTime()); }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SysMsg entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // MSG_ID cannot be NULL, so the key is read without a null check.
        return cursor.getLong(offset + 0);
    }

    @Override
    public SysMsg readEntity(Cursor cursor, int offset) {
        SysMsg entity = new SysMsg();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SysMsg entity, int offset) {
        entity.setMsgID(cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setCont(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // A Date with getTime() 86400000 is stored as 86400000 and read back as new
        // Date(86400000); a NULL column gives a null Date.
        entity.setDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
    }

    @Override
    protected final Long updateKeyAfterInsert(SysMsg entity, long rowId) {
        // MSG_ID is an INTEGER PRIMARY KEY, so SQLite's rowId is exactly the stored MsgID.
        entity.setMsgID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SysMsg entity) {
        return entity != null ? entity.getMsgID() : null;
    }

    @Override
    public boolean hasKey(SysMsg entity) {
        // Always throws, since a primitive MsgID is never unset.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
