package ucux.app.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import ms.frame.network.MSApi;

import rx.functions.Action1;

import ucux.app.biz.PBBiz;
import ucux.entity.base.WebViewJsBridge;
import ucux.lib.LibApp;

@SuppressLint("DefaultLocale")
public class WebViewJsBL
{
    /**
     * 解析JS URL里的方法
     *
     * @param oriUrl
     * @return
     */
    public static WebViewJsBridge getJsMethod(Context context, String oriUrl, String currentUrl)
    {
        String jsUrl = oriUrl;
        String Http_Replace_Str = "Http_Replace_Str";
        String httpUrlValue = "";
        int httpPos = oriUrl.toLowerCase().indexOf("=http://");
        if (httpPos < 0)
        {
            httpPos = oriUrl.toLowerCase().indexOf("=https://");
        }

        if (httpPos >= 0)
        {
            jsUrl = oriUrl.substring(0, httpPos)+"="+Http_Replace_Str;
            httpUrlValue = oriUrl.substring(httpPos+1);
        }

        WebViewJsBridge jsMethod = new WebViewJsBridge(oriUrl);
        jsMethod.setMethod("");
        jsMethod.setCallBack("");
        // The prefix check ignores case, but the method keeps the URL's case. Later comparisons
        // use equalsIgnoreCase.
        if (!TextUtils.isEmpty(jsUrl) && jsUrl.toLowerCase().startsWith("ucux://".toLowerCase()))
        {
            int methodEndIndex = jsUrl.indexOf("?");
            if (methodEndIndex > 0)
            {
                jsMethod.setMethod(jsUrl.substring("ucux://".length(), methodEndIndex));
                String[] temp = jsUrl.substring(methodEndIndex + 1).split("&");
                for (String string : temp)
                {
                    int index = string.indexOf("=");
                    // A pair whose '=' is at index 0 is dropped. So is a token without '=', unless
                    // it is the bare word handled below.
                    if (index > 0)
                    {
                        String key = string.substring(0, index);
                        String value = string.substring(index + 1);
                        // A "callback" key, in any case, sets the callback name and is not stored
                        // as a parameter.
                        if(!"callback".equalsIgnoreCase(key))
                        {
                            // Only the value that replaced the embedded URL gets the original URL
                            // back.
                            if (Http_Replace_Str.equalsIgnoreCase(value))
                            {
                                if(!TextUtils.isEmpty(httpUrlValue))
                                    value = httpUrlValue;
                            }
                            jsMethod.addParams(key, value);
                        }
                        else
                            jsMethod.setCallBack(value);
                    }
                    else if(!TextUtils.isEmpty(string) && "callback".equalsIgnoreCase(string))
                    {
                        jsMethod.addParams(string,"");
                    }
                }
            }
            else
            {
                // With no '?', everything after the prefix is the method, and there are no
                // parameters.
                jsMethod.setMethod(jsUrl.substring("ucux://".length()));
            }
        }

        //检测原网址返回值
        return checkRtnValue(context,jsMethod, oriUrl, currentUrl);
    }

    /**
     * 判断是否有返回值处理
     * @param context
     * @param jsMethod JS方法
     * @param url JS方法网址
     * @param sourceUrl 当前网址（用于判断网址是否可信）
     * @return
     */
    private static WebViewJsBridge checkRtnValue(final Context context,final WebViewJsBridge jsMethod, String url, String sourceUrl)
    {
        if("getappinfo".equalsIgnoreCase(jsMethod.getMethod()))
        {
            // toBlocking makes the caller wait until the trust check emits or fails. The callback
            // value is therefore set before this method returns.
            BrowserBiz.isTrustUrlAsync(sourceUrl).toBlocking()
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean != null && aBoolean.booleanValue()) {
                                String rtnValue = BrowserBiz.getAppInfo(LibApp.instance(), true);
                                jsMethod.setCallBackJsonValue(rtnValue);
                            } else {
                                String rtnValue = BrowserBiz.getAppInfo(LibApp.instance(), false);
                                jsMethod.setCallBackJsonValue(rtnValue);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed trust check is treated like an untrusted page.
                            String rtnValue = BrowserBiz.getAppInfo(LibApp.instance(), false);
                            jsMethod.setCallBackJsonValue(rtnValue);
                        }
                    });

        }
        else if("getpush".equalsIgnoreCase(jsMethod.getMethod()))
        {
            // getpush is answered at once from the parsed bridge.
            String rtnValue = BrowserBiz.getPush(jsMethod);
            jsMethod.setCallBackJsonValue(rtnValue);
        }

        // The same bridge object is returned. For other methods it has no callback value set.
        return jsMethod;
    }

    /**
     * 解析JS URL里的方法
     *
     * @param oriUrl
     * @param finishNotify
     */
    public static void getJsMethodAsync(Context context, String oriUrl, String currentUrl,final PBBiz.OnFinishNotify finishNotify)
    {
        // The parsing here repeats getJsMethod step for step, so a change to one must be made to
        // the other as well.
        String jsUrl = oriUrl;
        String Http_Replace_Str = "Http_Replace_Str";
        String httpUrlValue = "";
        int httpPos = oriUrl.toLowerCase().indexOf("=http://");
        if (httpPos < 0)
        {
            httpPos = oriUrl.toLowerCase().indexOf("=https://");
        }

        if (httpPos >= 0)
        {
            jsUrl = oriUrl.substring(0, httpPos)+"="+Http_Replace_Str;
            httpUrlValue = oriUrl.substring(httpPos+1);
        }

        // This is final because the subscriber in checkRtnValue fills it in after this method may
        // already have returned.
        final WebViewJsBridge jsMethod = new WebViewJsBridge(oriUrl);
        jsMethod.setMethod("");
        jsMethod.setCallBack("");
        if (!TextUtils.isEmpty(jsUrl) && jsUrl.toLowerCase().startsWith("ucux://".toLowerCase()))
        {
            int methodEndIndex = jsUrl.indexOf("?");
            if (methodEndIndex > 0)
            {
                jsMethod.setMethod(jsUrl.substring("ucux://".length(), methodEndIndex));
                String paramStr = jsUrl.substring(methodEndIndex + 1);
                String[] temp = paramStr.split("&");
                for (String string : temp)
                {
                    int index = string.indexOf("=");
                    if (index > 0)
                    {
                        String key = string.substring(0, index);
                        String value = string.substring(index + 1);
                        if(!"callback".equalsIgnoreCase(key))
                        {
                            if (Http_Replace_Str.equalsIgnoreCase(value))
                            {
                                if(!TextUtils.isEmpty(httpUrlValue))
                                    value = httpUrlValue;
                            }
                            jsMethod.addParams(key, value);
                        }
                        else
                            jsMethod.setCallBack(value);
                    }
                    else if(!TextUtils.isEmpty(string) && "callback".equalsIgnoreCase(string))
                    {
                        jsMethod.addParams(string,"");
                    }
                }
            }
            else
            {
                jsMethod.setMethod(jsUrl.substring("ucux://".length()));
            }
        }

        //检测原网址返回值
        checkRtnValue(context,jsMethod, oriUrl, currentUrl, finishNotify);
    }

    /**
     * 判断是否有返回值处理(异步)
     * @param context
     * @param jsMethod JS方法
     * @param url JS方法网址
     * @param sourceUrl 当前网址（用于判断网址是否可信）
     * @param finishNotify 处理返回结果
     * @return
     */
    private static WebViewJsBridge checkRtnValue(final Context context,final WebViewJsBridge jsMethod, String url,String sourceUrl, final PBBiz.OnFinishNotify finishNotify)
    {
        if("getappinfo".equalsIgnoreCase(jsMethod.getMethod()))
        {
            // There is no blocking here. The subscriber sets the value and calls finishNotify on
            // whichever scheduler ApiSchedulers chooses.
            BrowserBiz.isTrustUrlAsync(sourceUrl).compose(new MSApi.ApiSchedulers<Boolean>())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean != null && aBoolean.booleanValue()) {
                                String rtnValue = BrowserBiz.getAppInfo(LibApp.instance(), true);
                                jsMethod.setCallBackJsonValue(rtnValue);
                                finishNotify.onFinish(jsMethod);
                            } else {
                                String rtnValue = BrowserBiz.getAppInfo(LibApp.instance(), false);
                                jsMethod.setCallBackJsonValue(rtnValue);
                                finishNotify.onFinish(jsMethod);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            String rtnValue = BrowserBiz.getAppInfo(LibApp.instance(), false);
                            jsMethod.setCallBackJsonValue(rtnValue);
                            // Even when the trust check fails, finishNotify still receives the
                            // bridge, holding the untrusted app info.
                            finishNotify.onFinish(jsMethod);
                        }
                    });
        }
        else if("getpush".equalsIgnoreCase(jsMethod.getMethod()))
        {
            String rtnValue = BrowserBiz.getPush(jsMethod);
            jsMethod.setCallBackJsonValue(rtnValue);
            finishNotify.onFinish(jsMethod);
        }
        else
        {
            // Methods with no return value are reported at once, without a callback value.
            finishNotify.onFinish(jsMethod);
        }

        // For getappinfo this returned bridge may not hold the callback value yet. finishNotify is
        // where the filled bridge is delivered.
        return jsMethod;
    }
}
