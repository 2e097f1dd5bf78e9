/*
 * Decides whether a push may notify right now, from the cached message setting of the current
 * user. The setting is reloaded from local storage when none is cached or the logged-in user has
 * changed. The quiet period runs from begin up to, but not including, end, and it may wrap past
 * midnight. Both methods are synchronized on the singleton.
 */
package ucux.app.utils;

import android.text.TextUtils;

import java.util.Calendar;

import ucux.entity.relation.user.UserMsgSetting;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;

/**
 * 消息提醒：按当前用户的消息设置判断现在是否提醒（免打扰时段为"HH:mm"，可跨零点）
 */
public class AlarmUtil {

    private static final AlarmUtil sInstance = new AlarmUtil();

    /**
     * The cached setting and the user id it belongs to are kept together.
     */
    private UserMsgSetting mSetting;
    private long mUid;

    public static AlarmUtil instance() {
        return sInstance;
    }

    /**
     * Also records the current user id, so a later user change triggers a reload.
     */
    public synchronized void setUserMsgSetting(UserMsgSetting setting) {
        mSetting = setting;
        mUid = AppDataCache.instance().getUID();
    }

    /**
     * 现在是否提醒：设置取自当前用户(换了用户时重读本地保存的)，没有设置时总是提醒，免打扰时段内不提醒
     */
    public synchronized boolean isNotifyAllowed(Calendar now) {
        // Reloads when nothing is cached or the uid differs; loading also records the current uid.
        if (mSetting == null || mUid != AppDataCache.instance().getUID()) {
            setUserMsgSetting(UserCache.loadUserMsgSetting(AppDataCache.instance().getUID()));
        }
        // If there is no saved setting, notify.
        if (mSetting == null) {
            return true;
        }
        if (!mSetting.isIsAllowNotifi()) {
            return false;
        }
        // A missing begin or end time means there is no quiet period.
        if (TextUtils.isEmpty(mSetting.getPushBeginTime()) || TextUtils.isEmpty(mSetting.getPushEndTime())) {
            return true;
        }
        int begin = minutes(mSetting.getPushBeginTime());
        int end = minutes(mSetting.getPushEndTime());
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Example: quiet 12:00–14:00 (720–840) blocks 13:00 (780). With a wrapping 22:00–07:00
        // (1320–420), 23:00 (1380) is blocked and 08:00 (480) is allowed. Equal begin and end
        // always allow.
        return begin <= end ? current < begin || current >= end : current < begin && current >= end;
    }

    /**
     * Expects "H:mm" or "HH:mm", e.g. "07:30" gives 450; extra spaces around parts are trimmed.
     */
    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }
}
