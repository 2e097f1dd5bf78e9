/*
 * Stores per-user settings and small cached objects in Android SharedPreferences, using one
 * preferences file per user id, named by a CacheConfig prefix plus the uid. Each getter opens that
 * file through LibApp's application context and reads one key with a fallback default. Each setter
 * writes one key and finishes with apply(), which updates the in-memory copy at once and writes to
 * disk in the background. Objects and room lists are kept as fastjson strings, where an empty
 * string stands for no value. Some keys carry the uid or another id as a suffix and others are
 * fixed names, which stay per user only because the file is.
 */
package ucux.mgr.cache;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ucux.entity.relation.user.UserAddrBookMatchExtApiModel;
import ucux.entity.relation.user.UserMsgSetting;
import ucux.entity.session.blog.Room;
import ucux.lib.LibApp;

public class UserCache {
    private static final String TAG = "UserCache";

    //<editor-fold desc="private">
    private static String getFileName(long uid) {
        // Every method in this class opens the file through here, so uid 42 maps to the prefix
        // followed by "42" and values for different users never share a file.
        return CacheConfig.USER_CACHE_FILE_NAME_PRE + uid;
    }

    private static String getUserBookFirstUploadFlagKey(long uid) {
        return CacheConfig.USER_BOOK_FIRST_UPLOAD_FLAG + uid;
    }

    //</editor-fold>

    //<editor-fold desc="通讯录">
    public static boolean getUserBookUploadFlag(long uid) {
        SharedPreferences sp = LibApp.instance().getSharedPreferences(getFileName(uid), Activity.MODE_PRIVATE);
        // Reads as true when the key was never written, and stays true until
        // setUserBookFirstUploadFlag stores false.
        return sp.getBoolean(getUserBookFirstUploadFlagKey(uid), true);
    }

    public static void setUserBookFirstUploadFlag(long uid, boolean val) {
        SharedPreferences sp = LibApp.instance().getSharedPreferences(getFileName(uid), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(getUserBookFirstUploadFlagKey(uid), val);
        editor.apply();
    }
    //</editor-fold>

    //<editor-fold desc="最后一次登录时间">
    private static String getLastLoginDateKey(long uid) {
        return CacheConfig.USER_KEY_LAST_LOGIN_DATE_PRE + uid;
    }

    public static void setLastLoginDate(long uid) {
        SharedPreferences sp = LibApp.instance().getSharedPreferences(getFileName(uid), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stores wall-clock milliseconds, the same unit getLastLoginDate returns.
        editor.putLong(getLastLoginDateKey(uid), System.currentTimeMillis());
        editor.apply();
    }

    public static long getLastLoginDate(long uid) {
        SharedPreferences sp = LibApp.instance().getSharedPreferences(getFileName(uid), Activity.MODE_PRIVATE);
        // 0 means no login time was ever recorded for this uid.
        return sp.getLong(getLastLoginDateKey(uid), 0);
    }
    //</editor-fold>

    //<editor-fold desc="首次加载数据的判断标识">
    private static String getFirstLoadKey(long uid) {
        return CacheConfig.USER_KEY_FIRST_LOAD_DATA_PRE + uid;
    }

    private static String getUserMsgSettingKey(long uid) {
        return CacheConfig.USER_MSG_SETTING_PRE + uid;
    }

    private static String getRecommadRoomKey(long uid) {
        return CacheConfig.USER_RECOMMAND_ROOM_PRE + uid;
    }

    /**
     * 加载首次加载数据的标志
     */
    public static boolean isFirstLoadData(long uid) {

        SharedPreferences sp = LibApp.instance().getSharedPreferences(getFileName(uid), Activity.MODE_PRIVATE);
        // An absent key reads as true, so a new user starts in the first-load state until
        // setFirstLoadValue(uid, false) is called.
        boolean isFirstRun = sp.getBoolean(getFirstLoadKey(uid), true);
        Log.d(TAG, "第一次加载数据：" + isFirstRun);
        return isFirstRun;
    }

    public static boolean isNeedRefreshContactBy201604211(long uid) {

        SharedPreferences sp = LibApp.instance().getSharedPreferences(getFileName(uid), Activity.MODE_PRIVATE);
        // Uses a fixed literal key instead of a uid-suffixed one, so users are kept apart only by
        // the per-uid file; it reads true until the matching setter below writes false.
        boolean isFirstRun = sp.getBoolean("isNeedRefreshContactBy201604211", true);
        Log.d(TAG, "第一次加载数据：" + isFirstRun);
        return isFirstRun;
    }

    public static void setIsNeedRefreshContactBy201604211(long uid) {

        SharedPreferences sp = LibApp.instance().getSharedPreferences(getFileName(uid), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // This setter writes only false, and nothing in this class turns the flag back on.
        editor.putBoolean("isNeedRefreshContactBy201604211", false);
        editor.apply();
    }

    //</editor-fold>

    private static String getLastPlayedMinutesKey(long gid) {
        // The key carries only the gid; the per-uid file supplies the user part, so the same gid
        // under two users holds two separate values.
        return "last_played_minutes_" + gid;
    }

    //<editor-fold desc="上次播放的时间">
    public static int getLastPlayedMinutes(long uid, long gid) {
        SharedPreferences sp = LibApp.instance().getSharedPreferences(getFileName(uid), Activity.MODE_PRIVATE);
        // Returns 0 when nothing was saved for this uid and gid pair.
        return sp.getInt(getLastPlayedMinutesKey(gid), 0);
    }
    //</editor-fold>

    //<editor-fold desc="设置上次播放的时间">
    public static void setLastPlayedMinutes(long uid, long gid, int minutes) {
        SharedPreferences sp = LibApp.instance().getSharedPreferences(getFileName(uid), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(getLastPlayedMinutesKey(gid), minutes);
        editor.apply();
    }
    //</editor-fold>

    /**
     * 设置首次加载数据的标志
     */
    public static void setFirstLoadValue(long uid, boolean isFirst) {

        SharedPreferences sp = LibApp.instance().getSharedPreferences(getFileName(uid), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(getFirstLoadKey(uid), isFirst);
        Log.d(TAG, "更改第一次加载数据标记值：" + isFirst);
        editor.apply();
    }

    /**
     * 取用户设置信息类
     */
    public static UserMsgSetting loadUserMsgSetting(long uid) {
        UserMsgSetting result = null;
        try {
            SharedPreferences sp = LibApp.instance().getSharedPreferences(getFileName(uid), Activity.MODE_PRIVATE);
            String dataJson = sp.getString(getUserMsgSettingKey(uid), "");
            // An absent or empty string yields null without parsing, and malformed JSON throws
            // inside the try and is swallowed below, so callers get null in both cases and must
            // handle it.
            result = TextUtils.isEmpty(dataJson) ? null : JSON.parseObject(dataJson, UserMsgSetting.class);
        } catch (Exception ex) {

        }
        return result;
    }

    /**
     * 保存用户设置信息类
     */
    public static void saveUserMsgSetting(long uid, UserMsgSetting userMsgSetting) {
        SharedPreferences sp = LibApp.instance().getSharedPreferences(getFileName(uid), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The whole object is replaced as one JSON string; nothing is merged with what was stored
        // before.
        String dataJson = JSON.toJSONString(userMsgSetting);
        editor.putString(getUserMsgSettingKey(uid), dataJson);
        editor.apply();
    }

    public static void setRecommandRooms(long uid, List<Room> rooms) {
        SharedPreferences sp = LibApp.instance().getSharedPreferences(getFileName(uid), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String data = "";
        // A null list and an empty list both store an empty string, so getRecommandRooms cannot
        // tell them apart and returns a new empty list for either.
        if (rooms != null && rooms.size() > 0) {
            data = JSON.toJSONString(rooms);
        }
        editor.putString(getRecommadRoomKey(uid), data);
        editor.apply();
    }

    public static List<Room> getRecommandRooms(long uid) {
        SharedPreferences sp = LibApp.instance().getSharedPreferences(getFileName(uid), Activity.MODE_PRIVATE);
        String data = sp.getString(getRecommadRoomKey(uid), "");
        // Unlike loadUserMsgSetting there is no try here, so a parse exception from fastjson
        // reaches the caller; an empty string returns a fresh ArrayList.
        return TextUtils.isEmpty(data) ? new ArrayList<>() : JSON.parseArray(data, Room.class);
    }

    //<editor-fold desc="日志记录是否打开">
    public static boolean isLogEnable(long uid) {
        SharedPreferences sp = LibApp.instance().getSharedPreferences(getFileName(uid), Activity.MODE_PRIVATE);
        // Logging counts as on only while this flag is true and the stored expiry time lies in the
        // future; the flag defaults to false.
        boolean isEnable = sp.getBoolean(CacheConfig.USER_LOG_ENABLED_KEY, false);
        if (isEnable) {
            long time = sp.getLong(CacheConfig.USER_LOG_DATE_KEY, 0);
            Date dt = new Date(time);
            // Example: an expiry stored as 5,000 ms after the epoch, or the 0 default when no date
            // was saved, is not after now, so isEnable becomes false and is written back, letting
            // later calls stop at the flag check without reading the date.
            isEnable = dt.after(new Date());
            if (!isEnable) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(CacheConfig.USER_LOG_ENABLED_KEY, isEnable);
                editor.apply();
            }
        }
        return isEnable;
    }
    //</editor-fold>

    //<editor-fold desc="修改日志打开状态">
    public static void setLogEnable(long uid, boolean enable, Date date) {
        SharedPreferences sp = LibApp.instance().getSharedPreferences(getFileName(uid), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(CacheConfig.USER_LOG_ENABLED_KEY, enable);
        // date must not be null because getTime() is called on it; its milliseconds become the
        // expiry that isLogEnable compares with the current time.
        editor.putLong(CacheConfig.USER_LOG_DATE_KEY, date.getTime());
        editor.apply();
    }
    //</editor-fold>

    //<editor-fold desc="最后一次上传日志时间">
    public static long getLastUploadLogTime(long uid) {
        // Returns 0 when no upload time was stored.
        return LibApp.instance().getSharedPreferences(getFileName(uid), Activity.MODE_PRIVATE).getLong(CacheConfig.USER_KEY_LAST_UPLOAD_LOG_TIME, 0);
    }

    public static void setLastUploadLogTime(long uid) {
        SharedPreferences sp = LibApp.instance().getSharedPreferences(getFileName(uid), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(CacheConfig.USER_KEY_LAST_UPLOAD_LOG_TIME, System.currentTimeMillis());
        editor.apply();
    }
    //</editor-fold>

    //<editor-fold desc="相册选择图片模式">

    /**
     * 是否大图模式
     */
    public static boolean isAlbumScanBigMode(long uid) {
        // Unset reads as false, which the setter's doc maps to small-picture mode.
        boolean isBigMode = LibApp.instance().getSharedPreferences(getFileName(uid), Activity.MODE_PRIVATE).getBoolean(CacheConfig.USER_KEY_ALBUM_SCAN_MODE, false);
        return isBigMode;
    }

    /**
     * 设置图片模式
     *
     * @param isMode true:大图；false:小图
     */
    public static void setAlbumScanMode(long uid, boolean isMode) {
        SharedPreferences sp = LibApp.instance().getSharedPreferences(getFileName(uid), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(CacheConfig.USER_KEY_ALBUM_SCAN_MODE, isMode);
        editor.apply();
    }
    //</editor-fold>

    //<editor-fold desc="保存/加载通讯录的扩展信息">
    public static void saveUserAddrBookExtInfo(long uid, UserAddrBookMatchExtApiModel model) {
        SharedPreferences sp = LibApp.instance().getSharedPreferences(getFileName(uid), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String data = JSON.toJSONString(model);
        editor.putString(CacheConfig.USER_KEY_ADDRBOOK_EXT_INFO, data);
        editor.apply();
    }

    public static UserAddrBookMatchExtApiModel getUserAddrBookExtInfo(long uid) {
        UserAddrBookMatchExtApiModel model = null;
        try {
            String dataJson = LibApp.instance().getSharedPreferences(getFileName(uid), Activity.MODE_PRIVATE).getString(CacheConfig.USER_KEY_ADDRBOOK_EXT_INFO, "");
            // Same null handling as loadUserMsgSetting: empty or unparsable data gives null rather
            // than an exception.
            model = TextUtils.isEmpty(dataJson) ? null : JSON.parseObject(dataJson, UserAddrBookMatchExtApiModel.class);
        } catch (Exception ex) {

        }
        return model;
    }
    //</editor-fold>

}
