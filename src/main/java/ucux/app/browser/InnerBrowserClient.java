package ucux.app.browser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

import ms.frame.network.MSApi;
import ms.tool.IntentUtil;
import ms.tool.StringUtil;

import rx.functions.Action1;
import rx.functions.Func1;

import ucux.app.managers.uri.UriBsHelper;
import ucux.frame.manager.uri.UriBiz;
import ucux.frame.util.AppUtil;
import ucux.lib.LibApp;

public class InnerBrowserClient extends WebViewClient implements DownloadListener
{
    /**
     * Both keys are looked up in the lowercased page URL, so neither the key nor its value is
     * case-sensitive.
     */
    final static String URL_TAG_REQUEST_CACHE_POLICY = "requestcachepolicy";
    final static String URL_TAG_BROWSER_MENU_TYPE = "browsermenu";
    /**
     * When false, page starts leave the listener's menu type unchanged. It starts out true.
     */
    private boolean mIsCheckMenuTypeFlag = true;
    static final String TAG = "InnerBrowserClient";

    /**
     * Cache-mode changes and callHiddenWebViewMethod act on this view, while the callbacks act on
     * the view they are handed.
     */
    WebView mWebView;
    Activity mActivity;
    InnerBrowserClientListener mListener;

    /**
     * The listener may be null. Every use of it is null-checked, so with no listener the base
     * WebViewClient behaviour is used.
     */
    public InnerBrowserClient(Activity activity, WebView webView, @Nullable InnerBrowserClientListener listener)
    {
        mWebView = webView;
        mActivity = activity;
        mListener = listener;
    }

    public void setIsCheckMenuType(boolean isCheck)
    {
        mIsCheckMenuTypeFlag = isCheck;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        try
        {
            Log.d(TAG, "shouldOverrideUrlLoading:URL=" + url);

            String lowerUrl = url.toLowerCase();
            // This test runs first and uses contains, so any URL with "tel:" anywhere in it is
            // handed to IntentUtil, even an http one.
            if (lowerUrl.contains("tel:") || lowerUrl.endsWith(".apk")) //处理电话和安装包
            {
                IntentUtil.openUrl(view.getContext(), url);
            }
            else if (UriBiz.isSchemaUrl(lowerUrl))
            {
                // The original-case URL is passed on so that query values such as the callback
                // name keep their case.
                shouldOverrideSchemaUrlLoading(view, url);
            }
            else if (lowerUrl.startsWith("http") || lowerUrl.startsWith("ftp"))
            {
                view.loadUrl(url);
            }
            else if (lowerUrl.startsWith("www"))
            {
                view.loadUrl("http://"+url);
            }
            // True is returned for every branch. A URL that matches none of them, for example
            // "mailto:x", is therefore neither loaded nor handed on.
            return true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // If anything above throws, the URL is loaded in this view and false lets the WebView
            // carry on with its own handling as well.
            view.loadUrl(url);
            return false;
        }
    }

    private void shouldOverrideSchemaUrlLoading(final WebView view, String url) throws UnsupportedEncodingException
    {
        int index = url.toLowerCase().indexOf("ucux://");
        String newUrl = index == 0 ? url : url.substring(index);
        preResolveSchemeUrl(view, url, newUrl);
    }

    private void preResolveSchemeUrl(final WebView webView, String url, final String scheme)
    {
        final Uri uri = Uri.parse(scheme);
        String host = uri.getHost();
        // Host matching ignores case. Only getappinfo and getpush are answered here, and every
        // other host goes to the listener.
        if ("getappinfo".equalsIgnoreCase(host))
        {
            String toCheckUrl = url;
            // Trust is judged on the page currently shown. The link itself is checked only when
            // the view has no URL yet.
            if(!StringUtil.isNullOrEmpty(webView.getUrl()))
            {
                toCheckUrl = webView.getUrl();
            }
            // The trust check is asynchronous, so the callback runs later on whatever scheduler
            // ApiSchedulers chooses. The map turns the Boolean into the app-info string, and null
            // counts as untrusted.
            BrowserBiz.isTrustUrlAsync(toCheckUrl)
                    .map(new Func1<Boolean, String>() {
                        @Override
                        public String call(Boolean aBoolean) {
                            String rtnValue = BrowserBiz.getAppInfo(LibApp.instance(),aBoolean!=null&&aBoolean.booleanValue());
                            return rtnValue;
                        }
                    }).compose(new MSApi.ApiSchedulers<String>())
                    .subscribe(new Action1<String>()
                    {
                        @Override
                        public void call(String rtnVal)
                        {
                            String callBack = uri.getQueryParameter("callback");
                            checkResultForResolve(webView, scheme, callBack, rtnVal);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // If the trust check fails, the app info built for an untrusted page
                            // is still returned to the page.
                            String rtnVal = BrowserBiz.getAppInfo(LibApp.instance(),false);
                            String callBack = uri.getQueryParameter("callback");
                            checkResultForResolve(webView, scheme, callBack, rtnVal);
                        }
                    });
        }
        else if ("getpush".equalsIgnoreCase(host))
        {
            String rtnVal = BrowserBiz.getPush(uri);
            String callBack = uri.getQueryParameter("callback");
            checkResultForResolve(webView, scheme, callBack, rtnVal);
        }
        else
        {
            // With a null value, checkResultForResolve always passes the scheme to the listener.
            String callBack = uri.getQueryParameter("callback");
            checkResultForResolve(webView, scheme, callBack, null);
        }
    }

    private void checkResultForResolve(WebView webView, String scheme, String callBack, String rtnVal)
    {
        // If the page gave no callback name, or no value was produced, the raw scheme goes to the
        // listener. This includes a getappinfo link with no callback parameter.
        if (StringUtil.isNullOrEmpty(callBack) || StringUtil.isNullOrEmpty(rtnVal))
        {
            callListenerResolveMethod(webView, scheme);
        }
        else
        {
            UriBsHelper.jsCallBack(webView, callBack, rtnVal);
        }
    }

    private void callListenerResolveMethod(final WebView webView, String scheme)
    {
        if (mListener != null)
        {
            mListener.resolveJsMethod(webView, scheme);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        Log.d(TAG, "#onPageStarted");
        try
        {
            // This may throw, for example when the URL is opaque and getQueryParameter refuses it.
            // The user is shown the error, and the listener is still notified.
            preCheckOnPageStarted(url);
        }
        catch (Exception ex)
        {
            AppUtil.showExceptionMsg(mActivity,ex);
        }

        // The listener replaces the base call rather than adding to it.
        if (mListener != null)
        {
            mListener.onPageStarted(view, url, favicon);
        }
        else
        {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        if (mListener != null)
        {
            mListener.onPageFinished(view,url);
        }
        else
        {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        try
        {
            // Only failing URLs with a fragment are handled. Any other failure gets no handling,
            // not even the base call.
            if(failingUrl.contains("#"))
            {
                Log.d(TAG, "onReceivedError:failingUrl = " + failingUrl);
                String[] temp = failingUrl.split("#");
                if (temp != null && temp.length > 0)
                {
                    // The URL is reloaded without everything from the first '#'. For a URL made
                    // only of '#' characters split returns an empty array, which the length check
                    // skips.
                    view.loadUrl(temp[0]);
                }
                try
                {
                    // This blocks the thread delivering the callback for 400 ms before the two
                    // history steps back.
                    Thread.sleep(400);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                view.goBack();
                view.goBack();
            }
        }
        catch(Exception ex)
        {
            // The base handler is reached only when something above throws, for example on a null
            // failingUrl.
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private void preCheckOnPageStarted(String url)
    {
        Log.d(TAG, "#preCheckOnPageStarted:"+url);

        String lowerUrl = url.toLowerCase();
        // The whole URL is lowercased before parsing, so the query values read from it are
        // lowercase too.
        Uri uri = Uri.parse(lowerUrl);
        checkRequestCachePolicy(uri);
        checkMoreMenuType(uri);
    }

    private void checkRequestCachePolicy(Uri uri)
    {
        String key = URL_TAG_REQUEST_CACHE_POLICY;
        String policy = uri.getQueryParameter(key);
        // This runs on every page start, so a page without the parameter resets the mode to
        // LOAD_DEFAULT.
        setRequestCachePolicy(policy);
    }

    /**
     * 0:default 1:no-cache 2:cache-only
     *
     * @param policy
     */
    private void setRequestCachePolicy(String policy)
    {
        // For example, "...?requestcachepolicy=2" gives LOAD_CACHE_ONLY and "=1" gives
        // LOAD_NO_CACHE. Any other value, including none, gives LOAD_DEFAULT.
        if ("2".equalsIgnoreCase(policy))
        {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
            Log.d(TAG, "RequestCachePolicy:cache-only");
        }
        else if ("1".equalsIgnoreCase(policy))
        {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            Log.d(TAG, "RequestCachePolicy:no-cache");
        }
        else
        {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            Log.d(TAG, "RequestCachePolicy:default");
        }
    }

    private void checkMoreMenuType(Uri uri)
    {
        Log.d(TAG, "checkMoreMenuType: checkMenu=" + mIsCheckMenuTypeFlag);

        if (mIsCheckMenuTypeFlag)
        {
            if (mListener != null)
            {
                String key = URL_TAG_BROWSER_MENU_TYPE;
                String menuType = uri.getQueryParameter(key);
                // A missing or empty value defaults to "2", which InnerBrowserMenuAdapter treats
                // as the full seven-item menu.
                if (StringUtil.isNullOrEmpty(menuType))
                    menuType = "2";
                Log.d(TAG, "checkMoreMenuType: menuType=" + menuType);
                mListener.setMoreMenuType(menuType);
            }
        }
    }

    public void callHiddenWebViewMethod(String name)
    {
        if (mWebView != null)
        {
            try
            {
                // getMethod finds only public methods that take no arguments, inherited ones
                // included. A wrong name or a failed call is only printed.
                Method method = WebView.class.getMethod(name);
                method.invoke(mWebView);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
    {
        try
        {
            Uri uri = Uri.parse(url);
            // Any download is handed to the system as a view intent. If no activity can take it,
            // the exception is caught and shown to the user.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity,e);
        }
    }
}
