/*
 * Looks up one User by uid in the local database session, on the caller's thread.
 */
package ucux.biz;

import ucux.entity.relation.user.User;
import ucux.mgr.db.DBManager;

/**
 * 用户本地数据
 */
public class UserBiz {

    /**
     * 本地库中的用户，没有时为null
     */
    public static User getUserDB(long uid) {
        return DBManager.instance().getDaoSession().getUserDao().load(uid);
    }
}
