/*
 * Maps AlbumImageItem objects to rows of the ALBUM_IMAGE_ITEM table for greenDAO. Properties gives
 * each field an ordinal and a column, and that ordinal order is the column order that createTable
 * declares, bindValues writes (1-based) and readEntity reads (from the cursor offset). ID is an
 * SQLite INTEGER PRIMARY KEY without NOT NULL, so inserting with a null ID lets SQLite assign the
 * rowid, and updateKeyAfterInsert then copies that rowid back into the entity.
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

import ucux.entity.common.AlbumImageItem;

public class AlbumImageItemDao extends AbstractDao<AlbumImageItem, Long> {

    public static final String TABLENAME = "ALBUM_IMAGE_ITEM";

    public static class Properties {
        /**
         * Ordinals 0 to 4 must stay in step with the column order in createTable. Reordering one
         * without the others makes reads pick the wrong columns.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "ID");
        public final static Property AlbumID = new Property(1, long.class, "AlbumID", false, "ALBUM_ID");
        public final static Property Path = new Property(2, String.class, "Path", false, "PATH");
        public final static Property Desc = new Property(3, String.class, "Desc", false, "DESC");
        public final static Property State = new Property(4, int.class, "State", false, "STATE");
    }

    public AlbumImageItemDao(DaoConfig config) { super(config); }

    public AlbumImageItemDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false, CREATE TABLE fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALBUM_IMAGE_ITEM\" (" +
                "\"ID\" INTEGER PRIMARY KEY, " +
                "\"ALBUM_ID\" INTEGER NOT NULL, " +
                "\"PATH\" TEXT, " +
                "\"DESC\" TEXT, " +
                "\"STATE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALBUM_IMAGE_ITEM\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlbumImageItem entity) {
        // Bindings are cleared first because null fields are simply not bound. Without this, a
        // reused statement would keep the previous entity's values in those slots instead of NULL.
        stmt.clearBindings();
        { Long v = entity.getID(); if (v != null) stmt.bindLong(1, v); }
        // Primitive fields are always bound, so an unset value is stored as 0, never NULL, which
        // matches the NOT NULL columns.
        stmt.bindLong(2, entity.getAlbumID());
        { String v = entity.getPath(); if (v != null) stmt.bindString(3, v); }
        { String v = entity.getDesc(); if (v != null) stmt.bindString(4, v); }
        stmt.bindLong(5, entity.getState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlbumImageItem entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL ID comes back as null rather than 0, which marks the entity as not yet stored.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AlbumImageItem readEntity(Cursor cursor, int offset) {
        AlbumImageItem entity = new AlbumImageItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AlbumImageItem entity, int offset) {
        // The offset lets this entity's columns start anywhere in a wider cursor row. For example,
        // with offset 3, ID is read from column 3 and STATE from column 7.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlbumID(cursor.getLong(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(AlbumImageItem entity, long rowId) {
        // Copies SQLite's rowid into the entity, so later updates and deletes can find the row.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AlbumImageItem entity) {
        return entity != null ? entity.getID() : null;
    }

    @Override
    public boolean hasKey(AlbumImageItem entity) {
        // An entity counts as stored only when its ID is non-null. Unlike getKey, this method
        // expects a non-null entity.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
