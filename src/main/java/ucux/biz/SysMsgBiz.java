package ucux.biz;

import ucux.mgr.db.DBManager;

/**
 * 系统消息本地数据
 */
public class SysMsgBiz {

    public static void deleteAllDB() {
        DBManager.instance().getDaoSession().getSysMsgDao().deleteAll();
    }
}
