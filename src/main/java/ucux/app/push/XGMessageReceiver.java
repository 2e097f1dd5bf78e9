/*
 * Handles an incoming push broadcast. It shows a notification with the push text, or a default
 * line when that is empty, then asks PushBiz to run the push task. A static helper cancels that
 * notification by its fixed id.
 */
package ucux.app.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ucux.app.biz.PushBiz;
import ucux.app.managers.UXNotificationManager;

/**
 * 推送到达（宿主推送服务广播）：提示新消息并拉取、执行推送命令
 */
public class XGMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra("content");
        // An empty or missing "content" extra falls back to a generic new-message line.
        UXNotificationManager.showPushMsgNotify(TextUtils.isEmpty(content) ? "您有新的消息" : content);
        PushBiz.instance().doPushTask(false, null);
    }

    /**
     * 清除推送消息的通知
     */
    public static void cancelXGMsgNotification(Context context) {
        // Cancels only the notification posted under UXNotificationManager.ID_PUSH.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(UXNotificationManager.ID_PUSH);
    }
}
