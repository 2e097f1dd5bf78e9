/*
 * Bridges page-side calls from an embedded WebView to native actions and routes their results back
 * into the page. Page calls arrive as scheme URIs in resolveJsMethod, which dispatches on the URI
 * host to photo, QR-code, app-check and web-view helpers, to sharing, or to payment, and hands
 * anything else to UriResolver. Helpers are created lazily on first use and kept in fields, so
 * onActivityResult can later forward each request code to the helper that started that activity.
 * Subclasses supply the WebView, URL loading and a cached first-page WebPageContent that page
 * sharing falls back on.
 */
package ucux.app.browser;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import ms.frame.network.MSApi;
import ms.tool.StringUtil;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.BaseActivity;
import ucux.app.managers.uri.JsCheckAppHelper;
import ucux.app.managers.uri.JsFileChooseHelper;
import ucux.app.managers.uri.JsGetPhotoHelper;
import ucux.app.managers.uri.JsGetQrCodeHelper;
import ucux.app.managers.uri.UriBsHelper;
import ucux.app.managers.uri.UriHelper;
import ucux.app.managers.uri.UriResolver;
import ucux.entity.base.PayOrderSign;
import ucux.entity.content.BaseContent;
import ucux.entity.content.TextContent;
import ucux.entity.content.WebPageContent;
import ucux.frame.api.BaseApi;
import ucux.frame.delegate.DelegateManager;
import ucux.frame.delegate.ShareConfig;
import ucux.frame.delegate.WxPayCallbackListener;
import ucux.frame.util.AppUtil;

/**
 * support scheme uri action
 */
public abstract class BaseUriBsActivity extends BaseActivity
        implements JsMethodInterfaceListener, InnerBrowserClientListener, InnerBrowserChromeClientListener {
    protected JsFileChooseHelper mFileChooseHelper;
    protected JsGetPhotoHelper mGetPhotoHelper;
    protected JsGetQrCodeHelper mGetQrCodeHelper;
    protected InnerBrowserActionHelper mWebViewActionHelper;
    protected JsCheckAppHelper mCheckAppHelper;

    @Override
    public void ShareWebPageContent(final String contentStr) {
        // WebView methods must run on the UI thread, so the share is posted there because the
        // bridge callback may arrive on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareContentForWeb(getWebView(), contentStr);
            }
        });
    }

    @Override
    public void getPluginContent(String json) {
        // Only a non-empty JSON string ends the activity, returning it as the "extra_data" extra
        // with RESULT_OK; an empty or null string leaves the activity open and sends nothing back.
        try {
            if(!TextUtils.isEmpty(json)) {
                Intent intent = new Intent();
                intent.putExtra("extra_data", json);
                setResult(RESULT_OK, intent);
                finish();
            }
        }catch (Exception ex){
            AppUtil.showToast(BaseUriBsActivity.this, ex);
        }
    }

    @Override
    public void resolveJsMethod(WebView webView, String method) {
        Uri methodUri = Uri.parse(method);
        String authority = methodUri.getHost();
        if("getphoto".equalsIgnoreCase(authority)) {
            jsGetPhoto(webView, methodUri);
        }else if("pay".equalsIgnoreCase(authority)) {
            jsWxPay(methodUri);
        }else if("forward".equalsIgnoreCase(authority)){
            jsShareContent(webView, methodUri);
        }else if("getqrcode".equalsIgnoreCase(authority)){
            jsGetQrCode(webView, methodUri);
        }else if("followmp".equalsIgnoreCase(authority)){
            UriBsHelper.jsFollowMp(BaseUriBsActivity.this, webView, methodUri);
        }else if("getcontent".equalsIgnoreCase(authority)){
            UriBsHelper.jsGetContent(webView, methodUri);
        }else if("webview".equalsIgnoreCase(authority)){
            jsWebViewAction(webView, methodUri);
        }else if("system".equalsIgnoreCase(authority)){
            jsSystemAction(webView, methodUri);
        }else{
            // Unknown hosts are passed on as the original string, not the parsed Uri.
            UriResolver.resolver(BaseUriBsActivity.this, method);
        }
    }

    private void jsSystemAction(WebView webView, Uri methodUri) {
        String path = methodUri.getPath();
        // Only the path "/checkapp" (any case) is handled here; every other system path goes to
        // UriResolver.resolverAction.
        if("/checkapp".equalsIgnoreCase(path)){
            // The helper keeps the WebView from its first creation, so later calls update only its
            // data, not its target view.
            if(mCheckAppHelper==null) {
                mCheckAppHelper = new JsCheckAppHelper(BaseUriBsActivity.this, webView);
            }
            mCheckAppHelper.setData(methodUri);
            mCheckAppHelper.run();
        }else{
            UriResolver.resolverAction(BaseUriBsActivity.this, methodUri);
        }

    }

    protected void jsWebViewAction(WebView webView, Uri methodUri) {
        // Unlike the other helpers, this one is built without a WebView and receives the view on
        // every run call.
        if(mWebViewActionHelper==null)
            mWebViewActionHelper = new InnerBrowserActionHelper(BaseUriBsActivity.this);
        mWebViewActionHelper.run(methodUri, webView);
    }

    protected void jsGetQrCode(WebView webView, Uri methodUri) {
        // Built once with the first WebView and reused, so setData must come before run to replace
        // the previous request.
        if(mGetQrCodeHelper==null)
            mGetQrCodeHelper = new JsGetQrCodeHelper(BaseUriBsActivity.this, webView);
        mGetQrCodeHelper.setData(methodUri);
        mGetQrCodeHelper.run();
    }

    protected void jsShareContent(WebView webView, Uri methodUri) {
        try {
            String content = methodUri.getQueryParameter("content");
            String jsCall = methodUri.getQueryParameter("contentjscall");

            // The callback is sent only when content was actually shared; a call carrying just
            // contentjscall never triggers it.
            boolean hasData = false;
            if(!TextUtils.isEmpty(content)) {
                BaseContent shareContent = BaseContent.toRealContent(content);
                DelegateManager.instance().shareContent(BaseUriBsActivity.this, shareContent, ShareConfig.ShareType.All);
                hasData = true;
            }

            if(!StringUtil.isNullOrEmpty(jsCall)) {
                // A bare function name gets an empty argument list, e.g. "getShare" becomes
                // "getShare()", while "getShare(1)" is left as is.
                if(!jsCall.endsWith(")"))
                    jsCall += "()";
                callScriptMethod(webView, jsCall);
            }

            if(hasData) {
                String callbackUrl = methodUri.getQueryParameter("callback");

                if(!StringUtil.isNullOrEmpty(callbackUrl))
                    UriBsHelper.jsCallBack(webView, callbackUrl, null);
            }

        } catch (Exception ex) {
            AppUtil.showToast(BaseUriBsActivity.this, ex);
        }
    }

    /**
     * Share web content
     */
    protected void shareContentForWeb(final WebView webView, final String contentStr) {
        // URL and back-history are read up front on the calling thread, because the chain below
        // may run its steps on scheduler threads where WebView may not be touched.
        final String url = webView.getUrl();
        final boolean canGoBack = webView.canGoBack();
        Observable.just(contentStr).map(new Func1<String, WebPageContent>() {
            @Override
            public WebPageContent call(String s) {
                // Content parsed from the page string wins; the cached first-page content is used
                // only when the view cannot go back, meaning it is still on its first page.
                WebPageContent wpc = UriBsHelper.getWebPageFromWebBrowser(contentStr);
                if(wpc==null) {
                    WebPageContent wpcCache = getFirstPageWebPageContent();
                    if (wpcCache != null && !canGoBack) {
                        wpc = wpcCache;
                    }
                }

                return wpc;
            }
        }).flatMap(new Func1<WebPageContent, Observable<WebPageContent>>() {
            @Override
            public Observable<WebPageContent> call(WebPageContent webPageContent) {
                // With nothing from the page or cache, the page's content is fetched over the
                // network by URL.
                if(webPageContent==null)
                    return BaseApi.getUrlWebPageContentAsync(url);
                else
                    return Observable.just(webPageContent);
            }
        }).compose(new MSApi.ApiSchedulers<WebPageContent>())
                .subscribe(new Subscriber<WebPageContent>() {
                    SweetAlertDialog dialog = null;

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = ucux.app.utils.AppUtil.showLoading(mActivity, "加载中...");
                    }

                    @Override
                    public void onCompleted() {
                        if(dialog!=null && dialog.isShowing())
                            dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading dialog is handed to the error handler because onCompleted,
                        // which dismisses it, is not called after an error.
                        ucux.app.utils.AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(WebPageContent webPageContent) {
                        // Content without a thumbnail image is treated as unusable and replaced by
                        // a plain text share whose description is the page URL.
                        if(webPageContent!=null && !TextUtils.isEmpty(webPageContent.getThumbImg())) {
                            DelegateManager.instance().shareContent(mActivity, webPageContent, ShareConfig.ShareType.All, webPageContent.getUrl());
                            // Content found on the first page is passed to
                            // onFirstPageWebPageContentBack, which does nothing unless a subclass
                            // overrides it.
                            if(!canGoBack) {
                                onFirstPageWebPageContentBack(webPageContent);
                            }

                        } else {
                            TextContent tc = new TextContent();
                            tc.setDesc(url);
                            DelegateManager.instance().shareContent(mActivity, tc, ShareConfig.ShareType.All, url);
                        }
                    }
                });
    }

    protected abstract WebPageContent getFirstPageWebPageContent();

    protected void onFirstPageWebPageContentBack(WebPageContent content){

    }

    protected abstract WebView getWebView();

    protected void callScriptMethod(WebView webView, String method) {
        // The expression is evaluated inside a page-side try block, so if it throws, the current
        // page URL is sent to ShareWebPageContent instead, and sharing still goes ahead.
        webView.loadUrl("javascript:try{insight.ShareWebPageContent(" + method + ");}catch(e){insight.ShareWebPageContent('" + webView.getUrl() + "');}");
    }

    /**
     * Wechat Pay Handling
     */
    protected void jsWxPay(Uri methodUri) {
        String payIdStr = methodUri.getQueryParameter("uxpayid");
        // The pay id must be present and made of digits only; otherwise a toast is shown and no
        // payment starts.
        if(StringUtil.isNullOrEmpty(payIdStr) || !TextUtils.isDigitsOnly(payIdStr)) {
            AppUtil.showToast(BaseUriBsActivity.this, "支付参数错误。");
        } else {
            long payId = Long.parseLong(payIdStr);
            UriHelper.wxPay(BaseUriBsActivity.this, payId, new WxPayCallbackListener() {
                @Override
                public void onWxPayCallBack(int errorCode, PayOrderSign payOrderSign) {
                    // Result codes: 0 is success and loads the order's ReturnUrl when one is set,
                    // -2 is cancellation, and any other code is shown as a failure with its
                    // number.
                    if (errorCode == 0) {
                        AppUtil.showToast(mActivity, "支付成功.");

                        // Return to the payment result page
                        if (!TextUtils.isEmpty(payOrderSign.ReturnUrl)) {
                            loadUrl(payOrderSign.ReturnUrl);
                        }
                    } else if (errorCode == -2) {
                        AppUtil.showToast(mActivity, "取消支付.");

                    } else {
                        AppUtil.showToast(mActivity, "支付失败:" + errorCode);
                    }
                }
            });
        }
    }

    protected abstract void loadUrl(String payUrl);

    /**
     * Photo
     */
    protected void jsGetPhoto(WebView webView, Uri methodUri) {
        if(mGetPhotoHelper==null)
            mGetPhotoHelper = new JsGetPhotoHelper(BaseUriBsActivity.this, webView);
        mGetPhotoHelper.setData(methodUri);
        mGetPhotoHelper.run();
    }

    /**
     * File Selector
     */
    @Override
    public void onReceiveFileChoose(ValueCallback<Uri> uploadMsg) {
        try{
            // The one file-choose helper serves both the old single-Uri callback and the multi-Uri
            // callback below, so onActivityResult reaches it under a single request code.
            if(mFileChooseHelper==null) {
                mFileChooseHelper = new JsFileChooseHelper(BaseUriBsActivity.this);
            }
            mFileChooseHelper.onReceiveFileChoose(uploadMsg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveFileChooseAboveL(ValueCallback<Uri[]> filePathCallback) {
        try {
            if (mFileChooseHelper == null) {
                mFileChooseHelper = new JsFileChooseHelper(BaseUriBsActivity.this);
            }
            mFileChooseHelper.onReceiveFileChooseAboveL(filePathCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // photo requests
        if (requestCode==38657) {
            if (mGetPhotoHelper != null)
                mGetPhotoHelper.onActivityResult(requestCode, resultCode, data);
        } else if(requestCode==38658){
            if (mGetPhotoHelper != null)
                mGetPhotoHelper.onActivityResult(requestCode, resultCode, data);
        } else if(requestCode==JsGetQrCodeHelper.REQUEST_CODE){
            // scan QRcode
            if(mGetQrCodeHelper!=null)
                mGetQrCodeHelper.onActivityResult(requestCode, resultCode, data);

        } else if(requestCode==JsFileChooseHelper.REQUEST_CODE){
            // file chooser
            if(mFileChooseHelper!=null)
                mFileChooseHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
