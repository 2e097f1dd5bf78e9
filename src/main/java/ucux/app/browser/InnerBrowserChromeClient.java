/*
 * Handles WebChromeClient events for the activity's WebView. Popup windows get a new WebView added
 * beside the main one, and fullscreen custom views swap places with the main WebView in its
 * parent. Titles and file-chooser requests are forwarded to the InnerBrowserChromeClientListener.
 * The held WebView must already sit in a ViewGroup, since window creation and custom views both
 * use its parent.
 */
package ucux.app.browser;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 内置浏览器WebChromeClient
 */
public class InnerBrowserChromeClient extends WebChromeClient {

    Context mContext;
    InnerBrowserChromeClientListener mListener;
    WebView mWebView;

    public InnerBrowserChromeClient(Context context,WebView webView,InnerBrowserChromeClientListener listener){
        mListener = listener;
        mContext = context;
        mWebView = webView;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Returns false only if building or handing over the new window throws, for example when
        // the main WebView has no parent.
        boolean result = true;
        try {
            WebView newWebView = new WebView(mContext);
            WebSettings settings = newWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // The popup shares this client, so its titles and file requests reach the same
            // listener.
            newWebView.setWebChromeClient(this);
            ((ViewGroup) mWebView.getParent()).addView(newWebView);
            // The new WebView is passed back through the message's WebViewTransport, and
            // sendToTarget completes the window request.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            result =false;
        }
        return result;
    }

    /**
     * myView and myCallback are set together while a custom view replaces the WebView, and both
     * are cleared on hide.
     */
    private View myView = null;
    private CustomViewCallback myCallback = null;

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while one custom view is already showing is refused at once by
        // reporting it hidden.
        if (myCallback != null) {
            callback.onCustomViewHidden();
        } else{
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            parent.removeView(mWebView);
            parent.addView(view);
            myView = view;
            myCallback = callback;
        }
    }

    @Override
    public void onHideCustomView() {
        if (myView != null) {
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
            }

            // The WebView is re-added to the parent the custom view sat in, which is the container
            // it was removed from in onShowCustomView.
            ViewGroup parent = (ViewGroup) myView.getParent();
            parent.removeView(myView);
            parent.addView(mWebView);
            myView = null;
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        try {
            // Listener errors are swallowed, so the super call still runs.
            if (mListener != null)
                mListener.onReceiveTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onReceivedTitle(view, title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (mListener != null) {
            mListener.onReceiveFileChooseAboveL(filePathCallback);
        }
        // Returns true even without a listener, claiming the callback for this client.
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        if (mListener != null) {
            mListener.onReceiveFileChoose(valueCallback);
        }
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        if (mListener != null) {
            mListener.onReceiveFileChoose(valueCallback);
        }
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        if (mListener != null) {
            mListener.onReceiveFileChoose(valueCallback);
        }
    }
}
