/*
 * Maps FuncControl objects to rows of the FUNC_CONTROL table through greenDAO's AbstractDao, keyed
 * by a nullable Long ID. bindValues writes an entity into a statement in Properties order, and the
 * readEntity overloads copy a cursor row back at the same ordinals. A null ID is left unbound so
 * SQLite assigns the row id, which updateKeyAfterInsert then stores in the entity.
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

import ucux.entity.common.FuncControl;

public class FuncControlDao extends AbstractDao<FuncControl, Long> {

    public static final String TABLENAME = "FUNC_CONTROL";

    /**
     * Each ordinal is both the cursor offset used in readEntity and one less than the one-based
     * parameter index in bindValues. Reordering a property means changing both methods and the
     * CREATE TABLE column list together.
     */
    public static class Properties {
        public final static Property ID = new Property(0, Long.class, "ID", true, "ID");
        public final static Property GID = new Property(1, long.class, "GID", false, "GID");
        public final static Property FuncType = new Property(2, long.class, "FuncType", false, "FUNC_TYPE");
        public final static Property SysUrl = new Property(3, String.class, "SysUrl", false, "SYS_URL");
        public final static Property CustomUrl = new Property(4, String.class, "CustomUrl", false, "CUSTOM_URL");
    }

    public FuncControlDao(DaoConfig config) { super(config); }

    public FuncControlDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing if the table already exists; with false
        // SQLite raises an error instead.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FUNC_CONTROL\" (" +
                "\"ID\" INTEGER PRIMARY KEY, " +
                "\"GID\" INTEGER NOT NULL, " +
                "\"FUNC_TYPE\" INTEGER NOT NULL, " +
                "\"SYS_URL\" TEXT, " +
                "\"CUSTOM_URL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FUNC_CONTROL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FuncControl entity) {
        // Clearing first makes a parameter skipped below for a null value bind as NULL, rather
        // than keeping a value left from an earlier entity.
        stmt.clearBindings();
        { Long v = entity.getID(); if (v != null) stmt.bindLong(1, v); }
        stmt.bindLong(2, entity.getGID());
        stmt.bindLong(3, entity.getFuncType());
        { String v = entity.getSysUrl(); if (v != null) stmt.bindString(4, v); }
        { String v = entity.getCustomUrl(); if (v != null) stmt.bindString(5, v); }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FuncControl entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // ID is the only nullable integer column, so it alone is checked with isNull before
        // getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FuncControl readEntity(Cursor cursor, int offset) {
        FuncControl entity = new FuncControl();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FuncControl entity, int offset) {
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGID(cursor.getLong(offset + 1));
        entity.setFuncType(cursor.getLong(offset + 2));
        entity.setSysUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCustomUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(FuncControl entity, long rowId) {
        // For example, a new entity stored as row 7 reports getID() 7 after this, so the object
        // matches its row.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FuncControl entity) {
        return entity != null ? entity.getID() : null;
    }

    @Override
    public boolean hasKey(FuncControl entity) {
        // For this nullable key, null means the entity has no row yet.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
