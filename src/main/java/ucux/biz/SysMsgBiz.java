/*
 * Stores system messages locally and mirrors them into one session row with the fixed id SDID,
 * created when missing. getSysMsgsSync raises the session's unread count and setRead clears it.
 * Both then ask UnreadManager to refresh.
 */
package ucux.biz;

import java.util.List;

import ucux.app.biz.SessionBiz;
import ucux.app.managers.UnreadManager;
import ucux.entity.base.SysMsg;
import ucux.entity.session.sd.AppSD;
import ucux.enums.SDType;
import ucux.frame.api.BaseApi;
import ucux.mgr.db.DBManager;

/**
 * 系统消息本地数据；首页以本地会话(SDID 99)显示
 */
public class SysMsgBiz {
    private static final long SDID = 99L;

    public static void deleteAllDB() {
        DBManager.instance().getDaoSession().getSysMsgDao().deleteAll();
    }

    /**
     * 拉取服务端的系统消息存入本地，再删除服务端已取的消息；更新系统消息会话及未读数
     */
    public static void getSysMsgsSync() {
        // Blocks the calling thread until the request completes. An error is thrown, and an empty
        // stream gives null.
        List<SysMsg> msgs = BaseApi.getSysMsgSysAsync().toBlocking().singleOrDefault(null);
        if (msgs == null || msgs.isEmpty()) return;
        DBManager.instance().getDaoSession().getSysMsgDao().insertOrReplaceInTx(msgs);
        // Picks the highest MsgID, e.g. IDs 5, 9, 7 give 9. Its Cont and Date become the session
        // preview.
        SysMsg last = msgs.get(0);
        for (SysMsg msg : msgs) {
            if (msg.getMsgID() > last.getMsgID()) last = msg;
        }
        // Messages are saved before this delete. If it throws, the local rows stay but the session
        // and unread count are not updated.
        BaseApi.delSysMsgAsync(last.getMsgID()).toBlocking().singleOrDefault(null);
        AppSD sd = getSession();
        if (sd == null) {
            sd = new AppSD();
            sd.setSDID(SDID);
            sd.setSDType(SDType.Local.getValue());
            sd.setName("系统消息");
        }
        sd.setDesc(last.getCont());
        sd.setDate(last.getDate());
        sd.setUnReadCnt(sd.getUnReadCnt() + msgs.size());
        SessionBiz.insertOrReplaceSD(sd);
        UnreadManager.instance().postUpdateAllAppSD();
    }

    /** 已读：清除系统消息会话的未读数 */
    public static void setRead() {
        AppSD sd = getSession();
        if (sd != null && sd.getUnReadCnt() > 0) {
            sd.setUnReadCnt(0);
            SessionBiz.updateSD(sd);
            UnreadManager.instance().postUpdateAllAppSD();
        }
    }

    private static AppSD getSession() {
        return DBManager.instance().getDaoSession().getAppSDDao().load(SDID);
    }
}
