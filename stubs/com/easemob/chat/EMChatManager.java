// Stand-in for the Easemob chat SDK: no chat server; login and logout succeed at once.
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {
    private static final EMChatManager sInstance = new EMChatManager();

    public static EMChatManager getInstance() {
        return sInstance;
    }

    /**
     * Reports success at once for any user name and password, unlike the Easemob SDK, which logs
     * in over the network and can call onError.
     */
    public void login(String userName, String password, EMCallBack callback) {
        callback.onSuccess();
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        if (callback != null) callback.onSuccess();
    }
}
