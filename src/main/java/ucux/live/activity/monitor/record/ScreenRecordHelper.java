/*
 * Asks for screen capture permission as soon as it is constructed and, once the owning activity
 * forwards the result, records the full display to the output path with ScreenRecorder. The owner
 * must call setRecordListener before the result arrives, forward onActivityResult, and call
 * stopRecord when done.
 */
package ucux.live.activity.monitor.record;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 录屏:创建时申请录屏权限,授权后开始录制到指定文件
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenRecordHelper {
    /**
     * onActivityResult ignores results with any other request code, so the owner can forward every
     * result.
     */
    static final int REQUEST_CODE_CAPTURE = 1001;

    private final Activity mActivity;
    private final String mOutput;
    private final MediaProjectionManager mProjectionManager;
    private ScreenRecorder.RecordListener mListener;
    private ScreenRecorder mRecorder;

    public ScreenRecordHelper(Activity activity, String output) {
        mActivity = activity;
        mOutput = output;
        mProjectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Constructing the helper launches the system permission dialog, so creating one is itself
        // the request.
        activity.startActivityForResult(mProjectionManager.createScreenCaptureIntent(), REQUEST_CODE_CAPTURE);
    }

    public void setRecordListener(ScreenRecorder.RecordListener listener) {
        mListener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_CAPTURE) return;
        if (resultCode != Activity.RESULT_OK) {
            // A refusal is reported to the listener and no recorder is created.
            if (mListener != null) mListener.onRecordPermissionReject();
            return;
        }
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        // Records at the display's full pixel size and density; the listener is passed at this
        // point, so calling setRecordListener later does not reach this recorder.
        mRecorder = new ScreenRecorder(mProjectionManager.getMediaProjection(resultCode, data),
                dm.widthPixels, dm.heightPixels, dm.densityDpi, mOutput, mListener);
        try {
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // If start fails, the recorder is dropped so that stopRecord does nothing; the
            // listener is not told of this failure.
            mRecorder = null;
        }
    }

    public void stopRecord() {
        // Safe to call more than once, because the recorder is cleared after it is stopped.
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder = null;
        }
    }
}
