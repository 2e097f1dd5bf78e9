/*
 * Callbacks a browser chrome client hands to its host: the page title, and file-choose requests in
 * single-URI and URI-array callback forms.
 */
package ucux.app.browser;

import android.net.Uri;
import android.webkit.ValueCallback;

public interface InnerBrowserChromeClientListener {
    void onReceiveTitle(String title);

    void onReceiveFileChoose(ValueCallback<Uri> uploadMsg);

    void onReceiveFileChooseAboveL(ValueCallback<Uri[]> filePathCallback);
}
