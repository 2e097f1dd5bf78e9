/*
 * Batch command that loads queued info push messages from the database, marks them Sending, posts
 * them together to the info list endpoint and waits for the reply. The returned infos update
 * sessions, and then every message is marked Success. Any failure while waiting or updating
 * sessions hands the whole batch to PushExecutor2.taskFailed.
 */
package ucux.app.push2.cmd;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;
import java.util.List;

import ucux.app.UXApp;
import ucux.app.biz.PBBiz;
import ucux.app.biz.SessionBiz;
import ucux.app.network.APIListTRequest;
import ucux.app.network.VolleyUtil;
import ucux.app.push2.BatchCommand;
import ucux.app.push2.excutor.PushExecutor2;
import ucux.entity.common.BasePushMsg;
import ucux.entity.dao.BasePushMsgDao;
import ucux.entity.push.msg.InfoPushMsg;
import ucux.entity.session.sd.Info;
import ucux.enums.PushCmd;
import ucux.enums.SendState;
import ucux.mgr.db.DBManager;

public class GetInfo extends BatchCommand{
    @Override
    public void execute() {
        List<BasePushMsg> msgs =getExecuteBasePushMsgs();
        if (msgs == null || msgs.size() == 0) return;
        List<InfoPushMsg> lstInfoPushMsg = new ArrayList<>(msgs.size());
        for (BasePushMsg msg : msgs) {
            // Each message is converted into the list that becomes the JSON request body.
            lstInfoPushMsg.add(msg.toInfoPushMsg());
            msg.setState(SendState.Sending.getValue());
            msg.setErrMsg("开始批量拉取");
        }
        BasePushMsgDao dao = DBManager.instance().getDaoSession().getBasePushMsgDao();
        // Saving Sending before the network call keeps these rows out of the next query, which
        // selects only Fail or Pending.
        dao.updateInTx(msgs);
        String url = PBBiz.getInfoCompleteUrl("/Info/LoadInfoListByPushMsg",true);

        RequestFuture<List<Info>> future = RequestFuture.newFuture();
        APIListTRequest<Info> request = new APIListTRequest<>(url,
                JSON.toJSONString(lstInfoPushMsg), Info.class, future, future);
        VolleyUtil.addToQueue(UXApp.instance(), request);
        try {
            // future.get() blocks the calling thread until the request completes or fails.
            List<Info> infos = future.get();
            SessionBiz.instance().updateSessionByInfoPush(infos);

            for (BasePushMsg msg : msgs) {
                msg.setState(SendState.Success.getValue());
                msg.setErrMsg("批量拉取");
            }
            dao.updateInTx(msgs);
        } catch (Exception e) {
            PushExecutor2.taskFailed(msgs);
        }
    }

    /**
     * Selects GetInfo messages with fewer than five errors whose state is Fail or Pending, ordered
     * by ascending PID. For example, a Pending row with ErrCount 5 is skipped.
     */
    private List<BasePushMsg> getExecuteBasePushMsgs(){
        BasePushMsgDao dao = DBManager.instance().getDaoSession().getBasePushMsgDao();
        return dao.queryBuilder().where
                (BasePushMsgDao.Properties.ErrCount.lt(5),BasePushMsgDao.Properties.Cmd.eq(PushCmd.GetInfo.getValue()))
                .whereOr(BasePushMsgDao.Properties.State.eq(SendState.Fail.getValue()),BasePushMsgDao.Properties.State.eq(SendState.Pending.getValue()))
                .orderAsc(BasePushMsgDao.Properties.PID).list();
    }

}
