/*
 * Loads and deletes stored PMSessionResult rows by their pmsid key, going through the DAO that
 * dao() takes from the shared database session on every call.
 */
package ucux.app.biz;

import ucux.entity.dao.PMSessionResultDao;
import ucux.entity.session.pm.PMSessionResult;
import ucux.mgr.db.DBManager;

/**
 * 群聊会话
 */
public class PMBiz {

    private static PMSessionResultDao dao() {
        return DBManager.instance().getDaoSession().getPMSessionResultDao();
    }

    public static PMSessionResult getPMSessionResultByPMSID(long pmsid) {
        return dao().load(pmsid);
    }

    public static void deletePMSession(long pmsid) {
        dao().deleteByKey(pmsid);
    }
}
