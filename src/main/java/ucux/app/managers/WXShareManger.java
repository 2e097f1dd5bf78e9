package ucux.app.managers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import ucux.app.biz.ForwordBiz;
import ucux.frame.delegate.ShareConfig;
import ucux.frame.util.AppUtil;

/**
 * 分享到微信：把内容文字交给微信的分享界面，未安装时提示
 */
public class WXShareManger {
    private static final String WX_PACKAGE = "com.tencent.mm";

    public static void shareToWx(Activity owner, ShareConfig config, boolean toTimeline) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(WX_PACKAGE,
                toTimeline ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI"));
        sendText(owner, intent, config, "您还未安装微信");
    }

    /**
     * 以 ACTION_SEND 分享内容文字；没有能处理的应用时提示 notInstalledTip
     */
    static void sendText(Activity owner, Intent intent, ShareConfig config, String notInstalledTip) {
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, ForwordBiz.GetUXForwardSMS(config.baseContent));
        if (owner.getPackageManager().resolveActivity(intent, 0) == null) {
            AppUtil.showToast(owner, notInstalledTip);
        } else {
            owner.startActivity(intent);
        }
    }
}
