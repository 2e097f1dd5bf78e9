// Stand-in for the PLDroid player SDK: no decoding; records the path, the position sought and the start/pause/stop state.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PLVideoTextureView extends View {
    private String mVideoPath;
    private boolean mPlaying;
    private long mPosition;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
        mPosition = 0;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public void start() {
        mPlaying = mVideoPath != null;
    }

    public void pause() {
        mPlaying = false;
    }

    public void stopPlayback() {
        mPlaying = false;
    }

    /** 不解码,位置只随 seekTo 改变 */
    public void seekTo(long position) {
        mPosition = position;
    }

    public long getCurrentPosition() {
        return mPosition;
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}
