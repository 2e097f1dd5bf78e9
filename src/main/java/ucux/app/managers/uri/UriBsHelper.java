package ucux.app.managers.uri;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

import ucux.app.biz.GroupBiz;
import ucux.app.managers.TheadPoolManager;
import ucux.entity.content.WebPageContent;

/**
 * 内置浏览器与网页 JS 的交互
 */
public class UriBsHelper {

    /**
     * 调用网页的回调函数 callback(json)
     */
    public static void jsCallBack(final WebView webView, String callBack, String json) {
        if (webView == null || TextUtils.isEmpty(callBack)) return;
        final String js = "javascript:" + callBack + "(" + (json == null ? "" : json) + ")";
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });
    }

    public static void clearWebViewCache(Activity activity, WebView webView) {
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        activity.deleteDatabase("webview.db");
        activity.deleteDatabase("webviewCache.db");
    }

    /**
     * 执行网页的取内容脚本，结果经 insight.ShareWebPageContent 回到客户端
     */
    public static void jsShareWebContent(WebView webView, String callJs) {
        webView.loadUrl("javascript:try{insight.ShareWebPageContent(" + callJs + ");}catch(e){insight.ShareWebPageContent('"
                + webView.getUrl() + "');}");
    }

    public static void jsFollowMp(Activity activity, WebView webView, Uri uri) {
        JsFollowMpHelper helper = new JsFollowMpHelper(activity, webView);
        helper.setData(uri);
        helper.run();
    }

    /**
     * 插件取内容：调用网页的 contentjscall 方法，把 insight.getPluginContent 作为回调名传入
     */
    public static void jsGetContent(WebView webView, Uri uri) {
        String jsCall = uri.getQueryParameter("contentjscall");
        if (TextUtils.isEmpty(jsCall)) throw new IllegalArgumentException("contentjscall:参数不能为空");
        webView.loadUrl(String.format("javascript:%s('%s')", jsCall, "insight.getPluginContent"));
    }

    /**
     * 网页提供的分享内容（JSON），无效时返回 null
     */
    public static WebPageContent getWebPageFromWebBrowser(String content) {
        try {
            WebPageContent wpc = TextUtils.isEmpty(content) ? null : JSON.parseObject(content, WebPageContent.class);
            return wpc == null || TextUtils.isEmpty(wpc.getUrl()) ? null : wpc;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 后台重新同步群组的功能控制
     */
    public static void syncFuncControl(Context context, Uri uri) {
        TheadPoolManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                try {
                    GroupBiz.syncFuncControlsSync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
