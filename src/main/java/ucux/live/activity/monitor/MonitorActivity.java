/*
 * Shows a camera's live picture. The intent carries two IDs, onCreate asks LiveApi for a play URL,
 * and on success the status text is hidden and the URL plays in the texture view; on failure the
 * status text shows the error. onDestroy cancels the request and stops playback.
 */
package ucux.live.activity.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import ms.frame.network.MSApi;

import rx.Subscriber;
import rx.Subscription;

import ucux.frame.FrameApp;
import ucux.frame.activity.base.BaseActivity;
import ucux.frame.util.AppUtil;
import ucux.frame.util.ExceptionUtil;
import ucux.live.R;
import ucux.live.api.LiveApi;

/**
 * 摄像机实时画面
 */
public class MonitorActivity extends BaseActivity {

    PLVideoTextureView mPlayView;
    TextView tvState;
    Subscription mSubs;

    /**
     * The intent is built from the application instance, so no caller context is needed.
     */
    public static Intent newIntent(long cid, long gid) {
        Intent it = new Intent(FrameApp.instance(), MonitorActivity.class);
        it.putExtra("extra_data", cid);
        it.putExtra("extra_data1", gid);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_monitor);
            ((TextView) findViewById(R.id.nav_title)).setText("摄像机");
            findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mPlayView = (PLVideoTextureView) findViewById(R.id.pl_video_view);
            tvState = (TextView) findViewById(R.id.tv_state);
            // Missing extras default to 0 and are still sent with the request.
            loadPlayUrl(getIntent().getLongExtra("extra_data", 0), getIntent().getLongExtra("extra_data1", 0));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    private void loadPlayUrl(long cid, long gid) {
        tvState.setText("正在连接摄像机...");
        // Kept so that onDestroy can cancel a request still in flight.
        mSubs = LiveApi.getCameraPlayUrlAsync(cid, gid)
                .compose(new MSApi.ApiSchedulers<String>())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure message stays on screen; nothing here retries the request.
                        tvState.setText("连接失败:" + ExceptionUtil.getMessage(e));
                    }

                    @Override
                    public void onNext(String url) {
                        tvState.setVisibility(View.GONE);
                        mPlayView.setVideoPath(url);
                        mPlayView.start();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (mSubs != null) mSubs.unsubscribe();
        // The null check covers a setup failure caught in onCreate before the view was found.
        if (mPlayView != null) mPlayView.stopPlayback();
        super.onDestroy();
    }
}
