/*
 * Declares callbacks that take a WebView and a URL or scheme, plus a string menu-type setter.
 */
package ucux.app.browser;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface InnerBrowserClientListener
{
    void setMoreMenuType(String menuType);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void resolveJsMethod(WebView webView, String scheme);
}
