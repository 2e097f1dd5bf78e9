package ucux.app.managers.uri;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import ms.tool.StringUtil;

/**
 * 网页查询某应用是否已安装：ucux://system/checkapp?package=包名&callback=回调
 */
public class JsCheckAppHelper {
    Activity mActivity;
    WebView mWebView;
    Uri mUri;

    public JsCheckAppHelper(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    public void setData(Uri uri) {
        mUri = uri;
    }

    public void run() {
        String pkg = mUri.getQueryParameter("package");
        if (StringUtil.isNullOrEmpty(pkg))
            throw new IllegalArgumentException("package:参数不能为空");
        boolean installed;
        try {
            mActivity.getPackageManager().getPackageInfo(pkg, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        JSONObject result = new JSONObject();
        result.put("Ret", 0);
        result.put("Data", installed);
        UriBsHelper.jsCallBack(mWebView, mUri.getQueryParameter("callback"), result.toJSONString());
    }
}
