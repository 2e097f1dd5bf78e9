/*
 * Single access point for the frame layer to app features. Each method looks up FrameApp's current
 * IUxDelegate and forwards to it, so the delegate must be installed before any call here. clearApi
 * also resets ApiClient before asking the delegate to drop its service references.
 */
package ucux.frame.delegate;

import android.content.Context;

import ucux.entity.base.PayOrderSign;
import ucux.entity.content.BaseContent;
import ucux.frame.FrameApp;
import ucux.frame.network.ApiClient;

/**
 * frame层调用应用功能的入口，转交给FrameApp提供的IUxDelegate
 */
public class DelegateManager {

    private static final DelegateManager sInstance = new DelegateManager();

    public static DelegateManager instance() {
        return sInstance;
    }

    /**
     * Resolved on every call instead of stored, so a replaced delegate takes effect immediately.
     */
    private IUxDelegate delegate() {
        return FrameApp.instance().getUxDelegate();
    }

    public void runInnerBrowser(Context context, String url) {
        delegate().runInnerBrowser(context, url);
    }

    public void shareContent(Context context, BaseContent content, ShareConfig.ShareType shareType) {
        delegate().shareContent(context, content, shareType);
    }

    public void shareContent(Context context, BaseContent content, ShareConfig.ShareType shareType, String sharedURI) {
        delegate().shareContent(context, content, shareType, sharedURI);
    }

    public void onTokenInvalidate(String msg) {
        delegate().onUserTokenInvalidate(msg);
    }

    public String getExceptionMessage(Throwable throwable) {
        return delegate().getExceptionMessage(throwable);
    }

    public boolean uxPay(Context context, PayOrderSign orderSign, WxPayCallbackListener listener) {
        return delegate().uxPay(context, orderSign, listener);
    }

    /**
     * 切换环境后丢弃已创建的接口服务，之后的请求使用新地址
     */
    public void clearApi() {
        // ApiClient is cleared before the services are dropped, so each checkService() that later
        // rebuilds a null service uses ApiClient's new state.
        ApiClient.getInstance().clear();
        delegate().clearApiService();
    }
}
