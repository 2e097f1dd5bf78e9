/*
 * Live module setup: init starts the streaming environment with the application context, but only
 * on devices that pass the API-level check, so on older devices the environment is never
 * initialized.
 */
package ucux.live.manager;

import android.content.Context;
import android.os.Build;

import com.pili.pldroid.streaming.StreamingEnv;

/**
 * 直播模块初始化及设备能力判断
 */
public class LiveManager {

    /** 应用启动时调用:初始化推流环境 */
    public static void init(Context context) {
        if (isDeviceEnableLivePush()) StreamingEnv.init(context.getApplicationContext());
    }

    /** 推流要求Android 4.0.3(API 15)及以上 */
    public static boolean isDeviceEnableLivePush() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }
}
