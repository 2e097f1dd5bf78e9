/*
 * Keeps pushed messages in a local table and hands out those still to be processed. savePulledMsgs
 * stores new messages as Pending with no errors. getExecuteMsgs selects Pending or Fail rows with
 * fewer than five errors, in PID order. getMaxPID gives the highest stored PID, or 0 when the
 * table is empty.
 */
package ucux.app.biz;

import java.util.List;

import ucux.entity.common.BasePushMsg;
import ucux.entity.dao.BasePushMsgDao;
import ucux.enums.PushCmd;
import ucux.enums.SendState;
import ucux.mgr.db.DBManager;

/**
 * 本地推送消息队列
 */
public class BasePushMsgBiz {

    public static List<BasePushMsg> getFBlogCmmtBasePushMsgs() {
        return getExecuteMsgs(PushCmd.GetFBlogComment);
    }

    public static List<BasePushMsg> getNewFriendNotifyPushMsgs() {
        return getExecuteMsgs(PushCmd.NewFriendNotify);
    }

    public static List<BasePushMsg> getFBlogMainTopicPushMsgs() {
        return getExecuteMsgs(PushCmd.GetRoomMainTopic);
    }

    /**
     * 待执行（待处理或失败且错误少于5次）的消息，cmd 为空时取全部，按 PID 升序
     */
    public static List<BasePushMsg> getExecuteMsgs(PushCmd cmd) {
        BasePushMsgDao dao = dao();
        // The ErrCount and optional Cmd conditions are ANDed, and whereOr adds one more ANDed
        // group: ErrCount < 5 [and Cmd] and (State Fail or State Pending). A message that reaches
        // ErrCount 5 is no longer returned.
        return (cmd == null ? dao.queryBuilder().where(BasePushMsgDao.Properties.ErrCount.lt(5))
                : dao.queryBuilder().where(BasePushMsgDao.Properties.ErrCount.lt(5), BasePushMsgDao.Properties.Cmd.eq(cmd.getValue())))
                .whereOr(BasePushMsgDao.Properties.State.eq(SendState.Fail.getValue()),
                        BasePushMsgDao.Properties.State.eq(SendState.Pending.getValue()))
                .orderAsc(BasePushMsgDao.Properties.PID).list();
    }

    /**
     * 已处理未读（Sending）的某类消息
     */
    public static List<BasePushMsg> getUnreadMsgs(PushCmd cmd) {
        // cmd must not be null here, unlike in getExecuteMsgs.
        return dao().queryBuilder().where(BasePushMsgDao.Properties.Cmd.eq(cmd.getValue()),
                BasePushMsgDao.Properties.State.eq(SendState.Sending.getValue())).list();
    }

    public static long getMaxPID() {
        List<BasePushMsg> list = dao().queryBuilder().orderDesc(BasePushMsgDao.Properties.PID).limit(1).list();
        // An empty table or a null PID yields 0.
        return list.isEmpty() || list.get(0).getPID() == null ? 0 : list.get(0).getPID();
    }

    /**
     * 新拉取的消息入库，已有的 PID 不覆盖（保留本地处理状态）
     */
    public static void savePulledMsgs(List<BasePushMsg> msgs) {
        BasePushMsgDao dao = dao();
        for (BasePushMsg msg : msgs) {
            // A message whose PID is already stored is skipped, so its local state and error count
            // survive a repeated pull. A null PID is always inserted.
            if (msg.getPID() != null && dao.load(msg.getPID()) != null) continue;
            // New rows always start Pending with zero errors, whatever state the server sent.
            msg.setState(SendState.Pending.getValue());
            msg.setErrCount(0);
            dao.insert(msg);
        }
    }

    private static BasePushMsgDao dao() {
        return DBManager.instance().getDaoSession().getBasePushMsgDao();
    }
}
