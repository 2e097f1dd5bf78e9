/*
 * Maps ExtPlugin records, each with a name, an icon and an action, to EXT_PLUGIN keyed by a
 * primitive PluginID. Because the key is a long rather than a Long, it is always bound and always
 * read, so the caller supplies the ID and the row keeps it. bindValues and readEntity share the
 * column order of createTable. hasKey always throws, so this type is handled only through calls
 * that do not ask whether the key is set.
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

import ucux.entity.common.ExtPlugin;

public class ExtPluginDao extends AbstractDao<ExtPlugin, Long> {

    public static final String TABLENAME = "EXT_PLUGIN";

    public static class Properties {
        /**
         * PLUGIN_ID is both the primary key and NOT NULL, since a primitive key cannot be null.
         */
        public final static Property PluginID = new Property(0, long.class, "PluginID", true, "PLUGIN_ID");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property Icon = new Property(2, String.class, "Icon", false, "ICON");
        public final static Property Action = new Property(3, String.class, "Action", false, "ACTION");
    }

    public ExtPluginDao(DaoConfig config) { super(config); }

    public ExtPluginDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EXT_PLUGIN\" (" +
                "\"PLUGIN_ID\" INTEGER PRIMARY KEY NOT NULL, " +
                "\"NAME\" TEXT, " +
                "\"ICON\" TEXT, " +
                "\"ACTION\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXT_PLUGIN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExtPlugin entity) {
        stmt.clearBindings();
        // The key is bound on every write, so SQLite never chooses one. Two plugins with PluginID
        // 5 map to the same row, and a plain insert of the second fails on the primary key.
        stmt.bindLong(1, entity.getPluginID());
        { String v = entity.getName(); if (v != null) stmt.bindString(2, v); }
        { String v = entity.getIcon(); if (v != null) stmt.bindString(3, v); }
        { String v = entity.getAction(); if (v != null) stmt.bindString(4, v); }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExtPlugin entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // There is no null check, because the NOT NULL key column always holds a number.
        return cursor.getLong(offset + 0);
    }

    @Override
    public ExtPlugin readEntity(Cursor cursor, int offset) {
        ExtPlugin entity = new ExtPlugin();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExtPlugin entity, int offset) {
        entity.setPluginID(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAction(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ExtPlugin entity, long rowId) {
        // On insert, rowId equals the bound PluginID, so this leaves the key unchanged; for
        // example, 5 stays 5.
        entity.setPluginID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExtPlugin entity) {
        return entity != null ? entity.getPluginID() : null;
    }

    @Override
    public boolean hasKey(ExtPlugin entity) {
        // Always throws. Base-class paths that ask hasKey, such as save(), cannot be used for
        // ExtPlugin, so callers choose insert, update or insertOrReplace themselves.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write the key back after insert.
        return true;
    }
}
