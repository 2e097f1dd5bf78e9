/*
 * Single push command for a dissolved group chat. It parses the session ID from the message JSON,
 * deletes that chat session and its app entries, posts an update of all app entries, and sends a
 * chat-deleted event.
 */
package ucux.app.push2.cmd;

import com.alibaba.fastjson.JSON;

import ucux.app.biz.PMBiz;
import ucux.app.biz.SDBiz;
import ucux.app.managers.UnreadManager;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;
import ucux.entity.push.msg.PMSMemberListPushMsg;
import ucux.frame.manager.EventCenter;

/**
 * 处理群聊解散的Push
 * */
public class RemovePMSession extends SingleCommand {

    public RemovePMSession(BasePushMsg msg){
        super(msg);
    }

    @Override
    public void execute() throws Exception{
        PMSMemberListPushMsg m = JSON.parseObject(pushMsg.getMsg(), PMSMemberListPushMsg.class);
        // A null parse result skips every step.
        if (m != null){
            PMBiz.deletePMSession(m.PMSID);
            SDBiz.deleteAPPSDbyUID(m.PMSID, 2L);
            UnreadManager.instance().postUpdateAllAppSD();
            EventCenter.MPorPM.deleteMPChat("当前群聊已解散");
        }
    }
}
