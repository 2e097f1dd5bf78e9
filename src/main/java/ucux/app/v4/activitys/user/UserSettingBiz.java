/*
 * Converts user message settings between the server's list of name/value pairs and the local
 * UserMsgSetting object. Incoming lists are mapped field by field and cached under the current
 * user id. Outgoing changes are found by turning both objects into string arrays in NAMES order
 * and comparing them position by position.
 */
package ucux.app.v4.activitys.user;

import java.util.ArrayList;
import java.util.List;

import ucux.entity.relation.user.UserMsgSetting;
import ucux.entity.relation.user.UserSetting;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;

/**
 * 用户消息设置：服务端为"名称-值"列表，本地存为UserMsgSetting
 */
public class UserSettingBiz {

    /**
     * The order here must match values() below and the if-chain in saveUserSettingsDb, since all
     * three are matched by position.
     */
    static final String[] NAMES = {"IsAllowNotifi", "IsAllowVoice", "IsAllowVibra", "ShareLocation", "RvStrangerMsg",
            "PushBeginTime", "PushEndTime"};

    private static String[] values(UserMsgSetting s) {
        // Booleans become "true" or "false"; push times are passed as they are and may be null.
        return new String[]{String.valueOf(s.isIsAllowNotifi()), String.valueOf(s.isIsAllowVoice()),
                String.valueOf(s.isIsAllowVibra()), String.valueOf(s.isShareLocation()),
                String.valueOf(s.isRvStrangerMsg()), s.getPushBeginTime(), s.getPushEndTime()};
    }

    public static UserMsgSetting getUserMsgSettingDB() {
        return UserCache.loadUserMsgSetting(AppDataCache.instance().getUID());
    }

    /** 把服务端的设置列表转成UserMsgSetting并保存到本地 */
    public static UserMsgSetting saveUserSettingsDb(List<UserSetting> settings) {
        UserMsgSetting result = new UserMsgSetting();
        if (settings != null) {
            for (UserSetting item : settings) {
                String name = item.getName(), value = item.getValue();
                // Boolean.parseBoolean gives true only for "true" in any case; null or other text
                // gives false.
                boolean flag = Boolean.parseBoolean(value);
                // Unknown names are ignored, names missing from the list keep the UserMsgSetting
                // default, and a null push time is skipped.
                if (NAMES[0].equals(name)) result.setIsAllowNotifi(flag);
                else if (NAMES[1].equals(name)) result.setIsAllowVoice(flag);
                else if (NAMES[2].equals(name)) result.setIsAllowVibra(flag);
                else if (NAMES[3].equals(name)) result.setShareLocation(flag);
                else if (NAMES[4].equals(name)) result.setRvStrangerMsg(flag);
                else if (NAMES[5].equals(name) && value != null) result.setPushBeginTime(value);
                else if (NAMES[6].equals(name) && value != null) result.setPushEndTime(value);
            }
        }
        // An empty or null list still saves and returns a fresh UserMsgSetting.
        UserCache.saveUserMsgSetting(AppDataCache.instance().getUID(), result);
        return result;
    }

    /** 与原设置不同的项(原设置为null时全部) */
    public static List<UserSetting> filterUnequalUserSettings(UserMsgSetting current, UserMsgSetting origin) {
        String[] now = values(current);
        // A null origin leaves old null, so every name is returned.
        String[] old = origin == null ? null : values(origin);
        List<UserSetting> result = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            // String.valueOf turns a null time into "null", so two null times count as equal with
            // no null check. For example, IsAllowVoice changed from false to true gives one item,
            // IsAllowVoice = "true".
            if (old == null || !String.valueOf(old[i]).equals(String.valueOf(now[i]))) {
                UserSetting item = new UserSetting();
                item.setName(NAMES[i]);
                item.setValue(now[i]);
                result.add(item);
            }
        }
        return result;
    }
}
