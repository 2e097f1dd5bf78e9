/*
 * Maps Member objects to the mixed-case "Members" table through greenDAO, keyed by a primitive MID
 * that the caller always supplies. GID, UID, MTypeID, ChildMID and the MParent flag are NOT NULL,
 * while Name, Title and Pic may be null. bindValues writes the columns one-based, and readEntity
 * reads them offset-based, both in Properties ordinal order.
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

import ucux.entity.relation.contact.Member;

public class MemberDao extends AbstractDao<Member, Long> {

    /**
     * The table is named Members, unlike the upper-case names of the other tables, and every SQL
     * string here quotes that exact spelling.
     */
    public static final String TABLENAME = "Members";

    /**
     * Ordinals must follow the createTable column order; bindValues uses ordinal plus one as the
     * parameter index.
     */
    public static class Properties {
        public final static Property MID = new Property(0, long.class, "MID", true, "MID");
        public final static Property GID = new Property(1, long.class, "GID", false, "GID");
        public final static Property UID = new Property(2, long.class, "UID", false, "UID");
        public final static Property Name = new Property(3, String.class, "Name", false, "NAME");
        public final static Property Title = new Property(4, String.class, "Title", false, "TITLE");
        public final static Property Pic = new Property(5, String.class, "Pic", false, "PIC");
        /**
         * MTypeID is an int on the entity, widened to long when bound and read back with getInt.
         */
        public final static Property MTypeID = new Property(6, int.class, "MTypeID", false, "MTYPE_ID");
        public final static Property ChildMID = new Property(7, long.class, "ChildMID", false, "CHILD_MID");
        public final static Property MParent = new Property(8, boolean.class, "MParent", false, "MPARENT");
    }

    public MemberDao(DaoConfig config) { super(config); }

    public MemberDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the call is harmless if Members exists; with false SQLite raises
        // an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"Members\" (" +
                "\"MID\" INTEGER PRIMARY KEY NOT NULL, " +
                "\"GID\" INTEGER NOT NULL, " +
                "\"UID\" INTEGER NOT NULL, " +
                "\"NAME\" TEXT, " +
                "\"TITLE\" TEXT, " +
                "\"PIC\" TEXT, " +
                "\"MTYPE_ID\" INTEGER NOT NULL, " +
                "\"CHILD_MID\" INTEGER NOT NULL, " +
                "\"MPARENT\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Members\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Member entity) {
        // Clearing first makes a null Name, Title or Pic, which are skipped below, bind as NULL
        // rather than as an earlier entity's value.
        stmt.clearBindings();
        // MID is primitive, so it is always bound, even when it is 0. The row keeps this key
        // rather than one chosen by SQLite.
        stmt.bindLong(1, entity.getMID());
        stmt.bindLong(2, entity.getGID());
        stmt.bindLong(3, entity.getUID());
        { String v = entity.getName(); if (v != null) stmt.bindString(4, v); }
        { String v = entity.getTitle(); if (v != null) stmt.bindString(5, v); }
        { String v = entity.getPic(); if (v != null) stmt.bindString(6, v); }
        stmt.bindLong(7, entity.getMTypeID());
        stmt.bindLong(8, entity.getChildMID());
        // MParent is stored as 1 or 0 in an INTEGER column.
        stmt.bindLong(9, entity.getMParent() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Member entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // MID is NOT NULL, so it needs no isNull check.
        return cursor.getLong(offset + 0);
    }

    /**
     * Shares one column mapping with the filling overload. For example, with offset 4, NAME is
     * read from column 7 and MPARENT from column 12.
     */
    @Override
    public Member readEntity(Cursor cursor, int offset) {
        Member entity = new Member();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Member entity, int offset) {
        entity.setMID(cursor.getLong(offset + 0));
        entity.setGID(cursor.getLong(offset + 1));
        entity.setUID(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMTypeID(cursor.getInt(offset + 6));
        entity.setChildMID(cursor.getLong(offset + 7));
        // Any nonzero stored value reads back as true.
        entity.setMParent(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Member entity, long rowId) {
        // For an INTEGER PRIMARY KEY, the row id equals the key, so this writes back the MID that
        // was bound.
        entity.setMID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Member entity) {
        return entity != null ? entity.getMID() : null;
    }

    @Override
    public boolean hasKey(Member entity) {
        // A primitive MID cannot mark an entity as unsaved, so callers must choose between insert
        // and update; asking this DAO throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
