// Stand-in for the ms.zxing library: a camera scanner screen (navigation bar + preview); preview frames are decoded with zxing core.
package ms.zxing;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ZXingCustomerScannerActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "ZXingScanner";

    private final ExecutorService mDecoder = Executors.newSingleThreadExecutor();
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private boolean mDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createViews();
    }

    protected void createViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout nav = new FrameLayout(this);
        root.addView(nav, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // 先放进窗口，子类可在标题栏里按 id 找控件
        setContentView(root);
        createNavigationLayout(nav);
    }

    /** 子类在此放自己的标题栏 */
    protected void createNavigationLayout(ViewGroup navGroup) {
    }

    /** 扫描得到的文字 */
    protected abstract void handleResult(String result);

    @Override
    protected void onResume() {
        super.onResume();
        if (mHolder != null) openCamera();
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mDecoder.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        closeCamera();
    }

    private void openCamera() {
        if (mCamera != null) return;
        try {
            mCamera = Camera.open();
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mHolder);
            Camera.Parameters p = mCamera.getParameters();
            if (p.getSupportedFocusModes() != null && p.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(p);
            }
            mCamera.startPreview();
            mCamera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            Log.e(TAG, "camera unavailable", e);
            closeCamera();
        }
    }

    private void closeCamera() {
        if (mCamera == null) return;
        mCamera.setOneShotPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    /** 每帧在后台解码，解不出就要下一帧 */
    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        if (mDone || data == null) return;
        final Camera.Size size = camera.getParameters().getPreviewSize();
        mDecoder.execute(() -> {
            Result r = ZXingManager.decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false));
            runOnUiThread(() -> {
                if (r != null && !mDone) {
                    mDone = true;
                    handleResult(r.getText());
                } else if (mCamera != null && !mDone) {
                    mCamera.setOneShotPreviewCallback(this);
                }
            });
        });
    }
}
