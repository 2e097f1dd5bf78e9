/*
 * Base for setting a launcher icon badge: subclasses implement executeBadge and list the launchers
 * they handle, while applyCount and removeCount wrap that call. applyCount catches and prints any
 * exception from executeBadge, then in its finally block still posts the given notification under
 * notifyId. The launch component is kept in one field that subclasses store and read through the
 * protected setter and getter.
 */
package me.leolin.shortcutbadger;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public abstract class Badger {

    /**
     * Set only through setLauchComponent. It stays null until a caller sets it.
     */
    protected ComponentName mLaunchComponent;

    /**
     * 是否支持设置角标
     * @param context
     * @return
     */
    protected boolean isSupported(Context context) {
        return true;
    }

    /**
     * 设置角标数字，之后若notification不为空则发出该通知
     * @param context
     * @param notification
     * @param badgeCount
     * @throws ShortcutBadgeException
     */
    public void applyCount(Context context, Notification notification, int notifyId, int badgeCount) throws ShortcutBadgeException {
        try {
            executeBadge(context, notifyId, notification, badgeCount);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs whether or not executeBadge failed, so a non-null notification is posted
            // even when badging did not work. A null notification only updates the badge.
            if (notification != null) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(notifyId, notification);
            }
        }
    }

    //获取启动组件
    protected ComponentName getLaunchComponent() {
        return mLaunchComponent;
    }

    //设置启动组件
    protected void setLauchComponent(ComponentName componente) {
        mLaunchComponent = componente;
    }

    /**
     * 去掉Badger
     * @param context
     */
    public void removeCount(Context context) {
        try {
            // Clearing is a badge count of 0 with notifyId 0 and no notification, so nothing is
            // posted.
            executeBadge(context, 0, null, 0);
        } catch (ShortcutBadgeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置number
     * @param context
     * @param notification
     * @param badgeCount
     * @throws ShortcutBadgeException
     */
    protected abstract void executeBadge(Context context, int notifyId, Notification notification, int badgeCount) throws ShortcutBadgeException;

    /**
     * 支持的启动器列表
     * @return
     */
    protected abstract List<String> getSupportLaunchers();
}
