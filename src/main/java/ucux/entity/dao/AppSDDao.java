/*
 * Maps AppSD objects to rows of the APP_SD table for greenDAO. The seventeen Properties fix each
 * field's ordinal and column, and createTable, bindValues and readEntity all follow that same
 * order. SDID is a primitive long key declared NOT NULL and is bound on every insert, so rows
 * carry the caller's id instead of one SQLite assigns. The two Date fields are stored as epoch
 * milliseconds.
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

import ucux.entity.session.sd.AppSD;

public class AppSDDao extends AbstractDao<AppSD, Long> {

    public static final String TABLENAME = "APP_SD";

    public static class Properties {
        /**
         * The key property has a primitive type and can never be null, which is why readKey and
         * bindValues skip null checks for it.
         */
        public final static Property SDID = new Property(0, long.class, "SDID", true, "SDID");
        public final static Property SDType = new Property(1, int.class, "SDType", false, "SDTYPE");
        public final static Property BID = new Property(2, long.class, "BID", false, "BID");
        public final static Property Name = new Property(3, String.class, "Name", false, "NAME");
        public final static Property Pic = new Property(4, String.class, "Pic", false, "PIC");
        public final static Property Desc = new Property(5, String.class, "Desc", false, "DESC");
        /**
         * Stored as an INTEGER holding milliseconds since the epoch, taken from Date.getTime().
         */
        public final static Property Date = new Property(6, java.util.Date.class, "Date", false, "DATE");
        public final static Property UnReadCnt = new Property(7, int.class, "UnReadCnt", false, "UN_READ_CNT");
        public final static Property SNO = new Property(8, int.class, "SNO", false, "SNO");
        public final static Property FollowST = new Property(9, int.class, "FollowST", false, "FOLLOW_ST");
        public final static Property CmdType = new Property(10, int.class, "CmdType", false, "CMD_TYPE");
        public final static Property Cmd = new Property(11, String.class, "Cmd", false, "CMD");
        public final static Property TitleColor = new Property(12, String.class, "TitleColor", false, "TITLE_COLOR");
        public final static Property BgColor = new Property(13, String.class, "BgColor", false, "BG_COLOR");
        public final static Property Url = new Property(14, String.class, "Url", false, "URL");
        public final static Property CusDate = new Property(15, java.util.Date.class, "CusDate", false, "CUS_DATE");
        public final static Property CusDesc = new Property(16, String.class, "CusDesc", false, "CUS_DESC");
    }

    public AppSDDao(DaoConfig config) { super(config); }

    public AppSDDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Nullable TEXT and INTEGER columns pair with object fields, while the NOT NULL columns
        // pair with primitive int and long fields.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_SD\" (" +
                "\"SDID\" INTEGER PRIMARY KEY NOT NULL, " +
                "\"SDTYPE\" INTEGER NOT NULL, " +
                "\"BID\" INTEGER NOT NULL, " +
                "\"NAME\" TEXT, " +
                "\"PIC\" TEXT, " +
                "\"DESC\" TEXT, " +
                "\"DATE\" INTEGER, " +
                "\"UN_READ_CNT\" INTEGER NOT NULL, " +
                "\"SNO\" INTEGER NOT NULL, " +
                "\"FOLLOW_ST\" INTEGER NOT NULL, " +
                "\"CMD_TYPE\" INTEGER NOT NULL, " +
                "\"CMD\" TEXT, " +
                "\"TITLE_COLOR\" TEXT, " +
                "\"BG_COLOR\" TEXT, " +
                "\"URL\" TEXT, " +
                "\"CUS_DATE\" INTEGER, " +
                "\"CUS_DESC\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_SD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppSD entity) {
        // Null object fields are skipped below, so stale bindings from a reused statement must be
        // cleared first, or they would be written in place of NULL.
        stmt.clearBindings();
        // The key is bound every time, so an SDID that was never set is stored as 0 rather than
        // left for SQLite to assign.
        stmt.bindLong(1, entity.getSDID());
        stmt.bindLong(2, entity.getSDType());
        stmt.bindLong(3, entity.getBID());
        { String v = entity.getName(); if (v != null) stmt.bindString(4, v); }
        { String v = entity.getPic(); if (v != null) stmt.bindString(5, v); }
        { String v = entity.getDesc(); if (v != null) stmt.bindString(6, v); }
        { java.util.Date v = entity.getDate(); if (v != null) stmt.bindLong(7, v.getTime()); }
        stmt.bindLong(8, entity.getUnReadCnt());
        stmt.bindLong(9, entity.getSNO());
        stmt.bindLong(10, entity.getFollowST());
        stmt.bindLong(11, entity.getCmdType());
        { String v = entity.getCmd(); if (v != null) stmt.bindString(12, v); }
        { String v = entity.getTitleColor(); if (v != null) stmt.bindString(13, v); }
        { String v = entity.getBgColor(); if (v != null) stmt.bindString(14, v); }
        { String v = entity.getUrl(); if (v != null) stmt.bindString(15, v); }
        { java.util.Date v = entity.getCusDate(); if (v != null) stmt.bindLong(16, v.getTime()); }
        { String v = entity.getCusDesc(); if (v != null) stmt.bindString(17, v); }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppSD entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No NULL check is needed, because the NOT NULL key column always holds a value.
        return cursor.getLong(offset + 0);
    }

    @Override
    public AppSD readEntity(Cursor cursor, int offset) {
        AppSD entity = new AppSD();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppSD entity, int offset) {
        // Columns are read at offset plus ordinal. For example, with offset 2, SDID comes from
        // column 2 and CUS_DESC from column 18.
        entity.setSDID(cursor.getLong(offset + 0));
        entity.setSDType(cursor.getInt(offset + 1));
        entity.setBID(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // A NULL DATE stays null, and a stored 1000 becomes a Date one second after the epoch,
        // which reverses the getTime() call in bindValues.
        entity.setDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setUnReadCnt(cursor.getInt(offset + 7));
        entity.setSNO(cursor.getInt(offset + 8));
        entity.setFollowST(cursor.getInt(offset + 9));
        entity.setCmdType(cursor.getInt(offset + 10));
        entity.setCmd(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTitleColor(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBgColor(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // CUS_DATE follows the same millisecond conversion as DATE.
        entity.setCusDate(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setCusDesc(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppSD entity, long rowId) {
        // For this key, SQLite's rowid equals the bound SDID, so this writes the same value back.
        entity.setSDID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppSD entity) {
        // A null entity yields null. Otherwise the primitive SDID is boxed, so the result is never
        // null for a real entity.
        return entity != null ? entity.getSDID() : null;
    }

    @Override
    public boolean hasKey(AppSD entity) {
        // Always throws. The key is a primitive long, so it has no unset state to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
