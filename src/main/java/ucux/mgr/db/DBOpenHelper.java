/*
 * greenDAO open helper for the app database: it keeps DaoMaster's table creation for new databases
 * and passes every version upgrade, with both the old and the new version number, to
 * DBUpdater.onUpdate.
 */
package ucux.mgr.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.database.Database;

import ucux.entity.dao.DaoMaster;

/**
 * 新库由 DaoMaster 建表；旧库按版本逐级交给 DBUpdater 升级。
 */
public class DBOpenHelper extends DaoMaster.OpenHelper {

    public DBOpenHelper(Context context, String name, CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DBUpdater.onUpdate(db, oldVersion, newVersion);
    }
}
