/*
 * Stores Info records in the fourteen-column INFO table through greenDAO, keyed by a nullable Long
 * InfoID. A null InfoID is left unbound on insert, so SQLite assigns the row id, and
 * updateKeyAfterInsert copies it into the entity. bindValues and readEntity walk the columns in
 * Properties ordinal order, so those two methods and createTable must change together. Text
 * columns may be null, while the four flags are stored as 1 or 0.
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

import ucux.entity.session.sd.Info;

public class InfoDao extends AbstractDao<Info, Long> {

    public static final String TABLENAME = "INFO";

    public static class Properties {
        /**
         * InfoID is the boxed Long type, which lets it be null before insert. The other numeric
         * and boolean properties are primitives mapped to NOT NULL columns.
         */
        public final static Property InfoID = new Property(0, Long.class, "InfoID", true, "INFO_ID");
        public final static Property GID = new Property(1, long.class, "GID", false, "GID");
        /**
         * InfoTypeID is an int on the entity: bindValues widens it to long and readEntity reads it
         * back with getInt.
         */
        public final static Property InfoTypeID = new Property(2, int.class, "InfoTypeID", false, "INFO_TYPE_ID");
        public final static Property SubjectName = new Property(3, String.class, "SubjectName", false, "SUBJECT_NAME");
        public final static Property Cont = new Property(4, String.class, "Cont", false, "CONT");
        public final static Property Desc = new Property(5, String.class, "Desc", false, "DESC");
        public final static Property Author = new Property(6, String.class, "Author", false, "AUTHOR");
        public final static Property Rvs = new Property(7, String.class, "Rvs", false, "RVS");
        public final static Property BGuid = new Property(8, String.class, "BGuid", false, "BGUID");
        public final static Property AllowComm = new Property(9, boolean.class, "AllowComm", false, "ALLOW_COMM");
        public final static Property Sign = new Property(10, boolean.class, "Sign", false, "SIGN");
        public final static Property SendSms = new Property(11, boolean.class, "SendSms", false, "SEND_SMS");
        public final static Property Timer = new Property(12, boolean.class, "Timer", false, "TIMER");
        /**
         * TimerDate is kept as TEXT, so the entity's string is stored exactly as given.
         */
        public final static Property TimerDate = new Property(13, String.class, "TimerDate", false, "TIMER_DATE");
    }

    public InfoDao(DaoConfig config) { super(config); }

    public InfoDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, repeated calls are harmless; with false SQLite raises an error if
        // INFO exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"INFO\" (" +
                "\"INFO_ID\" INTEGER PRIMARY KEY, " +
                "\"GID\" INTEGER NOT NULL, " +
                "\"INFO_TYPE_ID\" INTEGER NOT NULL, " +
                "\"SUBJECT_NAME\" TEXT, " +
                "\"CONT\" TEXT, " +
                "\"DESC\" TEXT, " +
                "\"AUTHOR\" TEXT, " +
                "\"RVS\" TEXT, " +
                "\"BGUID\" TEXT, " +
                "\"ALLOW_COMM\" INTEGER NOT NULL, " +
                "\"SIGN\" INTEGER NOT NULL, " +
                "\"SEND_SMS\" INTEGER NOT NULL, " +
                "\"TIMER\" INTEGER NOT NULL, " +
                "\"TIMER_DATE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Info entity) {
        // Clearing first makes every parameter skipped below for a null value bind as NULL, not as
        // a value from an earlier entity.
        stmt.clearBindings();
        { Long v = entity.getInfoID(); if (v != null) stmt.bindLong(1, v); }
        stmt.bindLong(2, entity.getGID());
        stmt.bindLong(3, entity.getInfoTypeID());
        { String v = entity.getSubjectName(); if (v != null) stmt.bindString(4, v); }
        { String v = entity.getCont(); if (v != null) stmt.bindString(5, v); }
        { String v = entity.getDesc(); if (v != null) stmt.bindString(6, v); }
        { String v = entity.getAuthor(); if (v != null) stmt.bindString(7, v); }
        { String v = entity.getRvs(); if (v != null) stmt.bindString(8, v); }
        { String v = entity.getBGuid(); if (v != null) stmt.bindString(9, v); }
        // The four flags go to parameters 10 through 13 as 1 for true and 0 for false, since
        // SQLite has no boolean type.
        stmt.bindLong(10, entity.getAllowComm() ? 1L : 0L);
        stmt.bindLong(11, entity.getSign() ? 1L : 0L);
        stmt.bindLong(12, entity.getSendSms() ? 1L : 0L);
        stmt.bindLong(13, entity.getTimer() ? 1L : 0L);
        { String v = entity.getTimerDate(); if (v != null) stmt.bindString(14, v); }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Info entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // InfoID may be NULL, so it is checked before getLong and returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Shares one column mapping with the filling overload. With offset 0, TIMER_DATE is column 13;
     * with offset 5, as when these columns follow five others in a join, it is column 18.
     */
    @Override
    public Info readEntity(Cursor cursor, int offset) {
        Info entity = new Info();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Info entity, int offset) {
        entity.setInfoID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGID(cursor.getLong(offset + 1));
        entity.setInfoTypeID(cursor.getInt(offset + 2));
        entity.setSubjectName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCont(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAuthor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRvs(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBGuid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Any nonzero stored flag reads back as true.
        entity.setAllowComm(cursor.getShort(offset + 9) != 0);
        entity.setSign(cursor.getShort(offset + 10) != 0);
        entity.setSendSms(cursor.getShort(offset + 11) != 0);
        entity.setTimer(cursor.getShort(offset + 12) != 0);
        entity.setTimerDate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(Info entity, long rowId) {
        // rowId is the id SQLite gave the new row. For example, an entity inserted as row 42
        // afterwards reports getInfoID() 42.
        entity.setInfoID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Info entity) {
        return entity != null ? entity.getInfoID() : null;
    }

    @Override
    public boolean hasKey(Info entity) {
        // A null InfoID means the entity has no row yet; any non-null value counts as having a
        // key.
        return entity.getInfoID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
