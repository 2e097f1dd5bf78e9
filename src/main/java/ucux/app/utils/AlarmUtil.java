package ucux.app.utils;

import android.text.TextUtils;

import java.util.Calendar;

import ucux.entity.relation.user.UserMsgSetting;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;

/**
 * 消息提醒时段：按用户的消息设置判断当前是否允许提醒（推送时段为"HH:mm"，可跨零点）
 */
public class AlarmUtil {

    private static final AlarmUtil sInstance = new AlarmUtil();

    private UserMsgSetting mSetting;

    public static AlarmUtil instance() {
        return sInstance;
    }

    public synchronized void setUserMsgSetting(UserMsgSetting setting) {
        mSetting = setting;
    }

    /**
     * 现在是否提醒：未设置时取本地保存的设置，没有设置时总是提醒
     */
    public synchronized boolean isNotifyAllowed(Calendar now) {
        if (mSetting == null) {
            mSetting = UserCache.loadUserMsgSetting(AppDataCache.instance().getUID());
        }
        if (mSetting == null) {
            return true;
        }
        if (!mSetting.isIsAllowNotifi()) {
            return false;
        }
        if (TextUtils.isEmpty(mSetting.getPushBeginTime()) || TextUtils.isEmpty(mSetting.getPushEndTime())) {
            return true;
        }
        int begin = minutes(mSetting.getPushBeginTime());
        int end = minutes(mSetting.getPushEndTime());
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return begin <= end ? current >= begin && current < end : current >= begin || current < end;
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }
}
