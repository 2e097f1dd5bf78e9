// Stand-in for the Easemob chat SDK: in-process; init reads the app key, setDebugMode stores the flag.
package com.easemob.chat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class EMChat {
    private static final EMChat sInstance = new EMChat();

    private boolean mDebugMode;

    public static EMChat getInstance() {
        return sInstance;
    }

    /** 读取 manifest 中的 EASEMOB_APPKEY */
    public void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                EMChatConfig.getInstance().APPKEY = info.metaData.getString("EASEMOB_APPKEY");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public boolean isDebugMode() {
        return mDebugMode;
    }
}
