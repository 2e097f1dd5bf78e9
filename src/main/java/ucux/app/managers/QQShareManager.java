package ucux.app.managers;

import android.app.Activity;
import android.content.Intent;

import ucux.frame.delegate.ShareConfig;

/**
 * 分享到 QQ / QQ 空间：把内容文字交给对应应用，未安装时提示
 */
public class QQShareManager {

    public static void shareToQQ(Activity owner, ShareConfig config) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mobileqq");
        WXShareManger.sendText(owner, intent, config, "您还未安装QQ");
    }

    public static void shareToQZone(Activity owner, ShareConfig config) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.qzone");
        WXShareManger.sendText(owner, intent, config, "您还未安装QQ空间");
    }
}
