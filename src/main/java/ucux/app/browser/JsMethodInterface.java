package ucux.app.browser;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * Exposes methods to page JavaScript. Two of them pass the page's string to the listener
 * unchecked, so a null listener throws on those calls.
 */
public class JsMethodInterface
{

    JsMethodInterfaceListener mListener;

    public JsMethodInterface(JsMethodInterfaceListener listener)
    {
        mListener = listener;
    }

    @JavascriptInterface
    public void ShareWebPageContent(String content)
    {
        mListener.ShareWebPageContent(content);
    }

    @JavascriptInterface
    public void getPluginContent(String json)
    {
        mListener.getPluginContent(json);
    }

    @JavascriptInterface
    public void callBackMethod(String json)
    {
        Log.i("sdfsdf", json);
    }

}
