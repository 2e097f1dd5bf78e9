/*
 * Persists PMSessionResult objects in the PMSESSION_RESULT table through greenDAO, keyed by a
 * primitive PMSID that the caller supplies. Five text columns may be null, IsSave is stored as 1
 * or 0, and GExtType is an int widened to long on write. bindValues and readEntity follow the
 * Properties ordinals, one-based and offset-based respectively, so both must change together with
 * createTable.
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

import ucux.entity.session.pm.PMSessionResult;

public class PMSessionResultDao extends AbstractDao<PMSessionResult, Long> {

    public static final String TABLENAME = "PMSESSION_RESULT";

    /**
     * Ordinals 0 to 7 are the cursor offsets read in readEntity and, plus one, the parameter
     * indexes used in bindValues.
     */
    public static class Properties {
        public final static Property PMSID = new Property(0, long.class, "PMSID", true, "PMSID");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property Pic = new Property(2, String.class, "Pic", false, "PIC");
        public final static Property No = new Property(3, String.class, "No", false, "NO");
        public final static Property SessionDesc = new Property(4, String.class, "SessionDesc", false, "SESSION_DESC");
        public final static Property IsSave = new Property(5, boolean.class, "IsSave", false, "IS_SAVE");
        /**
         * ScenceID is a nullable text column, bound only when the entity holds a value.
         */
        public final static Property ScenceID = new Property(6, String.class, "ScenceID", false, "SCENCE_ID");
        public final static Property GExtType = new Property(7, int.class, "GExtType", false, "GEXT_TYPE");
    }

    public PMSessionResultDao(DaoConfig config) { super(config); }

    public PMSessionResultDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this again is harmless; with false SQLite raises an error
        // if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PMSESSION_RESULT\" (" +
                "\"PMSID\" INTEGER PRIMARY KEY NOT NULL, " +
                "\"NAME\" TEXT, " +
                "\"PIC\" TEXT, " +
                "\"NO\" TEXT, " +
                "\"SESSION_DESC\" TEXT, " +
                "\"IS_SAVE\" INTEGER NOT NULL, " +
                "\"SCENCE_ID\" TEXT, " +
                "\"GEXT_TYPE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PMSESSION_RESULT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PMSessionResult entity) {
        // Clearing first makes the text fields skipped below for null bind as NULL rather than as
        // an earlier entity's values.
        stmt.clearBindings();
        // PMSID is primitive and always bound, even when 0, so the stored key is exactly the
        // caller's value.
        stmt.bindLong(1, entity.getPMSID());
        { String v = entity.getName(); if (v != null) stmt.bindString(2, v); }
        { String v = entity.getPic(); if (v != null) stmt.bindString(3, v); }
        { String v = entity.getNo(); if (v != null) stmt.bindString(4, v); }
        { String v = entity.getSessionDesc(); if (v != null) stmt.bindString(5, v); }
        // IsSave becomes 1 or 0, since SQLite has no boolean column type.
        stmt.bindLong(6, entity.getIsSave() ? 1L : 0L);
        { String v = entity.getScenceID(); if (v != null) stmt.bindString(7, v); }
        // GExtType is an int; binding widens it to long, and readEntity reads it back with getInt.
        stmt.bindLong(8, entity.getGExtType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PMSessionResult entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // PMSID is NOT NULL, so it is read without an isNull check.
        return cursor.getLong(offset + 0);
    }

    /**
     * Shares one column mapping with the filling overload. For example, with offset 3, NAME comes
     * from column 4 and GEXT_TYPE from column 10.
     */
    @Override
    public PMSessionResult readEntity(Cursor cursor, int offset) {
        PMSessionResult entity = new PMSessionResult();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PMSessionResult entity, int offset) {
        entity.setPMSID(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPic(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSessionDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any nonzero stored value reads back as true.
        entity.setIsSave(cursor.getShort(offset + 5) != 0);
        entity.setScenceID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGExtType(cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(PMSessionResult entity, long rowId) {
        // The row id of an INTEGER PRIMARY KEY table equals its key, so this writes back the PMSID
        // just bound.
        entity.setPMSID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PMSessionResult entity) {
        return entity != null ? entity.getPMSID() : null;
    }

    @Override
    public boolean hasKey(PMSessionResult entity) {
        // A primitive PMSID cannot express "not yet saved", so this DAO refuses, and callers pick
        // insert or update themselves.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
