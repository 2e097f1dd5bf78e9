package ucux.app.managers.uri;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * 网页 input[type=file] 选择文件：打开系统文件选择，把结果交回网页
 */
public class JsFileChooseHelper {
    public static final int REQUEST_CODE = 38660;

    Activity mActivity;
    ValueCallback<Uri> mUploadMsg;
    ValueCallback<Uri[]> mFilePathCallback;

    public JsFileChooseHelper(Activity activity) {
        mActivity = activity;
    }

    public void onReceiveFileChoose(ValueCallback<Uri> uploadMsg) {
        mUploadMsg = uploadMsg;
        startChoose();
    }

    public void onReceiveFileChooseAboveL(ValueCallback<Uri[]> filePathCallback) {
        mFilePathCallback = filePathCallback;
        startChoose();
    }

    private void startChoose() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        mActivity.startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_CODE);
    }

    /**
     * 取消时也要回调 null，网页才能再次选择
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) return;
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(uri);
            mUploadMsg = null;
        }
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            mFilePathCallback = null;
        }
    }
}
