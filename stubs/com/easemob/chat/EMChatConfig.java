// Stand-in for the Easemob chat SDK: holds the app key that EMChat.init reads from the manifest.
package com.easemob.chat;

public class EMChatConfig {
    private static final EMChatConfig sInstance = new EMChatConfig();

    public String APPKEY;

    public static EMChatConfig getInstance() {
        return sInstance;
    }
}
