/*
 * Records the screen to an MPEG-4 file by mirroring a MediaProjection onto a VirtualDisplay whose
 * surface feeds a MediaRecorder. The constructor only stores settings. start builds the recorder,
 * attaches the display and begins capture. stop tears down the recorder, display and projection,
 * then reports the file, size and elapsed time to the listener. stop reads mRecorder, mDisplay and
 * mStartTime, which start sets, so it relies on a prior successful start.
 */
package ucux.live.activity.monitor.record;

import android.annotation.TargetApi;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.SystemClock;

import java.io.IOException;

/**
 * 把屏幕镜像到MediaRecorder的Surface,录成mp4
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenRecorder {

    public interface RecordListener {
        void onRecordComplete(MediaInfo mediaInfo);

        void onRecordPermissionReject();
    }

    private final MediaProjection mProjection;
    private final int mWidth, mHeight, mDpi;
    private final String mPath;
    private final RecordListener mListener;
    private MediaRecorder mRecorder;
    private VirtualDisplay mDisplay;
    private long mStartTime;

    ScreenRecorder(MediaProjection projection, int width, int height, int dpi, String path, RecordListener listener) {
        mProjection = projection;
        mWidth = width;
        mHeight = height;
        mDpi = dpi;
        mPath = path;
        mListener = listener;
    }

    void start() throws IOException {
        mRecorder = new MediaRecorder();
        mRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mRecorder.setVideoSize(mWidth, mHeight);
        mRecorder.setVideoFrameRate(30);
        // The bit rate grows with frame area at 3 bits per pixel, so 1280x720 gives 2,764,800 bits
        // per second.
        mRecorder.setVideoEncodingBitRate(mWidth * mHeight * 3);
        mRecorder.setOutputFile(mPath);
        mRecorder.prepare();
        // The recorder's surface is usable only after prepare, so the display is created here, and
        // before start so the encoder has frames as soon as capture begins.
        mDisplay = mProjection.createVirtualDisplay("ScreenRecorder", mWidth, mHeight, mDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mRecorder.getSurface(), null, null);
        mRecorder.start();
        mStartTime = SystemClock.elapsedRealtime();
    }

    void stop() {
        // Elapsed time is taken before stopping, so it covers capture only. If stop throws, the
        // finally block still releases everything, but the exception skips the listener.
        long duration = SystemClock.elapsedRealtime() - mStartTime;
        try {
            mRecorder.stop();
        } finally {
            mRecorder.release();
            mDisplay.release();
            mProjection.stop();
        }
        if (mListener != null) mListener.onRecordComplete(new MediaInfo(mPath, mWidth, mHeight, duration));
    }
}
