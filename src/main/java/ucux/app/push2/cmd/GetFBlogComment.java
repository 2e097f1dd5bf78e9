/*
 * Batch command that fetches the blog-comment push messages, marks every one as Sending, saves
 * them in one transaction and then posts a blog-comment unread notification. Exceptions inside the
 * helper are caught and logged rather than propagated out of execute.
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

public class GetFBlogComment extends BatchCommand {

    @Override
    public void execute() throws Exception{
        excuteFBlogCommentPushMsgs();
    }

    private void excuteFBlogCommentPushMsgs() {
        try {
            List<BasePushMsg> msgs = BasePushMsgBiz.getFBlogCmmtBasePushMsgs();
            // Without messages there is nothing to save or notify, so it returns early.
            if (msgs == null || msgs.size() == 0) return;
            for (BasePushMsg msg : msgs) {
                msg.setState(SendState.Sending.getValue());
            }
            BasePushMsgDao dao = DBManager.instance().getDaoSession().getBasePushMsgDao();
            dao.updateInTx(msgs);
            UnreadManager.instance().postFBlogCommentNotify();
        } catch (Exception e) {
            Log.e("推送处理异常", e.getMessage());
        }
    }
}
