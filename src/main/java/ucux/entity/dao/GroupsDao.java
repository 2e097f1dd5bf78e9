/*
 * Persists Groups objects in the nine-column GROUPS table via greenDAO, keyed by the primitive
 * GID. PGID, GTypeID and CardNo are further NOT NULL integers, four text columns may be null, and
 * SendStudentInfo is stored as 1 or 0. bindValues walks the columns one-based and readEntity walks
 * them offset-based, both in Properties ordinal order, so both must change together with the
 * CREATE TABLE list. readEntity(Cursor, int) builds a fresh object and delegates to the overload
 * that fills an existing one.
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

import ucux.entity.relation.contact.Groups;

public class GroupsDao extends AbstractDao<Groups, Long> {

    public static final String TABLENAME = "GROUPS";

    /**
     * Ordinals run 0 to 8 and must match the column order in createTable. bindValues uses ordinal
     * plus one as the parameter index.
     */
    public static class Properties {
        public final static Property GID = new Property(0, long.class, "GID", true, "GID");
        public final static Property PGID = new Property(1, long.class, "PGID", false, "PGID");
        public final static Property GTypeID = new Property(2, long.class, "GTypeID", false, "GTYPE_ID");
        public final static Property Name = new Property(3, String.class, "Name", false, "NAME");
        public final static Property RName = new Property(4, String.class, "RName", false, "RNAME");
        public final static Property Desc = new Property(5, String.class, "Desc", false, "DESC");
        public final static Property Pic = new Property(6, String.class, "Pic", false, "PIC");
        public final static Property CardNo = new Property(7, long.class, "CardNo", false, "CARD_NO");
        public final static Property SendStudentInfo = new Property(8, boolean.class, "SendStudentInfo", false, "SEND_STUDENT_INFO");
    }

    public GroupsDao(DaoConfig config) { super(config); }

    public GroupsDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has GROUPS is harmless;
        // with false SQLite raises an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUPS\" (" +
                "\"GID\" INTEGER PRIMARY KEY NOT NULL, " +
                "\"PGID\" INTEGER NOT NULL, " +
                "\"GTYPE_ID\" INTEGER NOT NULL, " +
                "\"NAME\" TEXT, " +
                "\"RNAME\" TEXT, " +
                "\"DESC\" TEXT, " +
                "\"PIC\" TEXT, " +
                "\"CARD_NO\" INTEGER NOT NULL, " +
                "\"SEND_STUDENT_INFO\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUPS\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Groups entity) {
        // Clearing first makes the four text columns, which are skipped when null, bind as NULL
        // instead of keeping values from an earlier entity.
        stmt.clearBindings();
        // The primitive GID is always bound, so the inserted row keeps the caller's key and SQLite
        // does not assign one.
        stmt.bindLong(1, entity.getGID());
        stmt.bindLong(2, entity.getPGID());
        stmt.bindLong(3, entity.getGTypeID());
        { String v = entity.getName(); if (v != null) stmt.bindString(4, v); }
        { String v = entity.getRName(); if (v != null) stmt.bindString(5, v); }
        { String v = entity.getDesc(); if (v != null) stmt.bindString(6, v); }
        { String v = entity.getPic(); if (v != null) stmt.bindString(7, v); }
        stmt.bindLong(8, entity.getCardNo());
        // SendStudentInfo becomes 1 or 0, because SQLite stores it in an INTEGER column.
        stmt.bindLong(9, entity.getSendStudentInfo() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Groups entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // GID is NOT NULL, so it is read without an isNull check.
        return cursor.getLong(offset + 0);
    }

    /**
     * Shares one column mapping with the filling overload. offset is where this entity's columns
     * begin in the cursor; for example, with offset 2, NAME is read from column 5 and
     * SEND_STUDENT_INFO from column 10.
     */
    @Override
    public Groups readEntity(Cursor cursor, int offset) {
        Groups entity = new Groups();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Groups entity, int offset) {
        entity.setGID(cursor.getLong(offset + 0));
        entity.setPGID(cursor.getLong(offset + 1));
        entity.setGTypeID(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPic(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCardNo(cursor.getLong(offset + 7));
        // Any nonzero stored value reads back as true.
        entity.setSendStudentInfo(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Groups entity, long rowId) {
        // The row id of an INTEGER PRIMARY KEY table equals the key, so this writes back the GID
        // that was just bound.
        entity.setGID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Groups entity) {
        return entity != null ? entity.getGID() : null;
    }

    @Override
    public boolean hasKey(Groups entity) {
        // A primitive GID cannot mark an entity as unsaved, so this DAO cannot answer; callers
        // must choose insert or update themselves.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
