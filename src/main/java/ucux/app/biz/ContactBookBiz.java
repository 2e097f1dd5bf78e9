/*
 * Empties both the stored phone contact book table and its match result table in full.
 */
package ucux.app.biz;

import ucux.entity.dao.DaoSession;
import ucux.mgr.db.DBManager;

/**
 * 手机通讯录的本地记录
 */
public class ContactBookBiz {

    /**
     * 清除本地通讯录及其匹配结果
     */
    public static void clearUserBooks() {
        DaoSession session = DBManager.instance().getDaoSession();
        session.getUserBookDao().deleteAll();
        session.getUserAddrBookMatchModelDao().deleteAll();
    }
}
