/*
 * Holds one process-wide greenDAO DaoMaster and DaoSession for the database whose name
 * AppDataCache currently supplies, with the singleton created by a static holder class. connect()
 * reopens only when that name changed or nothing is open, closing the old handle first.
 * getDaoMaster and getDaoSession open on demand, so callers can use them without calling connect()
 * first.
 */
package ucux.mgr.db;

import android.text.TextUtils;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.query.QueryBuilder;

import ucux.entity.dao.DaoMaster;
import ucux.entity.dao.DaoSession;
import ucux.lib.LibApp;
import ucux.lib.config.AppConfig;
import ucux.mgr.cache.AppDataCache;

public class DBManager {
 
    private static final String TAG = "DBManager";

    private static class SingleHolder {
        private static DBManager instance = new DBManager();
    }

    private DaoMaster daoMaster;

    private DaoSession daoSession;

    private String DBName = "";

    private DBManager() {
    }

    public static DBManager instance() {
        return SingleHolder.instance;
    }

    /**
     * 清除Identity Scope，对应daosession中的clear()方法
     */
    public void clearIdentityScope() {
        try {
            // Before any session exists daoSession is null; the exception this raises is
            // swallowed, so the call does nothing.
            instance().daoSession.clear();
        } catch (Exception ex) {

        }
    }

    public void connect() {
        String envDbName = AppDataCache.instance().getDBName();
        if (TextUtils.isEmpty(envDbName))
            throw new IllegalArgumentException("参数错误，数据库名字不能为空");
        // Example: switching from name A to B closes A's database and opens B, while calling again
        // with A already open does nothing.
        if (!envDbName.equals(DBName) || daoMaster == null) {
            if (daoMaster != null) {
                daoMaster.getDatabase().close();
                daoMaster = null;
            }
            DBName = envDbName;
            connectDB();
        }
    }

    private void connectDB() {
        DaoMaster.OpenHelper helper = new DBOpenHelper(LibApp.instance(), DBName, null);
        //获取可写数据库
        daoMaster = new DaoMaster(helper.getWritableDatabase());
        //打印sql查询日志
        QueryBuilder.LOG_SQL = AppConfig.isDebuggable;
        //打印查询值日志
        QueryBuilder.LOG_VALUES = AppConfig.isDebuggable;
        //获取Dao对象管理者
        daoSession = daoMaster.newSession(IdentityScopeType.None);
    }

    public String getDBName() {
        return DBName;
    }

    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            // With no remembered name, connect() fetches one from AppDataCache and throws if that
            // is empty; otherwise the last name is reopened.
            if (TextUtils.isEmpty(DBName))
                connect();
            else {
                connectDB();
            }
        }
        return daoMaster;
    }


    public DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession(IdentityScopeType.None);
        }
        return daoSession;
    }
}
