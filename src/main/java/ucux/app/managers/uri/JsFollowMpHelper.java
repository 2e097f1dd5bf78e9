/*
 * Handles a web page's "followmp" URI by following the account whose ID it carries and reporting
 * back to the page's JavaScript. The caller sets the URI with setData, then calls run, which
 * checks the host and starts the asynchronous follow. The follow result first updates local data
 * through MPBiz, then the subscriber sends a JSON APIResult to the named callback in the WebView
 * and shows a toast. The isRuning flag blocks a second follow while one is in flight.
 */
package ucux.app.managers.uri;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import ms.frame.network.MSApi;
import ms.tool.StringUtil;

import rx.functions.Action1;
import rx.functions.Func1;

import ucux.app.biz.MPBiz;
import ucux.entity.session.pm.MPAccountSDAndAppSD;
import ucux.frame.api.MpApi;
import ucux.frame.util.AppUtil;
import ucux.frame.util.ExceptionUtil;
import ucux.pb.APIResult;
import ucux.util.JsonUtil;

/**
 * 关注订阅号帮助类
 */

public class JsFollowMpHelper {
    Activity mActivity;
    WebView mWebView;
    Uri mUri;
    /**
     * Cleared only inside the success and error subscribers, so it spans the whole network call.
     */
    boolean isRuning = false;

    public JsFollowMpHelper(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    public void setData(Uri uri) {
        mUri = uri;
    }

    /**
     * setData must be called first; a null URI or any host other than "followmp", compared
     * case-insensitively, throws instead of starting work.
     */
    public void run() {
        if (mUri == null)
            throw new IllegalArgumentException("参数不能为空");
        String action = mUri.getHost();
        if (!"followmp".equalsIgnoreCase(action))
            throw new IllegalArgumentException("参数不匹配");
        followMpAsync();
    }

    private void followMpAsync() {
        // Repeated calls while a request is pending are silently ignored.
        if (!isRuning) {
            isRuning = true;
            String accountId = mUri.getQueryParameter("accountid");
            if (StringUtil.isNullOrEmpty(accountId))
                throw new IllegalArgumentException("accountid:参数不能为空");
            // A non-numeric accountid makes parseLong throw NumberFormatException; zero or
            // negative IDs are rejected just below.
            long mpId = Long.parseLong(accountId);
            if (mpId <= 0) {
                throw new IllegalArgumentException("关注订阅号失败，参数错误！");
            }
            // The map step stores the follow result via MPBiz before the subscriber sees it, so
            // local data is updated ahead of the page callback.
            MpApi.followMPAccountAsync(mpId).map(new Func1<MPAccountSDAndAppSD, MPAccountSDAndAppSD>() {
                @Override
                public MPAccountSDAndAppSD call(MPAccountSDAndAppSD result) {
                    MPBiz.onMpAccountAndAppSdResult(result);
                    return result;
                }
            }).compose(new MSApi.ApiSchedulers<MPAccountSDAndAppSD>())
                    .subscribe(new Action1<MPAccountSDAndAppSD>() {
                        @Override
                        public void call(MPAccountSDAndAppSD result) {
                            APIResult apiResult = new APIResult();
                            // Ret 0 tells the page the follow succeeded.
                            apiResult.setRet(0);
                            callBackResult(apiResult);
                            AppUtil.showToast(mActivity, "关注成功");
                            JsFollowMpHelper.this.isRuning = false;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            APIResult apiResult = new APIResult();
                            // Ret 5 with the exception's message tells the page the follow failed.
                            apiResult.setRet(5);
                            apiResult.setMsg(ExceptionUtil.getMessage(throwable));
                            callBackResult(apiResult);
                            AppUtil.showToast(mActivity, "关注失败");
                            JsFollowMpHelper.this.isRuning = false;
                        }
                    });
        }

    }

    /**
     * Serializes the result to JSON and hands it to the JavaScript function named by the URI's
     * "callback" parameter.
     */
    void callBackResult(APIResult result) {
        String jsContent = JsonUtil.toJson(result);
        String callBack = mUri.getQueryParameter("callback");
        UriBsHelper.jsCallBack(mWebView, callBack, jsContent);
    }

}
