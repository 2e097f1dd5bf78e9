/*
 * Static entry point that lazily builds one shared DefaultBadger, aimed at this package's launch
 * activity, and forwards badge updates and removals to it. The badger is built on the first call
 * and reused for the rest of the process. applyCount catches ShortcutBadgeException and only
 * prints it, while removeCount has no such catch.
 */
package me.leolin.shortcutbadger;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import me.leolin.shortcutbadger.impl.DefaultBadger;

/**
 * 应用图标角标入口：按当前启动器选择Badger，启动组件为本应用的启动页
 */
public class ShortcutBadger {

    private static Badger sBadger;

    /**
     * Synchronized so two threads making the first call at once cannot build two badgers; the
     * Context is used only on that first call.
     */
    private static synchronized Badger getBadger(Context context) {
        if (sBadger == null) {
            Badger badger = new DefaultBadger();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // getLaunchIntentForPackage returns null when the package has no launcher activity,
            // and then the badger is left without a component.
            if (launch != null) {
                badger.setLauchComponent(launch.getComponent());
            }
            sBadger = badger;
        }
        return sBadger;
    }

    public static void applyCount(Context context, Notification notification, int notifyId, int badgeCount) {
        try {
            getBadger(context).applyCount(context, notification, notifyId, badgeCount);
        } catch (ShortcutBadgeException e) {
            e.printStackTrace();
        }
    }

    public static void removeCount(Context context) {
        getBadger(context).removeCount(context);
    }
}
