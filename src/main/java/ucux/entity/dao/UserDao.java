/*
 * Maps User objects to the USER table, keyed by the primitive UID. bindValues always binds UID at
 * index 1 and binds each of the eight text fields only when non-null, and readEntity turns NULL
 * text columns back into null fields. The order UID, CODE, NAME, RNAME, DESC, PIC, HEAD, TEL,
 * EMAIL is shared by Properties, CREATE TABLE, the bind indexes and the cursor offsets; changing
 * one without the others would put values into the wrong fields.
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

import ucux.entity.relation.user.User;

public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    public static class Properties {
        /**
         * The primary-key flag is set here; as a primitive long, UID always has a value to store.
         */
        public final static Property UID = new Property(0, long.class, "UID", true, "UID");
        public final static Property Code = new Property(1, String.class, "Code", false, "CODE");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
        public final static Property RName = new Property(3, String.class, "RName", false, "RNAME");
        public final static Property Desc = new Property(4, String.class, "Desc", false, "DESC");
        public final static Property Pic = new Property(5, String.class, "Pic", false, "PIC");
        public final static Property Head = new Property(6, String.class, "Head", false, "HEAD");
        public final static Property Tel = new Property(7, String.class, "Tel", false, "TEL");
        public final static Property Email = new Property(8, String.class, "Email", false, "EMAIL");
    }

    public UserDao(DaoConfig config) { super(config); }

    public UserDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Table and column names are double-quoted so that names such as DESC, an SQL keyword, are
        // taken as identifiers.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"UID\" INTEGER PRIMARY KEY NOT NULL, " +
                "\"CODE\" TEXT, " +
                "\"NAME\" TEXT, " +
                "\"RNAME\" TEXT, " +
                "\"DESC\" TEXT, " +
                "\"PIC\" TEXT, " +
                "\"HEAD\" TEXT, " +
                "\"TEL\" TEXT, " +
                "\"EMAIL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clear first so that any null text field ends up NULL instead of inheriting what the
        // reused statement held for the previous entity.
        stmt.clearBindings();
        // Bound unconditionally because the primitive getter always returns a value.
        stmt.bindLong(1, entity.getUID());
        { String v = entity.getCode(); if (v != null) stmt.bindString(2, v); }
        { String v = entity.getName(); if (v != null) stmt.bindString(3, v); }
        { String v = entity.getRName(); if (v != null) stmt.bindString(4, v); }
        { String v = entity.getDesc(); if (v != null) stmt.bindString(5, v); }
        { String v = entity.getPic(); if (v != null) stmt.bindString(6, v); }
        { String v = entity.getHead(); if (v != null) stmt.bindString(7, v); }
        { String v = entity.getTel(); if (v != null) stmt.bindString(8, v); }
        { String v = entity.getEmail(); if (v != null) stmt.bindString(9, v); }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // UID is NOT NULL, so no isNull check is needed for the key.
        return cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // UID is read directly; the eight text columns after it each go through an isNull check.
        entity.setUID(cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHead(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Example: with offset 0, EMAIL is read from column 8 and written at bind index 9.
        entity.setEmail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // UID is an INTEGER PRIMARY KEY, the rowid itself, so rowId is the key SQLite stored.
        entity.setUID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        return entity != null ? entity.getUID() : null;
    }

    @Override
    public boolean hasKey(User entity) {
        // Always throws, since a primitive UID has no unset state.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
