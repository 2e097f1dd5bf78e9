/*
 * Maps SubApp objects to the SUB_APP table. Unlike the DAOs keyed by a primitive, the key here is
 * a nullable Long ID: when it is null nothing is bound to column 1, SQLite picks a new row id, and
 * updateKeyAfterInsert stores that id on the entity, after which hasKey reports true. The other
 * columns follow one order in Properties, CREATE TABLE, bindValues (index = ordinal + 1) and
 * readEntity (offset + ordinal), and all of them except the three text columns are NOT NULL
 * primitives.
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

import ucux.entity.common.SubApp;

public class SubAppDao extends AbstractDao<SubApp, Long> {

    public static final String TABLENAME = "SUB_APP";

    public static class Properties {
        /**
         * The key is a boxed Long, so null means not yet stored; readKey and readEntity map a NULL
         * column back to null.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "ID");
        public final static Property SubAppID = new Property(1, long.class, "SubAppID", false, "SUB_APP_ID");
        public final static Property GID = new Property(2, long.class, "GID", false, "GID");
        public final static Property EntrType = new Property(3, int.class, "EntrType", false, "ENTR_TYPE");
        public final static Property ActType = new Property(4, int.class, "ActType", false, "ACT_TYPE");
        public final static Property Type = new Property(5, int.class, "Type", false, "TYPE");
        public final static Property Name = new Property(6, String.class, "Name", false, "NAME");
        public final static Property Icon = new Property(7, String.class, "Icon", false, "ICON");
        public final static Property Action = new Property(8, String.class, "Action", false, "ACTION");
        public final static Property SNO = new Property(9, short.class, "SNO", false, "SNO");
        public final static Property IsNew = new Property(10, boolean.class, "IsNew", false, "IS_NEW");
    }

    public SubAppDao(DaoConfig config) { super(config); }

    public SubAppDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID has no NOT NULL, so inserting a NULL ID lets SQLite allocate the next row id for this
        // INTEGER PRIMARY KEY.
        db.execSQL("CREATE TABLE " + constraint + "\"SUB_APP\" (" +
                "\"ID\" INTEGER PRIMARY KEY, " +
                "\"SUB_APP_ID\" INTEGER NOT NULL, " +
                "\"GID\" INTEGER NOT NULL, " +
                "\"ENTR_TYPE\" INTEGER NOT NULL, " +
                "\"ACT_TYPE\" INTEGER NOT NULL, " +
                "\"TYPE\" INTEGER NOT NULL, " +
                "\"NAME\" TEXT, " +
                "\"ICON\" TEXT, " +
                "\"ACTION\" TEXT, " +
                "\"SNO\" INTEGER NOT NULL, " +
                "\"IS_NEW\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUB_APP\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubApp entity) {
        // Clearing is what makes an unbound ID insert as NULL; otherwise a reused statement would
        // still hold the previous entity's ID and other values.
        stmt.clearBindings();
        { Long v = entity.getID(); if (v != null) stmt.bindLong(1, v); }
        stmt.bindLong(2, entity.getSubAppID());
        stmt.bindLong(3, entity.getGID());
        // EntrType, ActType and Type are ints bound through bindLong and read back with getInt.
        stmt.bindLong(4, entity.getEntrType());
        stmt.bindLong(5, entity.getActType());
        stmt.bindLong(6, entity.getType());
        { String v = entity.getName(); if (v != null) stmt.bindString(7, v); }
        { String v = entity.getIcon(); if (v != null) stmt.bindString(8, v); }
        { String v = entity.getAction(); if (v != null) stmt.bindString(9, v); }
        // SNO is a short: it is widened to long here and read back with getShort, so any short
        // value round-trips unchanged.
        stmt.bindLong(10, entity.getSNO());
        // IsNew is stored as 1 or 0; readEntity maps any non-zero value to true.
        stmt.bindLong(11, entity.getIsNew() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubApp entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a row whose ID column is NULL, matching the nullable key type.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SubApp readEntity(Cursor cursor, int offset) {
        SubApp entity = new SubApp();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SubApp entity, int offset) {
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubAppID(cursor.getLong(offset + 1));
        entity.setGID(cursor.getLong(offset + 2));
        entity.setEntrType(cursor.getInt(offset + 3));
        entity.setActType(cursor.getInt(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAction(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSNO(cursor.getShort(offset + 9));
        entity.setIsNew(cursor.getShort(offset + 10) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(SubApp entity, long rowId) {
        // Example: inserting an entity whose ID is null returns rowId 7; ID becomes 7, so later
        // updates and getKey use 7.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SubApp entity) {
        return entity != null ? entity.getID() : null;
    }

    @Override
    public boolean hasKey(SubApp entity) {
        // True once an ID is set, either by the caller or by updateKeyAfterInsert after an insert.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
