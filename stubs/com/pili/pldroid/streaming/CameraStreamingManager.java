// Stand-in for the PLDroid streaming SDK: no camera and no upload; moves through the states and reports them to the listener.
package com.pili.pldroid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class CameraStreamingManager {
    public enum EncodingType {SW_VIDEO_WITH_SW_AUDIO_CODEC}

    public static class STATE {
        public static final int READY = 1;
        public static final int STREAMING = 3;
        public static final int SHUTDOWN = 4;
        public static final int IOERROR = 5;
    }

    public interface StreamingStateListener {
        void onStateChanged(int state, Object extra);
    }

    private StreamingStateListener mListener;
    private StreamingProfile mProfile;
    private boolean mStreaming;

    /**
     * Ignores all its arguments, unlike the PLDroid SDK, which opens the camera and draws its
     * preview into the given GLSurfaceView.
     */
    public CameraStreamingManager(Context context, GLSurfaceView view, EncodingType type) {
    }

    public void setStreamingStateListener(StreamingStateListener listener) {
        mListener = listener;
    }

    public boolean prepare(StreamingProfile profile) {
        mProfile = profile;
        return true;
    }

    public void resume() {
        if (mProfile != null) notifyState(STATE.READY);
    }

    public void pause() {
        stopStreaming();
    }

    /** 没有推流地址时报 IOERROR */
    public boolean startStreaming() {
        if (mProfile == null || mProfile.getPublishUrl() == null) {
            notifyState(STATE.IOERROR);
            return false;
        }
        mStreaming = true;
        notifyState(STATE.STREAMING);
        return true;
    }

    public boolean stopStreaming() {
        if (!mStreaming) return false;
        mStreaming = false;
        notifyState(STATE.SHUTDOWN);
        return true;
    }

    public void destroy() {
        stopStreaming();
        mListener = null;
    }

    private void notifyState(int state) {
        if (mListener != null) mListener.onStateChanged(state, null);
    }
}
