/*
 * Static entry points over ShortcutBadger. applyCount takes notifyId before the notification and
 * passes them to ShortcutBadger.applyCount in the opposite order.
 */
package me.leolin.shortcutbadger.util;

import android.app.Notification;
import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Android角标工具类
 */
public class BadgeUtil {

    public static void applyCount(Context context, int notifyId, Notification notification, int badgeCount) {
        ShortcutBadger.applyCount(context, notification, notifyId, badgeCount);
    }

    public static void removeCount(Context context) {
        ShortcutBadger.removeCount(context);
    }

}
