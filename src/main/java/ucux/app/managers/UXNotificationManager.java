package ucux.app.managers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.utils.AlarmUtil;

/**
 * 通知/圈子发送状态的系统通知
 */
public class UXNotificationManager {
    private static final String CHANNEL_ID = "ux_send";
    public static final int ID_PUSH = 1000;
    private static final int ID_INFO = 1001;
    private static final int ID_TOPIC = 1002;

    /**
     * 推送消息提醒，用户设置的免打扰时段内不提醒
     */
    public static void showPushMsgNotify(String text) {
        if (!AlarmUtil.instance().isNotifyAllowed(Calendar.getInstance())) {
            return;
        }
        notify(ID_PUSH, text, false);
    }

    public static void showInfoSendingNotify() {
        notify(ID_INFO, "正在发送通知...", true);
    }

    public static void showInfoSendSuccessNotify() {
        notify(ID_INFO, "通知发送成功", false);
    }

    public static void showInfoSendFailedNotify() {
        notify(ID_INFO, "通知发送失败，已保存到草稿箱", false);
    }

    public static void showTopicSendingNotify() {
        notify(ID_TOPIC, "正在发布圈子话题...", true);
    }

    public static void showTopicSendSuccessNotify() {
        notify(ID_TOPIC, "圈子话题发布成功", false);
    }

    public static void showTopicSendFailedNotify() {
        notify(ID_TOPIC, "圈子话题发布失败，已保存到草稿箱", false);
    }

    private static void notify(int id, String text, boolean sending) {
        Context context = UXApp.instance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "发送状态", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setTicker(text)
                .setOngoing(sending)
                .setAutoCancel(!sending);
        if (sending) builder.setProgress(0, 0, true);
        manager.notify(id, builder.build());
    }
}
