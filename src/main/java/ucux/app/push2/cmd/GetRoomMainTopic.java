/*
 * Batch command that applies new-topic push messages to followed rooms. Each message is marked
 * Sending, its body is parsed for a room ID, and the room's new-topic description and date are
 * saved. Messages for missing or unfollowed rooms are marked Success instead. All messages are
 * then saved in one transaction, a main-topic notification is posted, and outer exceptions are
 * logged.
 */
package ucux.app.push2.cmd;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.List;

import ucux.app.biz.BasePushMsgBiz;
import ucux.app.biz.FBlogBiz;
import ucux.app.managers.UnreadManager;
import ucux.app.push2.BatchCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.dao.BasePushMsgDao;
import ucux.entity.push.msg.RoomNewTopicMsg;
import ucux.entity.session.blog.Room;
import ucux.enums.SendState;
import ucux.mgr.db.DBManager;

public class GetRoomMainTopic extends BatchCommand {
    @Override
    public void execute() throws Exception{
        excuteFBlogNewRoomTopicPushMsgs();
    }

    private void excuteFBlogNewRoomTopicPushMsgs() {
        try {
            List<BasePushMsg> msgs = BasePushMsgBiz.getFBlogMainTopicPushMsgs();
            if (msgs == null || msgs.size() == 0) return;
            for (BasePushMsg msg : msgs) {
                msg.setState(SendState.Sending.getValue());
                try {
                    RoomNewTopicMsg temPushMsg = JSON.parseObject(msg.getMsg(), RoomNewTopicMsg.class);
                    Room room = FBlogBiz.getRoom(temPushMsg.RoomID);
                    // A room that is absent or not followed gets no update, so its message is
                    // closed as Success at once.
                    if (room == null || !room.getIsFollowed()) {
                        msg.setState(SendState.Success.getValue());
                        continue;
                    }
                    room.setNewTopicDesc(temPushMsg.NewTopicDesc);
                    room.setNewTopicDate(temPushMsg.NewTopicDate);
                    FBlogBiz.saveRoom(room);
                } catch (Exception e) {
                    // A parse or save failure leaves this message at Sending and moves on to the
                    // next one.
                    continue;
                }
            }
            BasePushMsgDao dao = DBManager.instance().getDaoSession().getBasePushMsgDao();
            dao.updateInTx(msgs);
            UnreadManager.instance().postFblogMainTopicNotify();
        } catch (Exception e) {
            Log.e("推送处理异常", e.getMessage());
        }
    }
}
