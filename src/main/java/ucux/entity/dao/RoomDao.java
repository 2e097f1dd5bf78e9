/*
 * Maps Room objects to the ROOM table: bindValues turns an entity into insert or update
 * parameters, readEntity rebuilds one from a cursor row, and updateKeyAfterInsert copies the
 * SQLite row id back after an insert. ROOM_ID, GID and IS_FOLLOWED are primitives and always
 * written; the five text columns and NEW_TOPIC_DATE are nullable and left unbound when null.
 * Column order is shared by Properties, the CREATE TABLE text, the bind indexes (ordinal + 1) and
 * the cursor reads (offset + ordinal), so they must change together.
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

import ucux.entity.session.blog.Room;

public class RoomDao extends AbstractDao<Room, Long> {

    public static final String TABLENAME = "ROOM";

    public static class Properties {
        public final static Property RoomID = new Property(0, long.class, "RoomID", true, "ROOM_ID");
        public final static Property GID = new Property(1, long.class, "GID", false, "GID");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
        public final static Property Desc = new Property(3, String.class, "Desc", false, "DESC");
        public final static Property Pic = new Property(4, String.class, "Pic", false, "PIC");
        public final static Property No = new Property(5, String.class, "No", false, "NO");
        /**
         * A boolean property, kept in an INTEGER NOT NULL column rather than a nullable one.
         */
        public final static Property IsFollowed = new Property(6, boolean.class, "IsFollowed", false, "IS_FOLLOWED");
        public final static Property NewTopicDesc = new Property(7, String.class, "NewTopicDesc", false, "NEW_TOPIC_DESC");
        public final static Property NewTopicDate = new Property(8, java.util.Date.class, "NewTopicDate", false, "NEW_TOPIC_DATE");
    }

    public RoomDao(DaoConfig config) { super(config); }

    public RoomDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Identifiers are double-quoted so that column names such as DESC, an SQL keyword, are
        // accepted; NEW_TOPIC_DATE holds epoch milliseconds and IS_FOLLOWED holds 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"ROOM\" (" +
                "\"ROOM_ID\" INTEGER PRIMARY KEY NOT NULL, " +
                "\"GID\" INTEGER NOT NULL, " +
                "\"NAME\" TEXT, " +
                "\"DESC\" TEXT, " +
                "\"PIC\" TEXT, " +
                "\"NO\" TEXT, " +
                "\"IS_FOLLOWED\" INTEGER NOT NULL, " +
                "\"NEW_TOPIC_DESC\" TEXT, " +
                "\"NEW_TOPIC_DATE\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROOM\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Room entity) {
        // Reset every binding so a null field becomes NULL instead of keeping the value bound for
        // the previous entity on a reused statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getRoomID());
        stmt.bindLong(2, entity.getGID());
        { String v = entity.getName(); if (v != null) stmt.bindString(3, v); }
        { String v = entity.getDesc(); if (v != null) stmt.bindString(4, v); }
        { String v = entity.getPic(); if (v != null) stmt.bindString(5, v); }
        { String v = entity.getNo(); if (v != null) stmt.bindString(6, v); }
        // The flag is written as 1 or 0, since the column is an INTEGER and cannot hold a Java
        // boolean.
        stmt.bindLong(7, entity.getIsFollowed() ? 1L : 0L);
        { String v = entity.getNewTopicDesc(); if (v != null) stmt.bindString(8, v); }
        { java.util.Date v = entity.getNewTopicDate(); if (v != null) stmt.bindLong(9, v.getTime()); }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Room entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public Room readEntity(Cursor cursor, int offset) {
        Room entity = new Room();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Room entity, int offset) {
        // ROOM_ID and GID sit in NOT NULL columns, so they are read directly with no isNull check.
        entity.setRoomID(cursor.getLong(offset + 0));
        entity.setGID(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Reads the stored flag back; any non-zero value, not only 1, becomes true.
        entity.setIsFollowed(cursor.getShort(offset + 6) != 0);
        entity.setNewTopicDesc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // NEW_TOPIC_DATE round-trips as milliseconds: a Date whose getTime() is 1000 is bound as
        // 1000 at index 9 and read back as new Date(1000) from offset + 8; a NULL column yields a
        // null Date.
        entity.setNewTopicDate(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
    }

    @Override
    protected final Long updateKeyAfterInsert(Room entity, long rowId) {
        // ROOM_ID is an INTEGER PRIMARY KEY and so the rowid itself, which makes rowId the
        // entity's key.
        entity.setRoomID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Room entity) {
        return entity != null ? entity.getRoomID() : null;
    }

    @Override
    public boolean hasKey(Room entity) {
        // Always throws, as a primitive RoomID always holds some value.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
