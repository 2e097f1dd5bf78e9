/*
 * Saves sessions through SDBiz's DAO and turns pulled notification (Info) pushes into home session
 * updates. For each info the group's Info session is loaded or newly built with a fresh SDID, gets
 * the info's text, the current time and one more unread, and is written back; one unread refresh
 * is posted after the batch. New SDIDs are the highest stored SDID plus one, never below MIN_SDID.
 */
package ucux.app.biz;

import java.util.Date;
import java.util.List;

import ucux.app.managers.UnreadManager;
import ucux.entity.dao.AppSDDao;
import ucux.entity.relation.contact.Groups;
import ucux.entity.session.sd.AppSD;
import ucux.entity.session.sd.Info;
import ucux.enums.SDType;
import ucux.mgr.db.DBManager;

/**
 * 会话的保存与按推送更新
 */
public class SessionBiz {
    /** 新建会话的 SDID 从此开始，之下留给本地会话（99 系统消息、100 新朋友、200 群通知） */
    private static final long MIN_SDID = 1000;

    private static final SessionBiz sInstance = new SessionBiz();

    public static SessionBiz instance() {
        return sInstance;
    }

    public static void updateSD(AppSD sd) {
        SDBiz.dao().update(sd);
    }

    public static void insertSD(AppSD sd) {
        // Delegates to insert-or-replace, so inserting an SD whose SDID already exists overwrites
        // that row instead of failing.
        insertOrReplaceSD(sd);
    }

    public static void insertOrReplaceSD(AppSD sd) {
        SDBiz.dao().insertOrReplace(sd);
    }

    /**
     * 推送拉取到的通知：保存通知，更新（或新建）所在群组的通知会话并累加未读
     */
    public void updateSessionByInfoPush(List<Info> infos) {
        if (infos == null || infos.isEmpty()) return;
        // All infos are stored in one transaction before any session is touched.
        DBManager.instance().getDaoSession().getInfoDao().insertOrReplaceInTx(infos);
        for (Info info : infos) {
            // Looked up per info, so several infos for one group in a batch update the same
            // session and add one unread each.
            AppSD sd = SDBiz.getAppSDByGid(info.getGID());
            if (sd == null) {
                sd = new AppSD();
                sd.setSDID(nextSDID());
                sd.setSDType(SDType.Info.getValue());
                sd.setBID(info.getGID());
                Groups groups = GroupBiz.getGroups(info.getGID());
                // A group not found locally leaves the name empty rather than failing.
                sd.setName(groups == null ? "" : groups.getName());
            }
            sd.setDesc(info.getDesc());
            sd.setDate(new Date());
            sd.setUnReadCnt(sd.getUnReadCnt() + 1);
            insertOrReplaceSD(sd);
        }
        UnreadManager.instance().postUpdateAllAppSD();
    }

    private static long nextSDID() {
        List<AppSD> last = SDBiz.dao().queryBuilder().orderDesc(AppSDDao.Properties.SDID).limit(1).list();
        // Highest SDID 1005 gives 1006; highest 200 gives 1000, so new sessions never land in the
        // reserved range; an empty table also gives 1000.
        return last.isEmpty() ? MIN_SDID : Math.max(MIN_SDID, last.get(0).getSDID() + 1);
    }
}
