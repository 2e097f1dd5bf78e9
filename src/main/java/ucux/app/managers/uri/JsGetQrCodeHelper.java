package ucux.app.managers.uri;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

import ucux.app.pbcoms.QRCodeScannerActivity;

/**
 * 网页扫二维码：打开扫描界面，把扫描到的文字回传给网页的 callback
 */
public class JsGetQrCodeHelper {
    public static final int REQUEST_CODE = 38659;

    Activity mActivity;
    WebView mWebView;
    Uri mUri;

    public JsGetQrCodeHelper(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    public void setData(Uri uri) {
        mUri = uri;
    }

    public void run() {
        Intent intent = new Intent(mActivity, QRCodeScannerActivity.class);
        intent.putExtra("extra_type", QRCodeScannerActivity.TYPE_RETURN);
        mActivity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) return;
        String result = data.getStringExtra("result");
        UriBsHelper.jsCallBack(mWebView, mUri.getQueryParameter("callback"), JSON.toJSONString(result));
    }
}
