/*
 * Runs stored push messages in two passes. First each pending message whose command is not a batch
 * kind gets a SingleCommand, and its state and error text are saved after it runs. Then every
 * batch command runs once and handles its own messages. The method is synchronized, so overlapping
 * triggers run one after another.
 */
package ucux.app.push2.excutor;

import android.util.Log;

import java.util.Collections;
import java.util.List;

import ucux.app.biz.BasePushMsgBiz;
import ucux.app.push2.BatchCommand;
import ucux.app.push2.SingleCommand;
import ucux.app.push2.cmd.ClearAll;
import ucux.app.push2.cmd.FoundPushNew;
import ucux.app.push2.cmd.GetFBlogComment;
import ucux.app.push2.cmd.GetFoundSubApps;
import ucux.app.push2.cmd.GetGrpSubApps;
import ucux.app.push2.cmd.GetGrpSubAppsByGID;
import ucux.app.push2.cmd.GetInfo;
import ucux.app.push2.cmd.GetRoomMainTopic;
import ucux.app.push2.cmd.GetUserSubApps;
import ucux.app.push2.cmd.NewFriendNotify;
import ucux.app.push2.cmd.RemovePMSession;
import ucux.biz.SysMsgBiz;
import ucux.entity.common.BasePushMsg;
import ucux.entity.dao.BasePushMsgDao;
import ucux.enums.PushCmd;
import ucux.enums.SendState;
import ucux.mgr.db.DBManager;

/**
 * 执行库中待处理的推送消息：单条命令逐条执行，批量命令每类执行一次
 */
public class PushExecutor2 {
    private static final String TAG = "PushExecutor2";

    public static synchronized void execute() {
        // Batch-kind messages are skipped here, since their commands handle them in the second
        // pass.
        for (BasePushMsg msg : BasePushMsgBiz.getExecuteMsgs(null)) {
            PushCmd cmd = PushCmd.valueOf(msg.getCmd());
            if (isBatch(cmd)) continue;
            SingleCommand command = createSingle(cmd, msg);
            try {
                // A command with no handler is still marked Success, with a note instead of
                // running anything.
                if (command == null) {
                    msg.setErrMsg("无需处理的命令");
                } else {
                    command.execute();
                    // Clears any error text left from an earlier failed attempt.
                    msg.setErrMsg("");
                }
                msg.setState(SendState.Success.getValue());
                // Each message is saved right away, so a later failure does not undo earlier
                // successes.
                dao().update(msg);
            } catch (Exception e) {
                Log.e(TAG, "推送处理异常:" + msg.getCmd(), e);
                // Keeps the exception text, which may be null, on the message before it is marked
                // failed.
                msg.setErrMsg(e.getMessage());
                taskFailed(Collections.singletonList(msg));
            }
        }
        // This list must match isBatch: a kind listed there but missing here is never run.
        BatchCommand[] batches = {new GetInfo(), new GetFBlogComment(), new GetRoomMainTopic(), new NewFriendNotify()};
        for (BatchCommand batch : batches) {
            // Each batch command has its own try, so one failure doesn't stop the rest.
            try {
                batch.execute();
            } catch (Exception e) {
                Log.e(TAG, "批量推送处理异常", e);
            }
        }
    }

    /**
     * 处理失败：记为失败并累加错误次数，错误满5次后不再执行
     */
    public static void taskFailed(List<BasePushMsg> msgs) {
        // Marks every message Fail and adds one to its error count, e.g. 2 becomes 3.
        for (BasePushMsg msg : msgs) {
            msg.setState(SendState.Fail.getValue());
            msg.setErrCount(msg.getErrCount() + 1);
        }
        // All messages are written in one transaction.
        dao().updateInTx(msgs);
    }

    /**
     * Kinds handled by a BatchCommand instead of a SingleCommand.
     */
    private static boolean isBatch(PushCmd cmd) {
        return cmd == PushCmd.GetInfo || cmd == PushCmd.GetFBlogComment
                || cmd == PushCmd.GetRoomMainTopic || cmd == PushCmd.NewFriendNotify;
    }

    /**
     * Maps a command to its handler; any unlisted command gets null, which execute treats as
     * nothing to do.
     */
    private static SingleCommand createSingle(PushCmd cmd, BasePushMsg msg) {
        switch (cmd) {
            case ClearAll:
                return new ClearAll(msg);
            case FoundPushNew:
                return new FoundPushNew(msg);
            case GetFoundSubApps:
                return new GetFoundSubApps(msg);
            case GetGrpSubApps:
                return new GetGrpSubApps(msg);
            case GetGrpSubAppsByGID:
                return new GetGrpSubAppsByGID(msg);
            case GetUserSubApps:
                return new GetUserSubApps(msg);
            case RemovePMSession:
                return new RemovePMSession(msg);
            case SysMsg:
                // SysMsg needs only a sync fetch of system messages, so it uses an inline command.
                return new SingleCommand(msg) {
                    @Override
                    public void execute() {
                        SysMsgBiz.getSysMsgsSync();
                    }
                };
            default:
                return null;
        }
    }

    private static BasePushMsgDao dao() {
        return DBManager.instance().getDaoSession().getBasePushMsgDao();
    }
}
