/*
 * Wraps chat SDK setup and keeps the current chat id, password and friend map. The constructor
 * registers the static instance, and onInit must run before setHXId or setPassword, because mPref
 * is created there. The id and password are mirrored in memory and in preferences, while the
 * friend map is kept only in memory. logout clears the password and the map only when the SDK
 * reports success.
 */
package ucux.app.hxchat;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

import java.util.Map;

/**
 * 聊天 SDK 的封装：初始化、当前聊天账号与好友列表、登出
 */
public class YYHXSDKHelper {
    private static final String PREF_NAME = "hx_sdk";
    private static final String KEY_ID = "hx_id";
    private static final String KEY_PWD = "hx_pwd";

    private static YYHXSDKHelper sInstance;

    private SharedPreferences mPref;
    private String mHXId;
    private String mPassword;
    private Map<String, User> mContactList;

    /**
     * Each construction replaces the static instance; getInstance returns null until one has been
     * built.
     */
    public YYHXSDKHelper() {
        sInstance = this;
    }

    public static YYHXSDKHelper getInstance() {
        return sInstance;
    }

    /**
     * Restores the saved id and password, which are null on first run. synchronized keeps two init
     * calls from interleaving.
     */
    public synchronized void onInit(Context context) {
        EMChat.getInstance().init(context);
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mHXId = mPref.getString(KEY_ID, null);
        mPassword = mPref.getString(KEY_PWD, null);
    }

    public Map<String, User> getContactList() {
        return mContactList;
    }

    public void setContactList(Map<String, User> contactList) {
        mContactList = contactList;
    }

    public String getHXId() {
        return mHXId;
    }

    public void setHXId(String hxId) {
        mHXId = hxId;
        // The memory value changes at once, while apply writes to disk in the background. mPref is
        // null until onInit has run.
        mPref.edit().putString(KEY_ID, hxId).apply();
    }

    public String getPassword() {
        return mPassword;
    }

    /**
     * Passing null stores null, which SharedPreferences treats as removing the key.
     */
    public void setPassword(String password) {
        mPassword = password;
        mPref.edit().putString(KEY_PWD, password).apply();
    }

    /**
     * 登出聊天：成功后清除密码与好友列表
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        // Clearing happens only in onSuccess; on error the password and map are left as they were.
        // The id is never cleared here, and a null callback is allowed.
        EMChatManager.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                setPassword(null);
                mContactList = null;
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) callback.onError(code, message);
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) callback.onProgress(progress, status);
            }
        });
    }
}
