/*
 * Batch command for new-friend push messages. It fetches them, marks every one Sending, saves them
 * in a single transaction and posts a new-friend unread notification. Exceptions are logged, not
 * rethrown.
 */
package ucux.app.push2.cmd;

import android.util.Log;

import java.util.List;

import ucux.app.biz.BasePushMsgBiz;
import ucux.app.managers.UnreadManager;
import ucux.app.push2.BatchCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.dao.BasePushMsgDao;
import ucux.enums.SendState;
import ucux.mgr.db.DBManager;

/**
 * 新朋友 Push
 * */
public class NewFriendNotify extends BatchCommand {
    @Override
    public void execute() throws Exception{
        excuteNewFriendNotifyPushMsgs();
    }

    private void excuteNewFriendNotifyPushMsgs(){
        try {
            List<BasePushMsg> msgs = BasePushMsgBiz.getNewFriendNotifyPushMsgs();
            if (msgs == null || msgs.size() == 0) return;

            for (BasePushMsg msg : msgs) {
                msg.setState(SendState.Sending.getValue());
            }
            BasePushMsgDao dao = DBManager.instance().getDaoSession().getBasePushMsgDao();
            dao.updateInTx(msgs);
            // The notification is posted only after the state update succeeds, so a failure in
            // updateInTx skips it.
            UnreadManager.instance().postNewFriendNotify();
        } catch (Exception e) {
            Log.e("推送处理异常", e.getMessage());
        }
    }
}
