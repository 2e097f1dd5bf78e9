/*
 * Assembles API URLs from per-module base URLs held in AppDataCache, and defines two callback
 * interfaces. The module getters all go through completeUrl, which joins base and path and can
 * append the access token as a query parameter.
 */
package ucux.app.biz;

import android.net.Uri;
import android.text.TextUtils;

import ucux.entity.base.WebViewJsBridge;
import ucux.mgr.cache.AppDataCache;

/**
 * 公共业务：接口地址拼装与回调定义
 */
public class PBBiz {

    public interface OnFinishNotify {
        void onFinish(WebViewJsBridge jsBridge);
    }

    public interface OnBizSuccessListener<T> {
        void onBizSuccessBack(T result);
    }

    /**
     * 获取访问凭证：GET auth/v3/Token/GetAppToken
     */
    public static String getAppTokenUrl(String userCode, String pwd, int appId, long ts, String md5ts, String deviceJson) {
        // Uri.Builder encodes each value, so a password or device JSON containing & or = stays
        // inside its own parameter.
        return Uri.parse(AppDataCache.instance().getAuthPreUrl() + "Token/GetAppToken").buildUpon()
                .appendQueryParameter("userCode", userCode)
                .appendQueryParameter("pwd", pwd)
                .appendQueryParameter("appID", String.valueOf(appId))
                .appendQueryParameter("ts", String.valueOf(ts))
                .appendQueryParameter("md5ts", md5ts)
                .appendQueryParameter("device", deviceJson)
                .build().toString();
    }

    public static String getHelpUrl() {
        return AppDataCache.instance().getHelpPreUrl();
    }

    public static String getPublicCompleteUrl(String path, boolean withToken) {
        return completeUrl(AppDataCache.instance().getPublicPreUrl(), path, withToken);
    }

    public static String getInfoCompleteUrl(String path, boolean withToken) {
        return completeUrl(AppDataCache.instance().getInfoPreUrl(), path, withToken);
    }

    public static String getSnsCompleteUrl(String path, boolean withToken) {
        return completeUrl(AppDataCache.instance().getSnsPreUrl(), path, withToken);
    }

    public static String getFBlogCompleteUrl(String path, boolean withToken) {
        return completeUrl(AppDataCache.instance().getFBlogPreUrl(), path, withToken);
    }

    /**
     * 模块地址 + "Controller/Action?query"；withToken 时在查询串中带上 AccessToken（供网页等无法加请求头的场合）
     */
    static String completeUrl(String preUrl, String path, boolean withToken) {
        // One leading slash is dropped, so a base ending in "api/" and the path "/Info/AddInfo"
        // give "api/Info/AddInfo" rather than a double slash.
        String url = preUrl + (path.startsWith("/") ? path.substring(1) : path);
        String token = AppDataCache.instance().getToken();
        // The token is added only when requested and non-empty. appendQueryParameter adds ? or &
        // as needed, so paths that already carry a query, such as the topics URL, still work.
        if (withToken && !TextUtils.isEmpty(token)) {
            url = Uri.parse(url).buildUpon().appendQueryParameter("AccessToken", token).build().toString();
        }
        return url;
    }
}
