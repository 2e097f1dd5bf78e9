/*
 * Hosts an in-app web page. onCreate builds a WebView in code and wires up the chrome client, the
 * page client (which also serves as download listener) and a JavaScript bridge named insight. It
 * then reads an InnerBrowserEntity from the intent and loads that entity's home URL. A URL
 * carrying {token} or {uid} is checked asynchronously first, and the placeholders get the cached
 * credentials only when the check says the URL is trusted. Page callbacks drive the progress bar,
 * the title and one-shot scripts stored on the entity, while a contentjscall parameter swaps the
 * more button for a commit button that calls back into the page. The WebView exists only from
 * initViews to onDestroy, and the other methods rely on it in between.
 */
package ucux.app.browser;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import easy.widget.StatusBarCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import ms.frame.network.MSApi;

import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.entity.InnerBrowserEntity;
import ucux.app.managers.MTAManager;
import ucux.app.utils.AppUtil;
import ucux.entity.content.WebPageContent;
import ucux.frame.view.RTPopWinUtil;
import ucux.lib.UxException;
import ucux.mgr.cache.AppDataCache;

/**
 * 内置浏览器
 */
public class InnerBrowser extends BaseUriBsActivity
        implements
        View.OnClickListener,
        AdapterView.OnItemClickListener {

    public static final String TAG = "InnerBrowser";

    /**
     * Lets the anonymous Subscriber in loadUrl reach the activity, where a bare this would mean
     * the subscriber itself.
     */
    InnerBrowser mActivity = this;

    RelativeLayout appHead;
    TextView appTitle;
    ProgressBar loading;
    ImageButton backBtn,closeBtn;

    FrameLayout wvContainer;
    WebView mWebView;
    InnerBrowserClient mWebViewClient;
    InnerBrowserEntity mData;

    //region 更多菜单

    ImageButton moreBtn;
    RTPopWinUtil popWinUtil;
    InnerBrowserMenuAdapter moreMenuAdapter;
    /**
     * Menu level passed to InnerBrowserMenuAdapter. It starts at "2" and is replaced by
     * setMoreMenuType, which also toggles the more button.
     */
    String mMoreMenuType = "2";

    //endregion

    //region 内容

    boolean isPluginContent = false;
    /**
     * JavaScript function name taken from the contentjscall parameter by checkPluginContent and
     * invoked by the commit button. It is empty when the current URL has no such parameter.
     */
    String pluginCallBack = "";
    Button btnCmt;

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup, including the UxException thrown for a missing home URL, ends
        // in AppUtil.screenLoadError instead of escaping onCreate.
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_innerbrowser);
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.transculent_black));
            findViews();

            initViews();
            // Saved history is restored only after initViews has created the WebView and already
            // issued the first load.
            if (savedInstanceState != null) {
                mWebView.restoreState(savedInstanceState);
            }
        } catch (Exception e) {
            AppUtil.screenLoadError(this, "InnerBrowser->onCreate:", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Guarded because onDestroy nulls the WebView and setup may have failed before it was
            // created.
            if (mWebView != null) {
                mWebView.resumeTimers();
                mWebViewClient.callHiddenWebViewMethod("onResume");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.pauseTimers();
            mWebViewClient.callHiddenWebViewMethod("onPause");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Pairs with restoreState in onCreate. A failure here is only logged, so the rest of
            // the saved activity state is still kept.
            mWebView.saveState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Detaches the WebView from the layout before stopping, blanking, clearing and
            // destroying it. The fields are then nulled, so the null checks in onResume and
            // onPause skip it afterwards.
            wvContainer.removeAllViews();
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.loadUrl("about:blank");
            mWebView.clearCache(false);
            mWebView.clearView();
            mWebView.destroy();
            mWebView = null;
            wvContainer = null;
        } catch (Exception e) {
            e.printStackTrace();
            // Teardown failures are reported through MTAManager as well as logged, since the
            // activity is already going away.
            MTAManager.reportMsg(this, "内置浏览器onDestroy异常", e);
        }
    }

    @Override
    protected WebPageContent getFirstPageWebPageContent() {
        // Both hooks keep the page content on the intent entity, so it lives as long as mData.
        return mData.getWebPageContent();
    }

    @Override
    protected void onFirstPageWebPageContentBack(WebPageContent webPageContent) {
        mData.setWebPageContent(webPageContent);
    }

    private void findViews() {
        appHead = (RelativeLayout) findViewById(R.id.appHead);
        backBtn = (ImageButton) findViewById(R.id.btnNavClose);
        backBtn.setOnClickListener(this);
        closeBtn = (ImageButton) findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this);
        moreBtn = (ImageButton) findViewById(R.id.moreBtn);
        moreBtn.setOnClickListener(this);
        loading = (ProgressBar) findViewById(R.id.loading);
        appTitle = (TextView) findViewById(R.id.appTitle);

        btnCmt = (Button)findViewById(R.id.btn_commit);
        btnCmt.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    private void initViews() throws UnsupportedEncodingException, UxException {
        wvContainer = (FrameLayout) findViewById(R.id.wvContainer);
        // The WebView is built in code and inserted at index 0 of the container, below any other
        // children. The -1/-1 params (MATCH_PARENT) make it fill the container.
        mWebView = new WebView(this);
        // One InnerBrowserClient instance serves as both page client and download listener, and it
        // receives the activity as its listener.
        mWebViewClient = new InnerBrowserClient(this,mWebView, this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1,-1);
        mWebView.setLayoutParams(lp);
        wvContainer.addView(mWebView,0);
        mWebView.setWebChromeClient(new InnerBrowserChromeClient(this,mWebView,this));
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setDownloadListener(mWebViewClient);
        // Exposes JsMethodInterface to pages under the name insight. onCmmitClick relies on this
        // name when it hands the page "insight.getPluginContent".
        mWebView.addJavascriptInterface(new JsMethodInterface(this),"insight");
        mWebView.requestFocusFromTouch();
        //初始化浏览器属性
        initWebViewSettings();
        // mData must be set before any page callback reads it, and an empty home URL aborts setup
        // with a UxException.
        mData = this.getIntent().getParcelableExtra("extra_data");
        if (TextUtils.isEmpty(mData.getHomeUrl()))
            throw new UxException("链接地址不存在。");
        mData.setHomeUrl(URLDecoder.decode(mData.getHomeUrl(), "utf-8"));
        if(!mData.getHomeUrl().toLowerCase().startsWith("http")){
            mData.setHomeUrl("http://"+mData.getHomeUrl());
        }
        loadUrl(mData.getHomeUrl());
    }

    @Override
    protected void loadUrl(final String url){
        //含{token}/{uid}占位符时，先校验是否为可信链接再替换
        if (url.contains("{token}") || url.contains("{uid}")) {
            addSubscription(BrowserBiz.isTrustUrlAsync(url)
                    .compose(new MSApi.ApiSchedulers<Boolean>())
                    .subscribe(new Subscriber<Boolean>() {

                        // Loading dialog held by the subscriber so that every exit path
                        // (completion, error, unsubscribe) can dismiss it.
                        SweetAlertDialog dialog = null;

                        @Override
                        public void onStart() {
                            super.onStart();
                            dialog = AppUtil.showLoading(mActivity, "正在准备加载...");
                            //页面关闭时取消校验，并关掉加载框
                            add(Subscriptions.create(new Action0() {
                                @Override
                                public void call() {
                                    if (dialog != null && dialog.isShowing())
                                        dialog.dismiss();
                                }
                            }));
                        }

                        @Override
                        public void onCompleted() {
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                            // The error path loads the same neutralised URL as the untrusted case,
                            // so a failed check still shows the page without credentials.
                            String temUrl = url.replace("{token}", "token")
                                    .replace("{uid}", "uid");
                            checkPluginContent(temUrl);
                            mData.setHomeUrl(temUrl);
                            mWebView.loadUrl(temUrl);
                        }

                        @Override
                        public void onNext(Boolean isTrust) {
                            // A null result is treated the same as untrusted.
                            if (isTrust != null && isTrust) {
                                String temUrl = url;
                                if (url.contains("{token}")) {
                                    temUrl = temUrl.replace("{token}", AppDataCache.instance().getToken());
                                }
                                if (url.contains("{uid}")) {
                                    temUrl = temUrl.replace("{uid}","" + AppDataCache.instance().getUID());
                                }
                                checkPluginContent(temUrl);
                                mData.setHomeUrl(temUrl);
                                mWebView.loadUrl(temUrl);
                            } else {
                                String temUrl = url.replace("{token}", "token")
                                        .replace("{uid}", "uid");
                                checkPluginContent(temUrl);
                                mData.setHomeUrl(temUrl);
                                mWebView.loadUrl(temUrl);
                            }
                        }
                    }));
        }else {
            // Without placeholders the URL is loaded as given, and mData's home URL is left
            // unchanged.
            checkPluginContent(url);
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected WebView getWebView() {
        return mWebView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Landscape hides the header to give the page more room. Any other orientation value
            // leaves the header as it is.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                appHead.setVisibility(View.VISIBLE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                appHead.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the header is forced visible, so the back, close and more buttons stay
            // reachable.
            if(appHead != null)
                appHead.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The marker is searched for anywhere in the URL, not only in the query part.
     */
    private final String callMark = "contentjscall=";
    private void checkPluginContent(String url){
        if(url.contains(callMark)){
            int start = url.indexOf(callMark) + callMark.length();
            String contentJsCall = url.substring(start);
            if(contentJsCall.indexOf("&")>0)
                contentJsCall = contentJsCall.substring(0,contentJsCall.indexOf("&"));
            //拦截
            isPluginContent = true;
            pluginCallBack = contentJsCall;
            moreBtn.setVisibility(View.GONE);
            btnCmt.setVisibility(View.VISIBLE);
            //关闭显示菜单
            mWebViewClient.setIsCheckMenuType(false);
        }else {
            // This branch resets only the two fields. The button visibility and the client's menu
            // check stay as last set.
            isPluginContent = false;
            pluginCallBack = "";
        }
    }

    @SuppressWarnings("deprecation")
    private void initWebViewSettings() {
        WebSettings webSettings = mWebView.getSettings();
        //使用宽视口
        webSettings.setUseWideViewPort(true);
        //允许缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //是否允许JavaScript执行
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        //DOM存储API是否可用
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //地理 定位功能
        webSettings.setGeolocationEnabled(true);
        // Appends a marker to the default user agent, so pages can tell they run inside this
        // browser.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";UCUX_WebBrowser;");
        //API19及以上true,API19以下false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);//图片立即显示
        } else {
            // Before KitKat, images are held back until onPageFinished switches automatic loading
            // on.
            webSettings.setLoadsImagesAutomatically(false);//图片延迟显示
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btnNavClose:
                    // The header back button walks the WebView history through onBackPressed,
                    // while closeBtn always finishes the activity.
                    this.onBackPressed();
                    break;
                case R.id.closeBtn:
                    this.finish();
                    break;
                case R.id.moreBtn:
                    onMoreClick();
                    break;
                case R.id.btn_commit:
                    //发送内容至H5
                    onCmmitClick(pluginCallBack);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            this.finish();
        }
    }

    private void onCmmitClick(String jsMethod) {
        if (!TextUtils.isEmpty(jsMethod)){
            // Example: jsMethod "save" yields "javascript:save('insight.getPluginContent')", which
            // hands the page the bridge method it should call with its content.
            String callBack = String.format("javascript:%s('%s')",jsMethod,"insight.getPluginContent");
            mWebView.loadUrl(callBack);
        }
    }

    //region 更多菜单

    private void onMoreClick() {
        if (popWinUtil == null) {
            popWinUtil = new RTPopWinUtil(this);
            // The popup is built once at 40% of the screen width (432 px on a 1080 px screen) and
            // then reused. Later calls only switch the adapter's menu type.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.4);
            popWinUtil.create(
                    width, ViewGroup.LayoutParams.WRAP_CONTENT,
                    11,
                    width, mWebView.getHeight());
            popWinUtil.getListView().setOnItemClickListener(this);
        }
        if (moreMenuAdapter == null) {
            moreMenuAdapter = new InnerBrowserMenuAdapter(this, mMoreMenuType);
            popWinUtil.getListView().setAdapter(moreMenuAdapter);
        } else {
            moreMenuAdapter.changeMenuTyle(mMoreMenuType);
        }
        popWinUtil.update();
        popWinUtil.showAsDropDown(moreBtn,-2,2);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            popWinUtil.hide();
            // The tapped entry's URI is handed to jsWebViewAction together with the current
            // WebView.
            Uri uri = moreMenuAdapter.getMenuUri(position);
            jsWebViewAction(mWebView, uri);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    //endregion

    @Override
    public void onReceiveTitle(String pageTitle) {
        appTitle.setText(pageTitle);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        loading.setVisibility(View.VISIBLE);
        // Scripts on the entity are one-shot: each runs on the first page start or finish and is
        // then cleared, so redirects and later navigations do not repeat it.
        String beforeJs = mData.getJsLoadBefore();
        if(!TextUtils.isEmpty(beforeJs)){
            view.loadUrl(beforeJs);
            mData.setJsLoadBefore(null);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            loading.setVisibility(View.GONE);
            String afterJs = mData.getJsLoadAfter();
            if (!TextUtils.isEmpty(afterJs)) {
                view.loadUrl(afterJs);
                mData.setJsLoadAfter(null);
            }
            // Completes the pre-KitKat deferred image loading set up in initWebViewSettings.
            if(!view.getSettings().getLoadsImagesAutomatically()){
                view.getSettings().setLoadsImagesAutomatically(true);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void setMoreMenuType(String level) {
        mMoreMenuType = level;
        // Only "0" hides the more button. "1" and every other value show it.
        if ("0".equalsIgnoreCase(mMoreMenuType)) {
            moreBtn.setVisibility(View.GONE);
        }else if ("1".equalsIgnoreCase(mMoreMenuType)) {
            moreBtn.setVisibility(View.VISIBLE);
        } else {
            moreBtn.setVisibility(View.VISIBLE);
        }
    }
}
