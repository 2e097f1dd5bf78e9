/*
 * Maps BasePushMsg records to the BASE_PUSH_MSG table for greenDAO. A row holds a nullable PID key
 * that SQLite fills on insert, an int Cmd, a Msg text, an int State, an error count and an error
 * message. The order of Properties is the shared column order for createTable, bindValues and
 * readEntity.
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

import ucux.entity.common.BasePushMsg;

public class BasePushMsgDao extends AbstractDao<BasePushMsg, Long> {

    public static final String TABLENAME = "BASE_PUSH_MSG";

    public static class Properties {
        /**
         * PID is a boxed Long, so an unsaved message has a null key and SQLite assigns the rowid
         * on insert.
         */
        public final static Property PID = new Property(0, Long.class, "PID", true, "PID");
        public final static Property Cmd = new Property(1, int.class, "Cmd", false, "CMD");
        public final static Property Msg = new Property(2, String.class, "Msg", false, "MSG");
        public final static Property State = new Property(3, int.class, "State", false, "STATE");
        public final static Property ErrCount = new Property(4, int.class, "ErrCount", false, "ERR_COUNT");
        public final static Property ErrMsg = new Property(5, String.class, "ErrMsg", false, "ERR_MSG");
    }

    public BasePushMsgDao(DaoConfig config) { super(config); }

    public BasePushMsgDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only PID, MSG and ERR_MSG may be NULL. The three int columns are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BASE_PUSH_MSG\" (" +
                "\"PID\" INTEGER PRIMARY KEY, " +
                "\"CMD\" INTEGER NOT NULL, " +
                "\"MSG\" TEXT, " +
                "\"STATE\" INTEGER NOT NULL, " +
                "\"ERR_COUNT\" INTEGER NOT NULL, " +
                "\"ERR_MSG\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BASE_PUSH_MSG\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BasePushMsg entity) {
        // Null PID, Msg and ErrMsg are not bound, so clearing first keeps a reused statement from
        // carrying over the previous message's values.
        stmt.clearBindings();
        { Long v = entity.getPID(); if (v != null) stmt.bindLong(1, v); }
        // Cmd, State and ErrCount are primitives bound every time, so an unset value is stored as
        // 0, never NULL.
        stmt.bindLong(2, entity.getCmd());
        { String v = entity.getMsg(); if (v != null) stmt.bindString(3, v); }
        stmt.bindLong(4, entity.getState());
        stmt.bindLong(5, entity.getErrCount());
        { String v = entity.getErrMsg(); if (v != null) stmt.bindString(6, v); }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BasePushMsg entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL PID comes back as null, marking the message as not yet stored.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BasePushMsg readEntity(Cursor cursor, int offset) {
        BasePushMsg entity = new BasePushMsg();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BasePushMsg entity, int offset) {
        // Reads six columns starting at the offset, in Properties order. ERR_COUNT, for example,
        // is at offset plus 4.
        entity.setPID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCmd(cursor.getInt(offset + 1));
        entity.setMsg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setState(cursor.getInt(offset + 3));
        entity.setErrCount(cursor.getInt(offset + 4));
        entity.setErrMsg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(BasePushMsg entity, long rowId) {
        // Copies the rowid that SQLite assigned back into PID, so the entity can be updated or
        // deleted later.
        entity.setPID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BasePushMsg entity) {
        return entity != null ? entity.getPID() : null;
    }

    @Override
    public boolean hasKey(BasePushMsg entity) {
        // The message counts as stored once PID is non-null. Unlike getKey, this method expects a
        // non-null entity.
        return entity.getPID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
