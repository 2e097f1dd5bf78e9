/*
 * Badger that announces a count by broadcasting a BADGE_COUNT_UPDATE intent, for launchers that
 * listen for that action. The intent carries the count and the package and class of the launch
 * component. It names no launcher package as supported.
 */
package me.leolin.shortcutbadger.impl;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.List;

import me.leolin.shortcutbadger.Badger;
import me.leolin.shortcutbadger.ShortcutBadgeException;

/**
 * 通用角标：发送BADGE_COUNT_UPDATE广播，支持该广播的启动器显示数字
 */
public class DefaultBadger extends Badger {
    public static final String INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";

    @Override
    protected void executeBadge(Context context, int notifyId, Notification notification, int badgeCount) throws ShortcutBadgeException {
        // Without a component the broadcast could not name the package and class, so the call
        // fails with ShortcutBadgeException instead.
        if (getLaunchComponent() == null) {
            throw new ShortcutBadgeException("no launch component");
        }
        Intent intent = new Intent(INTENT_ACTION);
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", getLaunchComponent().getPackageName());
        intent.putExtra("badge_count_class_name", getLaunchComponent().getClassName());
        // The intent is implicit and has no target package, so any receiver registered for the
        // action gets it.
        context.sendBroadcast(intent);
    }

    @Override
    protected List<String> getSupportLaunchers() {
        // An empty list, so no launcher package is named here.
        return Collections.emptyList();
    }
}
