/*
 * Launches app screens. Most methods fill an Intent with extras and pass it to start, which adds
 * FLAG_ACTIVITY_NEW_TASK for non-Activity contexts and applies the shared start animation. Methods
 * that need a result take an Activity and call startActivityForResult instead. Data mostly travels
 * under "extra_data", with "extra_type" and "extra_string" used for the type and for text.
 */
package ucux.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import ucux.app.activitys.DraftBoxActivity;
import ucux.app.activitys.LoginActivity;
import ucux.app.activitys.chat.ChatActivity;
import ucux.app.activitys.chat.GroupAttributeActivity;
import ucux.app.activitys.chat.GroupChatListActivity;
import ucux.app.activitys.circle.ChooseRoomActivity;
import ucux.app.activitys.circle.CircleListActivity;
import ucux.app.activitys.circle.RoomDetailActivity;
import ucux.app.activitys.circle.TopicDetailActivity;
import ucux.app.activitys.contact.ContactFamilyActivity;
import ucux.app.activitys.friend.AddFriendActivity;
import ucux.app.activitys.group.GroupAddMemberActivity;
import ucux.app.activitys.mp.MPAttributeActivity;
import ucux.app.activitys.mp.MPListActivity;
import ucux.app.activitys.notice.ChooseSendGroupActivity;
import ucux.app.activitys.notice.ChooseSubjectActivity;
import ucux.app.activitys.notice.InfoDetailActivity;
import ucux.app.activitys.notice.InfoListActivity;
import ucux.app.activitys.notify.PushMsgListActivity;
import ucux.app.activitys.setting.MsgPushTimeActivity;
import ucux.app.biz.InfoBiz;
import ucux.app.circle.TopicSendActivity;
import ucux.app.circle.TopicSendService;
import ucux.app.hxchat.ChatScene;
import ucux.app.info.InfoSendActivity;
import ucux.app.v4.activitys.DownloadActivity;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.entity.content.InfoContent;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.user.UserMsgSetting;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.Topic;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.sd.AppSD;
import ucux.entity.session.sd.Info;
import ucux.enums.PushCmd;
import ucux.frame.util.FrameIntentUtil;
import ucux.util.JsonUtil;

/**
 * 应用内页面跳转
 */
public class IntentUtil {

    /**
     * NEW_TASK is not added here, so callers with a non-Activity context must pass it in flags.
     */
    public static void runLoginActy(Context context, int flags) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    /**
     * Adds no NEW_TASK flag, so it needs an Activity context.
     */
    public static void runHomeActy(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
        AppUtil.startActivityAnim(context);
    }

    /**
     * 打开版本更新页，autoDownload为true时进入后直接下载
     */
    public static void runDownloadApkActy(Context context, boolean autoDownload) {
        // The page title is fixed, and NEW_TASK is added for non-Activity contexts; no start
        // animation is applied here.
        Intent intent = DownloadActivity.genIntent(context, autoDownload, "版本更新");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 非Activity的context需要新任务栈 */
    static void start(Context context, Intent intent) {
        // Without NEW_TASK, starting an activity from an application or service context fails.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        AppUtil.startActivityAnim(context);
    }

    /**
     * For screens that need no extras.
     */
    public static void runActivity(Context context, Class<?> cls) {
        start(context, new Intent(context, cls));
    }

    //region 通知
    /** gidType：1 已定群组，2 需先选群组 */
    public static void runInfoSendActy(Context context, Info info, int gidType) {
        // The cast picks the Parcelable overload of putExtra; gidType goes under "EXTRA_EXTRA".
        start(context, new Intent(context, InfoSendActivity.class)
                .putExtra("extra_data", (Parcelable) info).putExtra("EXTRA_EXTRA", gidType));
    }

    /**
     * Builds a new Info for a known group and opens the editor with gidType 1.
     */
    public static void runSendInfoActy(Context context, long gid, int infoType) {
        Info info = InfoBiz.createNewInfo(gid);
        info.setInfoTypeID(infoType);
        runInfoSendActy(context, info, 1);
    }

    /**
     * Builds the Info with gid 0 and gidType 2, so a group is picked later.
     */
    public static void runSendInfoNoGidActy(Context context, int infoType) {
        Info info = InfoBiz.createNewInfo(0);
        info.setInfoTypeID(infoType);
        runInfoSendActy(context, info, 2);
    }

    public static void runInfoListActy(Context context, AppSD sd) {
        // The AppSD goes under "extra_data".
        start(context, new Intent(context, InfoListActivity.class).putExtra("extra_data", sd));
    }

    public static void runInfoDetailActy(Context context, long infoId, int type) {
        // Only the info id goes under "extra_data".
        start(context, new Intent(context, InfoDetailActivity.class).putExtra("extra_data", infoId));
    }

    /** 结果：extra_string 科目名 */
    public static void runChoiceSubjectActy(Activity activity, int requestCode) {
        // Needs an Activity because the result returns to its onActivityResult.
        activity.startActivityForResult(new Intent(activity, ChooseSubjectActivity.class), requestCode);
    }

    /** 结果：extra_data 选中的AppSD */
    public static void runGetCanSendAppSdActivity(Activity activity, int infoType, int requestCode) {
        // The info type goes under "extra_type" and the result returns to the Activity.
        activity.startActivityForResult(new Intent(activity, ChooseSendGroupActivity.class)
                .putExtra("extra_type", infoType), requestCode);
    }

    /** 输入一段文字，结果：extra_string */
    public static void runGetStringActy(Activity activity, int requestCode, String title, String hint, String content) {
        // Delegates to the frame's multi-line text editor with the title and initial content.
        FrameIntentUtil.runChangeMultiStrActivity(activity, requestCode, title, content, 10);
    }

    public static void runDraftBoxActivity(Context context, int type) {
        // The draft type goes under "extra_type".
        start(context, new Intent(context, DraftBoxActivity.class).putExtra("extra_type", type));
    }
    //endregion

    //region 圈子
    public static void runSendCircleActy(Context context, Topic topic) {
        // Opens the topic editor with the given topic.
        start(context, new Intent(context, TopicSendActivity.class).putExtra("extra_data", topic));
    }

    /**
     * Starts a blank topic bound to the room.
     */
    public static void runSendCircleActy(Context context, long roomId) {
        Topic topic = new Topic();
        topic.setRoomID(roomId);
        runSendCircleActy(context, topic);
    }

    /** 交给后台服务上传图片并发布 */
    public static void sendTopic(Context context, Topic topic) {
        // Starts a service, not an activity, so no NEW_TASK flag or animation is applied.
        context.startService(new Intent(context, TopicSendService.class).putExtra("extra_data", topic));
    }

    public static void runSelectToSendCircleActivity(Context context) {
        // Opens room selection with no content attached.
        start(context, new Intent(context, ChooseRoomActivity.class));
    }

    /** 选圈子后带着该内容进入发帖 */
    public static void runForwordToCircleActivity(Context context, InfoContent content) {
        // The content is serialized to JSON under "extra_string" rather than passed as an object.
        start(context, new Intent(context, ChooseRoomActivity.class).putExtra("extra_string", JsonUtil.toJson(content)));
    }

    public static void runCircleListActy(Context context, Room room) {
        // The cast picks the Parcelable overload of putExtra.
        start(context, new Intent(context, CircleListActivity.class).putExtra("extra_data", (Parcelable) room));
    }

    public static void runSubCircleListActy(Context context, long roomId, Topic topic) {
        // Opens the topic detail for the given topic.
        start(context, new Intent(context, TopicDetailActivity.class).putExtra("extra_data", topic));
    }

    public static void runRoomDetailActy(Context context, long roomId) {
        // Only the room id goes under "extra_data".
        start(context, new Intent(context, RoomDetailActivity.class).putExtra("extra_data", roomId));
    }
    //endregion

    //region 通讯录与聊天
    public static void startChat(Context context, ChatScene scene, boolean clearTop) {
        // The chat scene goes under "extra_data".
        Intent intent = new Intent(context, ChatActivity.class).putExtra("extra_data", scene);
        // CLEAR_TOP reuses an existing ChatActivity in the task and finishes the activities above
        // it.
        if (clearTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        start(context, intent);
    }

    public static void runMyFamilyActy(Context context) {
        // The Intent is built by the target activity itself.
        start(context, ContactFamilyActivity.newIntent(context));
    }

    public static void runAddFriendActy(Context context) {
        // Needs no extras.
        runActivity(context, AddFriendActivity.class);
    }

    public static void runNewFriendsActy(Context context) {
        // Opens the push message list titled 新的朋友 with NewFriendNotify and BeFriend.
        start(context, PushMsgListActivity.newIntent(context, "新的朋友", PushCmd.NewFriendNotify, PushCmd.BeFriend));
    }

    public static void runNewFriendRequestActy(Context context) {
        // Shares NewFriendNotify with the list above but pairs it with FriendRequestNotify.
        start(context, PushMsgListActivity.newIntent(context, "好友请求", PushCmd.FriendRequestNotify, PushCmd.NewFriendNotify));
    }

    public static void runGroupNotifyActy(Context context) {
        // The group notification list uses NewMemberNotify and GrpRequestPass.
        start(context, PushMsgListActivity.newIntent(context, "群通知", PushCmd.NewMemberNotify, PushCmd.GrpRequestPass));
    }

    public static void runGroupChatListActy(Context context) {
        // Needs no extras.
        runActivity(context, GroupChatListActivity.class);
    }

    public static void runGroupAtributeActy(Context context, long pmsid, int type) {
        // Only pmsid goes under "extra_data".
        start(context, new Intent(context, GroupAttributeActivity.class).putExtra("extra_data", pmsid));
    }

    public static void runGroupAddMemberActivity(Context context, Groups group) {
        // The cast picks the Parcelable overload of putExtra.
        start(context, new Intent(context, GroupAddMemberActivity.class).putExtra("extra_data", (Parcelable) group));
    }

    public static void runMPListActy(Context context) {
        // Needs no extras.
        runActivity(context, MPListActivity.class);
    }

    public static void runSubscriAttribute(Context context, long mpid, MPAccount account) {
        // The account id goes under "extra_data" and the account object under "extra_data2".
        start(context, new Intent(context, MPAttributeActivity.class)
                .putExtra("extra_data", mpid).putExtra("extra_data2", account));
    }
    //endregion

    public static void runMsgPushTimeActy(Context context, UserMsgSetting setting) {
        // The current setting goes under "extra_data" to seed the editor.
        start(context, new Intent(context, MsgPushTimeActivity.class).putExtra("extra_data", setting));
    }
}
