package ucux.mgr.db;

import android.database.Cursor;

import org.greenrobot.greendao.database.Database;

import ucux.entity.dao.AlbumImageItemDao;
import ucux.entity.dao.AppSDDao;
import ucux.entity.dao.DownFileBlockDao;
import ucux.entity.dao.DownFileDao;
import ucux.entity.dao.ExtPluginDao;
import ucux.entity.dao.FileEntityDao;
import ucux.entity.dao.FuncControlDao;
import ucux.entity.dao.GroupPermissionDao;
import ucux.entity.dao.GroupsDao;
import ucux.entity.dao.InfoDao;
import ucux.entity.dao.MemberDao;
import ucux.entity.dao.PMSessionResultDao;
import ucux.entity.dao.PlugScenseDao;
import ucux.entity.dao.RoomDao;
import ucux.entity.dao.SysMsgDao;
import ucux.entity.dao.UserAddrBookMatchModelDao;
import ucux.entity.dao.UserBookDao;
import ucux.entity.dao.UserDao;

public class DBUpdater {

    public static void onUpdate(Database db, int oldVersion, int newVersion) {
        // deliberate fall-through: each step upgrades one version further
        switch (oldVersion){
            // Example: oldVersion 11 enters at case 11 and runs version11To12, version12To13 and
            // version13To14; an oldVersion outside 1 to 13 matches no case and changes nothing.
            case 1:
                version1To2(db, oldVersion, newVersion);
            case 2:
                version2To3(db, oldVersion, newVersion);
            case 3:
                version3To4(db, oldVersion, newVersion);
            case 4:
                version4To5(db, oldVersion, newVersion);
            case 5:
                version5To6(db, oldVersion, newVersion);
            case 6:
                version6To7(db, oldVersion, newVersion);
            case 7:
                version7To8(db, oldVersion, newVersion);
            case 8:
                version8To9(db, oldVersion, newVersion);
            case 9:
                version9To10(db, oldVersion, newVersion);
            case 10:
                version10To11(db, oldVersion, newVersion);
            case 11:
                version11To12(db, oldVersion, newVersion);
            case 12:
                version12To13(db, oldVersion, newVersion);
            case 13:
                // A later version needs a new case after this one, also without break, so older
                // databases still pass through every step.
                version13To14(db, oldVersion, newVersion);
        }
    }

    private static void version13To14(Database db, int oldVersion, int newVersion) {
        // SQLite rejects adding a NOT NULL column without a non-null default, so the NOT NULL
        // integer columns carry DEFAULT 0, which also fills existing rows.
        addColumn(db, "SYS_MSG", SysMsgDao.Properties.Type.columnName, "INTEGER NOT NULL DEFAULT 0");
        addColumn(db, "SYS_MSG", SysMsgDao.Properties.Cont.columnName, "TEXT");
        addColumn(db, "USER", UserDao.Properties.Email.columnName, "TEXT");
    }

    private static void version12To13(Database db, int oldVersion, int newVersion) {
        // OtherGIDs is also added by version11To12; for databases that went through that step the
        // existence check makes this line a no-op.
        addColumn(db, "GROUP_PERMISSION", GroupPermissionDao.Properties.OtherGIDs.columnName, "TEXT");
        addColumn(db, "GROUP_PERMISSION", GroupPermissionDao.Properties.IsHide.columnName, "INTEGER NOT NULL DEFAULT 0");
    }

    private static void version11To12(Database db, int oldVersion, int newVersion) {
        addColumn(db, "PLUG_SCENSE", PlugScenseDao.Properties.Props.columnName, "TEXT");
        addColumn(db, "GROUP_PERMISSION", GroupPermissionDao.Properties.OtherGIDs.columnName, "TEXT");
    }

    private static void version10To11(Database db, int oldVersion, int newVersion) {
        // Dropping with ifExists true and then creating without IF NOT EXISTS rebuilds the table
        // with the current schema and discards its stored rows.
        PlugScenseDao.dropTable(db, true);
        PlugScenseDao.createTable(db, false);
        addColumn(db, "INFO", InfoDao.Properties.BGuid.columnName, "TEXT");
        addColumn(db, "PMSESSION_RESULT", PMSessionResultDao.Properties.ScenceID.columnName, "TEXT");
    }

    private static void version9To10(Database db, int oldVersion, int newVersion) {
        ExtPluginDao.dropTable(db, true);
        ExtPluginDao.createTable(db, false);
    }

    private static void version8To9(Database db, int oldVersion, int newVersion) {
        // Passing true adds IF NOT EXISTS, so a table that is already present is left as it is.
        SysMsgDao.createTable(db, true);
        FuncControlDao.createTable(db, true);
        // These two tables are rebuilt empty rather than altered, so their earlier rows are lost.
        UserAddrBookMatchModelDao.dropTable(db, true);
        UserAddrBookMatchModelDao.createTable(db, true);
        UserBookDao.dropTable(db, true);
        UserBookDao.createTable(db, true);
    }

    private static void version7To8(Database db, int oldVersion, int newVersion) {
        RoomDao.dropTable(db, true);
        RoomDao.createTable(db, true);
    }

    private static void version6To7(Database db, int oldVersion, int newVersion) {
        FileEntityDao.createTable(db, true);
        DownFileBlockDao.createTable(db, true);
        DownFileDao.createTable(db, true);
    }

    private static void version5To6(Database db, int oldVersion, int newVersion) {
        addColumn(db, "Members", MemberDao.Properties.MParent.columnName, "INTEGER NOT NULL DEFAULT 0");
        AlbumImageItemDao.createTable(db, true);
    }

    private static void version4To5(Database db, int oldVersion, int newVersion) {
        addColumn(db, "APP_SD", AppSDDao.Properties.TitleColor.columnName, "TEXT");
        addColumn(db, "APP_SD", AppSDDao.Properties.BgColor.columnName, "TEXT");
        addColumn(db, "APP_SD", AppSDDao.Properties.CmdType.columnName, "INTEGER NOT NULL DEFAULT 0");
        addColumn(db, "APP_SD", AppSDDao.Properties.Url.columnName, "TEXT");
        addColumn(db, "APP_SD", AppSDDao.Properties.CusDate.columnName, "INTEGER");
        addColumn(db, "APP_SD", AppSDDao.Properties.CusDesc.columnName, "TEXT");
    }

    private static void version3To4(Database db, int oldVersion, int newVersion) {
        addColumn(db, "GROUPS", GroupsDao.Properties.SendStudentInfo.columnName, "INTEGER NOT NULL DEFAULT 0");
        addColumn(db, "PMSESSION_RESULT", PMSessionResultDao.Properties.GExtType.columnName, "INTEGER NOT NULL DEFAULT 0");
    }

    private static void version2To3(Database db, int oldVersion, int newVersion) {
        addColumn(db, "INFO", InfoDao.Properties.SendSms.columnName, "INTEGER NOT NULL DEFAULT 0");
    }

    private static void version1To2(Database db, int oldVersion, int newVersion) {
        addColumn(db, "ROOM", RoomDao.Properties.NewTopicDesc.columnName, "INTEGER");
        addColumn(db, "ROOM", RoomDao.Properties.NewTopicDate.columnName, "INTEGER");
    }

    private static void addColumn(Database db, String tableName, String columnName, String columnType) {
        if (!isColumnExist(db, tableName, columnName)) {
            // Example: table INFO, column c and type TEXT give "ALTER TABLE INFO ADD c TEXT;". The
            // names are formatted into the text because SQLite cannot bind identifiers as
            // parameters.
            String sql = String.format("ALTER TABLE %s ADD %s %s;",
                    tableName, columnName, columnType);
            db.execSQL(sql);
        }
    }


    /**
     * Looks for a column named key in the table's columns. Returns false for a null table name or
     * any query error, and in that case addColumn tries the ALTER.
     */
    private static boolean isColumnExist(Database db, String tableName, String key) {
        boolean result = false;
        // A null key is not checked here; key.trim() below then throws, and the catch turns that
        // into false.
        if (tableName == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            String sql = "select count(1) as c from pragma_table_info(?) where name = ? collate nocase";
            cursor = db.rawQuery(sql, new String[]{tableName.trim(), key.trim()});
            // A single count row comes back; a value above 0 means the table exists and has the
            // column.
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // Closing in finally releases the cursor even when the query throws.
                cursor.close();
            }
        }
        return result;
    }
}
