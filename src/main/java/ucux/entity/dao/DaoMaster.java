/*
 * The entry point for the app's greenDAO schema. It creates or drops every table through each
 * DAO's static methods, and it registers every DAO class so that sessions can build them. A
 * DaoMaster wraps one open Database, and newSession hands that database and the collected DAO
 * configs to a DaoSession. OpenHelper supplies the schema version and builds the full schema when
 * a database is first created.
 */
package ucux.entity.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** Master of DAO (schema version 14): knows all DAOs. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both AbstractDaoMaster and OpenHelper. Raising it makes the open helper treat
     * existing databases as older and run its upgrade path.
     */
    public static final int SCHEMA_VERSION = 14;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A table missing from this list is never created even if its DAO is registered below, so
        // the create, drop and register lists must stay in step.
        GroupsDao.createTable(db, ifNotExists);
        MemberDao.createTable(db, ifNotExists);
        GroupPermissionDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        UserAddrBookMatchModelDao.createTable(db, ifNotExists);
        UserBookDao.createTable(db, ifNotExists);
        SubAppDao.createTable(db, ifNotExists);
        ExtPluginDao.createTable(db, ifNotExists);
        FuncControlDao.createTable(db, ifNotExists);
        PlugScenseDao.createTable(db, ifNotExists);
        BasePushMsgDao.createTable(db, ifNotExists);
        AlbumImageItemDao.createTable(db, ifNotExists);
        FileEntityDao.createTable(db, ifNotExists);
        DownFileDao.createTable(db, ifNotExists);
        DownFileBlockDao.createTable(db, ifNotExists);
        AppSDDao.createTable(db, ifNotExists);
        InfoDao.createTable(db, ifNotExists);
        RoomDao.createTable(db, ifNotExists);
        SysMsgDao.createTable(db, ifNotExists);
        PMSessionResultDao.createTable(db, ifNotExists);
        DraftBoxDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist throws, which stops the
        // remaining drops.
        GroupsDao.dropTable(db, ifExists);
        MemberDao.dropTable(db, ifExists);
        GroupPermissionDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        UserAddrBookMatchModelDao.dropTable(db, ifExists);
        UserBookDao.dropTable(db, ifExists);
        SubAppDao.dropTable(db, ifExists);
        ExtPluginDao.dropTable(db, ifExists);
        FuncControlDao.dropTable(db, ifExists);
        PlugScenseDao.dropTable(db, ifExists);
        BasePushMsgDao.dropTable(db, ifExists);
        AlbumImageItemDao.dropTable(db, ifExists);
        FileEntityDao.dropTable(db, ifExists);
        DownFileDao.dropTable(db, ifExists);
        DownFileBlockDao.dropTable(db, ifExists);
        AppSDDao.dropTable(db, ifExists);
        InfoDao.dropTable(db, ifExists);
        RoomDao.dropTable(db, ifExists);
        SysMsgDao.dropTable(db, ifExists);
        PMSessionResultDao.dropTable(db, ifExists);
        DraftBoxDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase adapter.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass call adds that DAO's config to daoConfigMap, which newSession
        // later passes on. A DAO not registered here is not available in sessions.
        super(db, SCHEMA_VERSION);
        registerDaoClass(GroupsDao.class);
        registerDaoClass(MemberDao.class);
        registerDaoClass(GroupPermissionDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(UserAddrBookMatchModelDao.class);
        registerDaoClass(UserBookDao.class);
        registerDaoClass(SubAppDao.class);
        registerDaoClass(ExtPluginDao.class);
        registerDaoClass(FuncControlDao.class);
        registerDaoClass(PlugScenseDao.class);
        registerDaoClass(BasePushMsgDao.class);
        registerDaoClass(AlbumImageItemDao.class);
        registerDaoClass(FileEntityDao.class);
        registerDaoClass(DownFileDao.class);
        registerDaoClass(DownFileBlockDao.class);
        registerDaoClass(AppSDDao.class);
        registerDaoClass(InfoDao.class);
        registerDaoClass(RoomDao.class);
        registerDaoClass(SysMsgDao.class);
        registerDaoClass(PMSessionResultDao.class);
        registerDaoClass(DraftBoxDao.class);
    }

    public DaoSession newSession() {
        // Uses the Session identity scope, so within one session, loading the same key returns the
        // same cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example None to skip caching loaded
        // entities.
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}; upgrades are left to subclasses. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            // The helper's version is SCHEMA_VERSION, so it always matches the DaoMaster's.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false for ifNotExists because onCreate runs only for a newly created
            // database, where no table exists yet.
            createAllTables(db, false);
        }
    }
}
