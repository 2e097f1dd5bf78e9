/*
 * Maps GroupPermission objects to the GROUP_PERMISSION table with greenDAO, keyed by a primitive
 * GID that the caller always supplies. Values go out through bindValues in Properties order and
 * come back through readEntity at the same ordinals. The boolean IsHide is stored as an integer 1
 * or 0. Because the key is a primitive, there is no unsaved state, and hasKey is unsupported.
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

import ucux.entity.relation.contact.GroupPermission;

public class GroupPermissionDao extends AbstractDao<GroupPermission, Long> {

    public static final String TABLENAME = "GROUP_PERMISSION";

    /**
     * Ordinals here are the cursor offsets in readEntity and, plus one, the parameter indexes in
     * bindValues.
     */
    public static class Properties {
        public final static Property GID = new Property(0, long.class, "GID", true, "GID");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property OtherGIDs = new Property(2, String.class, "OtherGIDs", false, "OTHER_GIDS");
        public final static Property IsHide = new Property(3, boolean.class, "IsHide", false, "IS_HIDE");
    }

    public GroupPermissionDao(DaoConfig config) { super(config); }

    public GroupPermissionDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_PERMISSION\" (" +
                "\"GID\" INTEGER PRIMARY KEY NOT NULL, " +
                "\"NAME\" TEXT, " +
                "\"OTHER_GIDS\" TEXT, " +
                "\"IS_HIDE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_PERMISSION\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupPermission entity) {
        // Clearing first makes a null Name or OtherGIDs, which are skipped below, bind as NULL
        // rather than as an earlier entity's value.
        stmt.clearBindings();
        // GID is primitive, so it is always bound, even when it is 0. The insert stores that exact
        // value instead of letting SQLite choose one.
        stmt.bindLong(1, entity.getGID());
        { String v = entity.getName(); if (v != null) stmt.bindString(2, v); }
        { String v = entity.getOtherGIDs(); if (v != null) stmt.bindString(3, v); }
        // SQLite has no boolean column type, so true is stored as 1 and false as 0.
        stmt.bindLong(4, entity.getIsHide() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupPermission entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed, because GID is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }

    @Override
    public GroupPermission readEntity(Cursor cursor, int offset) {
        GroupPermission entity = new GroupPermission();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupPermission entity, int offset) {
        entity.setGID(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOtherGIDs(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Any nonzero stored value reads back as true.
        entity.setIsHide(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(GroupPermission entity, long rowId) {
        // For an INTEGER PRIMARY KEY the row id equals the key column, so this writes back the GID
        // that was bound.
        entity.setGID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupPermission entity) {
        return entity != null ? entity.getGID() : null;
    }

    @Override
    public boolean hasKey(GroupPermission entity) {
        // A primitive key cannot express "not yet saved", so callers must choose between insert
        // and update themselves; asking this DAO throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
