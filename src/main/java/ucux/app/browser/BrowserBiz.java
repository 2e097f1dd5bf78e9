/*
 * Gathers the data and actions the browser offers to web pages. isTrustUrlAsync answers whether a
 * URL's host is trusted, from BsHostCacheMgr when the host is already cached and otherwise from
 * SubAppApi, caching that answer. getAppInfo builds the JSON app and user profile given to pages,
 * hiding credentials when the host is untrusted. The two getPush methods schedule a push task on
 * the app handler after a delay read from either a scheme URI or a bridge call.
 */
package ucux.app.browser;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.net.URL;

import ms.tool.ManifestUtil;

import rx.Observable;
import rx.functions.Func1;

import ucux.app.UXApp;
import ucux.app.biz.PushBiz;
import ucux.entity.base.WebViewJsBridge;
import ucux.entity.base.WebViewParams;
import ucux.frame.api.SubAppApi;
import ucux.mgr.cache.AppDataCache;

/**
 * Browser access to client operation data encapsulation tool class
 */
public class BrowserBiz {

    public static Observable<Boolean> isTrustUrlAsync(final String urlStr) {
        // Wrapping in just plus flatMap defers URL parsing until subscription, so a malformed URL
        // surfaces as an error on the stream instead of an exception at call time.
        return Observable.just(urlStr).flatMap(new Func1<String, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(final String s) {
                Observable<Boolean> data;
                try {
                    //Verify that the URL is secure
                    URL url = new URL(s);
                    String host = url.getHost();
                    // The trusted list is checked before the untrusted list, so a host present in
                    // both counts as trusted.
                    if (BsHostCacheMgr.instance().isTrustHost(host))
                        data = Observable.just(true);
                    else if(BsHostCacheMgr.instance().isUnTrustHost(host))
                        data = Observable.just(false);
                    else //internet access
                        data = SubAppApi.isTrustUrlAsync(s).map(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean aBoolean) {
                                // A null answer is cached as not trusted but still emitted as
                                // null; the original URL string, not just the host, is passed to
                                // the cache.
                                if (aBoolean != null && aBoolean) {
                                    //Cache the trusted host
                                    BsHostCacheMgr.instance().addTrustHost(s);
                                } else {
                                    //Cache non-trustworthy host
                                    BsHostCacheMgr.instance().addNoTrustHost(s);
                                }
                                return aBoolean;
                            }
                        });
                }catch (Exception ex){
                    ex.printStackTrace();
                    data = Observable.error(ex);
                }
                return data;
            }
        });
    }

    /**
     * Browser JS app information
     * @param isTrust is a secure domain
     */
    public static String getAppInfo(Context context, boolean isTrust) {
        WebViewParams params = new WebViewParams();
        params.AppName="示例应用";
        params.AppEName="DemoApp";
        //Non-trusted domains are not available token、uid data
        params.AccessToken = isTrust? AppDataCache.instance().getToken() : "AccessToken";
        params.Token = isTrust ? AppDataCache.instance().getToken() : "Token";
        params.UserID = isTrust ? AppDataCache.instance().getUID()+"" : "0";
        params.UserCode = isTrust ? (TextUtils.isEmpty(AppDataCache.instance().getUserCode())?"": AppDataCache.instance().getUserCode()) : "";
        params.AppEnv = AppDataCache.instance().getAppEnvType().toString();
        params.CurAppVer = ManifestUtil.getAppVersionName(context);
        params.DevType = 3;
        return JSON.toJSONString(params);
    }

    /**
     * Custom Push Scheme Events
     */
    public static String getPush(Uri methodUri) {

        String delayStr = methodUri.getQueryParameter("delay");
        long delay = 0;
        try{
            // A missing or non-numeric delay makes parseLong throw, leaving the delay at 0 so the
            // push runs on the handler's next turn.
            delay=Long.parseLong(delayStr);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        //Data changes triggering push
        UXApp.instance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PushBiz.instance().doPushTask(true, null);
            }
        }, delay);

        // Returns the four-character text "null", not a null reference.
        return "null";
    }

    /**
     * External JS interface：get push
     */
    public static String getPush(WebViewJsBridge jsMethods) {

        int delay = jsMethods.getParamsInt("delay");

        //Data changes triggering push
        UXApp.instance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PushBiz.instance().doPushTask(true, null);
            }
        }, delay);

        return "null";
    }
}
