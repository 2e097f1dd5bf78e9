/*
 * Runnable that logs in to the chat SDK, using the cached UID as the account and the cached
 * password. On success the id and password are stored through YYHXSDKHelper, which must already be
 * constructed and initialised; a failure is only logged.
 */
package ucux.app.hxchat;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import ucux.mgr.cache.AppDataCache;

/**
 * 以当前用户登录聊天服务，账号为用户 UID
 */
public class HXLoginThread implements Runnable {
    private static final String TAG = "HXLoginThread";

    @Override
    public void run() {
        final String hxId = String.valueOf(AppDataCache.instance().getUID());
        final String pwd = AppDataCache.instance().getPassword();
        EMChatManager.getInstance().login(hxId, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Stored only on success, so the helper keeps the last credentials that logged in.
                YYHXSDKHelper.getInstance().setHXId(hxId);
                YYHXSDKHelper.getInstance().setPassword(pwd);
                Log.i(TAG, "聊天登录成功:" + hxId);
            }

            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "聊天登录失败:" + code + " " + message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
