package ucux.app.browser;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import ms.tool.IntentUtil;
import ms.tool.StringUtil;

import ucux.app.managers.uri.UriBsHelper;
import ucux.frame.util.AppUtil;

/**
 * InnerBrowser动作助手类
 */
public class InnerBrowserActionHelper {

    Activity mActivity;

    public InnerBrowserActionHelper(Activity activity){
        mActivity = activity;
    }

    public static final String ACTION_CLOSE = "close";
    public static final String ACTION_BACK = "back";
    public static final String ACTION_AHEAD = "ahead";
    public static final String ACTION_REFRESH = "refresh";
    public static final String ACTION_COPY_LINK = "copylink";
    public static final String ACTION_CLEAR_CACHE = "clearcache";
    public static final String ACTION_FORWARD = "forward";
    public static final String ACTION_SET_TITLE = "setTitle";
    public static final String ACTION_SET_MENU = "setMenu";

    public void run(Uri uri, WebView mWebView){
        String host = uri.getHost();
        // Only the host is compared, not the scheme. Any other host returns without effect.
        if(StringUtil.isNullOrEmpty(host) || !"webview".equalsIgnoreCase(host))
            return;
        // A missing action parameter gives null, which matches no constant, so nothing happens.
        String action = uri.getQueryParameter("action");
        if(ACTION_CLOSE.equalsIgnoreCase(action)){
            mActivity.finish();
        }else if(ACTION_BACK.equalsIgnoreCase(action)){
            // Back and ahead do nothing at either end of the history.
            if(mWebView.canGoBack())
                mWebView.goBack();
        }else if(ACTION_AHEAD.equalsIgnoreCase(action)){
            if(mWebView.canGoForward())
                mWebView.goForward();
        }else if(ACTION_REFRESH.equalsIgnoreCase(action)){
            mWebView.reload();
        }else if(ACTION_COPY_LINK.equalsIgnoreCase(action)){
            IntentUtil.copyToClipboard(mActivity, mWebView.getUrl());
            AppUtil.showToast(mActivity, "已复制.");
        }else if(ACTION_CLEAR_CACHE.equalsIgnoreCase(action)){
            UriBsHelper.clearWebViewCache(mActivity,mWebView);
            AppUtil.showToast(mActivity,"已清除.");
        }else if(ACTION_SET_TITLE.equalsIgnoreCase(action)){
            uri.getQueryParameter("title");
        }else if(ACTION_SET_MENU.equalsIgnoreCase(action)){
            uri.getQueryParameter("level");
        }else if(ACTION_FORWARD.equalsIgnoreCase(action)){
            // Asks the page for its share content through the uxShare script, which UriBsHelper
            // runs in the WebView.
            String callJs = "uxShare.GetWebPageContent()";
            UriBsHelper.jsShareWebContent(mWebView,callJs);
        }else if(ACTION_OPEN_SYS_WEB_BROWSER.equalsIgnoreCase(action)){
            IntentUtil.openUrl(mActivity,mWebView.getUrl());
        }
    }


    public static final String ACTION_OPEN_SYS_WEB_BROWSER = "sysBrowser";
    public static final String MENU_FORWORD = "转发/分享";
    public static final String MENU_COPY = "复制";
    public static final String MENU_BACK = "后退";
    public static final String MENU_AHEAD = "前进";
    public static final String MENU_REFRESH = "刷新";
    public static final String MENU_SYS_BROWSER = "浏览器打开";
    public static final String MENU_CLEAR_CACHE = "清除缓存";

    public static String genAction(String action){
        return "ucux://webview?action="+action;
    }
}
