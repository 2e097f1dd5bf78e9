package ucux.app.managers;

import org.simple.eventbus.EventBus;

import java.util.List;

import me.leolin.shortcutbadger.util.BadgeUtil;
import ucux.app.UXApp;
import ucux.app.biz.BasePushMsgBiz;
import ucux.app.biz.SDBiz;
import ucux.app.biz.SubAppBiz;
import ucux.entity.common.BasePushMsg;
import ucux.entity.session.sd.AppSD;
import ucux.enums.PushCmd;
import ucux.enums.SendState;
import ucux.mgr.db.DBManager;

/**
 * 未读数：会话未读存于会话表，新朋友/圈子评论/圈子新话题为已处理未读（Sending）的推送消息。
 * 变化时发出事件并刷新应用图标角标。
 */
public class UnreadManager {
    private static final String EVENT_NEW_FRIEND_NOTIFY = "EVENT_NEW_FRIEND_NOTIFY";
    private static final String EVENT_FBLOG_COMMENT_NOTIFY = "EVENT_FBLOG_COMMENT_NOTIFY";
    private static final String EVENT_FBLOG_MAIN_TOPIC_NOTIFY = "EVENT_FBLOG_MAIN_TOPIC_NOTIFY";
    private static final String EVENT_FOUND_APP_UNREAD = "EVENT_FOUND_APP_UNREAD";

    private static final UnreadManager sInstance = new UnreadManager();

    public static UnreadManager instance() {
        return sInstance;
    }

    public void postUpdateAllAppSD() {
        EventBus.getDefault().post(0, "EVENT_UPDATE_SESSIONS");
        refreshBadge();
    }

    public void postUpdateAppSd(AppSD sd) {
        EventBus.getDefault().post(sd, "EVENT_UPDATE_SESSION");
        refreshBadge();
    }

    public void postNewFriendNotify() {
        EventBus.getDefault().post(getNewFriendCnt(), EVENT_NEW_FRIEND_NOTIFY);
        refreshBadge();
    }

    public void clearNewFriendNotify() {
        List<BasePushMsg> msgs = BasePushMsgBiz.getUnreadMsgs(PushCmd.NewFriendNotify);
        for (BasePushMsg msg : msgs) msg.setState(SendState.Success.getValue());
        DBManager.instance().getDaoSession().getBasePushMsgDao().updateInTx(msgs);
        postNewFriendNotify();
    }

    public void postFBlogCommentNotify() {
        EventBus.getDefault().post(BasePushMsgBiz.getUnreadMsgs(PushCmd.GetFBlogComment).size(), EVENT_FBLOG_COMMENT_NOTIFY);
    }

    public void postFblogMainTopicNotify() {
        EventBus.getDefault().post(BasePushMsgBiz.getUnreadMsgs(PushCmd.GetRoomMainTopic).size(), EVENT_FBLOG_MAIN_TOPIC_NOTIFY);
    }

    /**
     * 发现中是否有新应用：1 有，0 无
     */
    public void resetFoundAppUnread() {
        EventBus.getDefault().post(SubAppBiz.hasNewTipFoundSubApps() ? 1 : 0, EVENT_FOUND_APP_UNREAD);
    }

    public int getNewFriendCnt() {
        return BasePushMsgBiz.getUnreadMsgs(PushCmd.NewFriendNotify).size();
    }

    private int getTotalUnread() {
        int total = getNewFriendCnt();
        for (AppSD sd : SDBiz.getUxAppSDs()) total += sd.getUnReadCnt();
        return total;
    }

    private void refreshBadge() {
        int total = getTotalUnread();
        if (total > 0) BadgeUtil.applyCount(UXApp.instance(), 0, null, total);
        else BadgeUtil.removeCount(UXApp.instance());
    }
}
