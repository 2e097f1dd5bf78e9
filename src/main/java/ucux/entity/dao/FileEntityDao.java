/*
 * Persists FileEntity metadata in FILE_ENTITY, keyed by a primitive fid. The fields are name,
 * size, extension, hash, local and remote URLs, uploader id and name, upload date and an update
 * timestamp. bindValues writes eleven statement slots and readEntity reads eleven cursor columns,
 * both in the order createTable declares. A column added to one of the three must be added at the
 * same index to all of them. The caller-provided fid is always bound, so the row number equals it.
 * hasKey always throws, which leaves insert, update and insertOrReplace as the ways to write.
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

import ucux.entity.common.fileshare.FileEntity;

public class FileEntityDao extends AbstractDao<FileEntity, Long> {

    public static final String TABLENAME = "FILE_ENTITY";

    public static class Properties {
        /**
         * Property names here are lower camel case and are what queries refer to; the column names
         * are upper snake case.
         */
        public final static Property Fid = new Property(0, long.class, "fid", true, "FID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Size = new Property(2, long.class, "size", false, "SIZE");
        public final static Property Extension = new Property(3, String.class, "extension", false, "EXTENSION");
        public final static Property HashCode = new Property(4, String.class, "hashCode", false, "HASH_CODE");
        public final static Property LocalUrl = new Property(5, String.class, "localUrl", false, "LOCAL_URL");
        public final static Property RemoteUrl = new Property(6, String.class, "remoteUrl", false, "REMOTE_URL");
        public final static Property UploadUid = new Property(7, long.class, "uploadUid", false, "UPLOAD_UID");
        public final static Property UploadUname = new Property(8, String.class, "uploadUname", false, "UPLOAD_UNAME");
        /**
         * uploadDate is a String stored as TEXT, so SQLite sorts and compares it as text rather
         * than as a time. UPDATE_TIMESTAMP is the numeric time-like field.
         */
        public final static Property UploadDate = new Property(9, String.class, "uploadDate", false, "UPLOAD_DATE");
        public final static Property UpdateTimestamp = new Property(10, long.class, "updateTimestamp", false, "UPDATE_TIMESTAMP");
    }

    public FileEntityDao(DaoConfig config) { super(config); }

    public FileEntityDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_ENTITY\" (" +
                "\"FID\" INTEGER PRIMARY KEY NOT NULL, " +
                "\"NAME\" TEXT, " +
                "\"SIZE\" INTEGER NOT NULL, " +
                "\"EXTENSION\" TEXT, " +
                "\"HASH_CODE\" TEXT, " +
                "\"LOCAL_URL\" TEXT, " +
                "\"REMOTE_URL\" TEXT, " +
                "\"UPLOAD_UID\" INTEGER NOT NULL, " +
                "\"UPLOAD_UNAME\" TEXT, " +
                "\"UPLOAD_DATE\" TEXT, " +
                "\"UPDATE_TIMESTAMP\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileEntity entity) {
        // Resets every slot, so each String field that is null ends up NULL rather than carrying a
        // value from the previous entity.
        stmt.clearBindings();
        // The primitive fields fid, size, uploadUid and updateTimestamp are bound unconditionally
        // at slots 1, 3, 8 and 11. The seven String fields are bound only when non-null.
        stmt.bindLong(1, entity.getFid());
        { String v = entity.getName(); if (v != null) stmt.bindString(2, v); }
        stmt.bindLong(3, entity.getSize());
        { String v = entity.getExtension(); if (v != null) stmt.bindString(4, v); }
        { String v = entity.getHashCode(); if (v != null) stmt.bindString(5, v); }
        { String v = entity.getLocalUrl(); if (v != null) stmt.bindString(6, v); }
        { String v = entity.getRemoteUrl(); if (v != null) stmt.bindString(7, v); }
        stmt.bindLong(8, entity.getUploadUid());
        { String v = entity.getUploadUname(); if (v != null) stmt.bindString(9, v); }
        { String v = entity.getUploadDate(); if (v != null) stmt.bindString(10, v); }
        stmt.bindLong(11, entity.getUpdateTimestamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // There is no null check; FID is NOT NULL and always holds the bound number.
        return cursor.getLong(offset + 0);
    }

    @Override
    public FileEntity readEntity(Cursor cursor, int offset) {
        FileEntity entity = new FileEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FileEntity entity, int offset) {
        // Cursor positions run from offset+0 to offset+10 in column order. With offset 0, the
        // remote URL is column 6 and the update timestamp is column 10.
        entity.setFid(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSize(cursor.getLong(offset + 2));
        entity.setExtension(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHashCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocalUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemoteUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUploadUid(cursor.getLong(offset + 7));
        entity.setUploadUname(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUploadDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateTimestamp(cursor.getLong(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(FileEntity entity, long rowId) {
        // Because fid is bound on insert, rowId equals it, so fid 42 stays 42.
        entity.setFid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FileEntity entity) {
        return entity != null ? entity.getFid() : null;
    }

    @Override
    public boolean hasKey(FileEntity entity) {
        // Always throws, so base-class paths that ask hasKey, such as save(), cannot be used for
        // FileEntity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write the key back into FileEntity objects after
        // insert.
        return true;
    }
}
