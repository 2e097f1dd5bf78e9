/*
 * Maps DownFileBlock objects to rows of DOWN_FILE_BLOCK, each holding a URL, a start and end
 * position and a downloaded size, keyed by a nullable Long ID. createTable and dropTable manage
 * the schema. bindValues writes an entity into a statement in column order, and readEntity reads
 * it back from a cursor in the same order, so both must change together with the CREATE statement.
 * A null ID lets SQLite choose the row number on insert, and updateKeyAfterInsert then stores that
 * number back into the object.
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

import ucux.entity.common.fileshare.DownFileBlock;

public class DownFileBlockDao extends AbstractDao<DownFileBlock, Long> {

    public static final String TABLENAME = "DOWN_FILE_BLOCK";

    public static class Properties {
        /**
         * The first argument is the column ordinal, which must match the CREATE order and the bind
         * and read positions; true marks ID as the primary key. Queries are built from these
         * constants.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "ID");
        public final static Property Url = new Property(1, String.class, "Url", false, "URL");
        public final static Property StartPos = new Property(2, long.class, "StartPos", false, "START_POS");
        public final static Property EndPos = new Property(3, long.class, "EndPos", false, "END_POS");
        public final static Property DownSize = new Property(4, long.class, "DownSize", false, "DOWN_SIZE");
    }

    public DownFileBlockDao(DaoConfig config) { super(config); }

    public DownFileBlockDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of making execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_FILE_BLOCK\" (" +
                "\"ID\" INTEGER PRIMARY KEY, " +
                "\"URL\" TEXT, " +
                "\"START_POS\" INTEGER NOT NULL, " +
                "\"END_POS\" INTEGER NOT NULL, " +
                "\"DOWN_SIZE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_FILE_BLOCK\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownFileBlock entity) {
        // Clearing first means a null ID or URL leaves its slot NULL, rather than keeping the
        // value bound for the previous entity on a reused statement.
        stmt.clearBindings();
        { Long v = entity.getID(); if (v != null) stmt.bindLong(1, v); }
        { String v = entity.getUrl(); if (v != null) stmt.bindString(2, v); }
        // The primitive positions and size are always bound, so they are never NULL, matching the
        // NOT NULL columns.
        stmt.bindLong(3, entity.getStartPos());
        stmt.bindLong(4, entity.getEndPos());
        stmt.bindLong(5, entity.getDownSize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownFileBlock entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row. For example, it is 0 for a plain
        // query, or 5 if another entity's five columns come first in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownFileBlock readEntity(Cursor cursor, int offset) {
        DownFileBlock entity = new DownFileBlock();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownFileBlock entity, int offset) {
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartPos(cursor.getLong(offset + 2));
        entity.setEndPos(cursor.getLong(offset + 3));
        entity.setDownSize(cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownFileBlock entity, long rowId) {
        // rowId comes from SQLite. With a null ID, an INTEGER PRIMARY KEY gets a new value,
        // usually the largest existing ID plus one, so after ID 7 the block gets 8.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownFileBlock entity) {
        return entity != null ? entity.getID() : null;
    }

    @Override
    public boolean hasKey(DownFileBlock entity) {
        // A null ID means the block has not been inserted yet.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
