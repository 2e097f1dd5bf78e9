package ucux.app.managers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * 统计埋点：统计服务在宿主侧，这里只记日志
 */
public class MTAManager {
    private static final String TAG = "MTA";

    public static void trackBeginPage(Context context, String pageId) {
        if (!TextUtils.isEmpty(pageId)) Log.d(TAG, "begin page " + pageId);
    }

    public static void trackEndPage(Context context, String pageId) {
        if (!TextUtils.isEmpty(pageId)) Log.d(TAG, "end page " + pageId);
    }

    public static void reportMsg(Context context, String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void postForgetPwdEvent(Context context, String phone) {
        Log.d(TAG, "forget password " + phone);
    }
}
