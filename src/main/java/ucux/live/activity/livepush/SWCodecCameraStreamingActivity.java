/*
 * Streams the camera to a section's PublishUrl through CameraStreamingManager, using software
 * video and audio encoding. onCreate prepares the manager with a profile, and the activity
 * lifecycle resumes, pauses and destroys it. The manager's state callbacks set isStreaming, the
 * state view and the action button label. Ending asks for confirmation, stops the stream, reports
 * the end to the server, posts a course-changed event and finishes.
 */
package ucux.live.activity.livepush;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pili.pldroid.streaming.CameraStreamingManager;
import com.pili.pldroid.streaming.StreamingProfile;

import ms.frame.network.MSApi;

import rx.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.frame.activity.base.BaseActivity;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.activity.livepush.view.LiveStateView;
import ucux.live.api.LiveApi;
import ucux.live.bean.temp.CourseSave;
import ucux.live.bean.temp.CourseSectionPublish;
import ucux.live.manager.LiveEvent;

/**
 * 摄像头直播推流(软编码):推到章节的PublishUrl;结束时通知服务器并刷新开播列表
 */
public class SWCodecCameraStreamingActivity extends BaseActivity implements CameraStreamingManager.StreamingStateListener {

    /**
     * Read from the intent in onCreate; its Title, PublishUrl and SectionID are all used.
     */
    CourseSectionPublish mPublish;
    CameraStreamingManager mStreamingManager;
    LiveStateView vState;
    TextView btnAction;
    /**
     * Changed only through setStreaming, so it always matches the state view and the button label.
     */
    boolean isStreaming;

    public static Intent newIntent(Context context, CourseSectionPublish bean) {
        Intent it = new Intent(context, SWCodecCameraStreamingActivity.class);
        it.putExtra("extra_data", bean);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The screen stays on while this activity is shown, so a long broadcast is not cut off
            // by the display sleeping.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(R.layout.activity_sw_codec_camera_streaming);
            mPublish = (CourseSectionPublish) getIntent().getSerializableExtra("extra_data");
            ((TextView) findViewById(R.id.nav_title)).setText(mPublish.Title);
            findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            vState = (LiveStateView) findViewById(R.id.v_state);
            vState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state view can only start a stream, never stop one; while streaming, a
                    // tap does nothing.
                    if (!isStreaming) mStreamingManager.startStreaming();
                }
            });
            btnAction = (TextView) findViewById(R.id.btn_action);
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The single button toggles: it confirms and ends while streaming, and starts
                    // otherwise.
                    if (isStreaming) confirmEndLive();
                    else mStreamingManager.startStreaming();
                }
            });

            StreamingProfile profile = new StreamingProfile();
            // Only the publish URL is set on the profile; every other streaming setting keeps the
            // library default.
            profile.setPublishUrl(mPublish.PublishUrl);
            mStreamingManager = new CameraStreamingManager(this, (GLSurfaceView) findViewById(R.id.gl_camera_view),
                    CameraStreamingManager.EncodingType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
            // The listener is registered before prepare, so no state reported from prepare onward
            // is missed.
            mStreamingManager.setStreamingStateListener(this);
            mStreamingManager.prepare(profile);
            // Sets the ready UI before any callback arrives, because the layout alone does not set
            // the state view text.
            setStreaming(false);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers a setup failure caught in onCreate before the manager was
        // assigned.
        if (mStreamingManager != null) mStreamingManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mStreamingManager != null) mStreamingManager.pause();
    }

    @Override
    protected void onDestroy() {
        if (mStreamingManager != null) mStreamingManager.destroy();
        super.onDestroy();
    }

    /** 推流状态回调,可能在非主线程 */
    @Override
    public void onStateChanged(final int state, Object extra) {
        // Every view update runs on the UI thread; states not handled below leave the UI
        // unchanged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (state == CameraStreamingManager.STATE.STREAMING) {
                    setStreaming(true);
                } else if (state == CameraStreamingManager.STATE.IOERROR) {
                    // setStreaming(false) sets the ready state, so STATE_ERROR must come after it
                    // or the error would be overwritten.
                    setStreaming(false);
                    vState.setState(LiveStateView.STATE_ERROR);
                } else if (state == CameraStreamingManager.STATE.READY || state == CameraStreamingManager.STATE.SHUTDOWN) {
                    setStreaming(false);
                }
            }
        });
    }

    void setStreaming(boolean streaming) {
        isStreaming = streaming;
        // Example: setStreaming(true) shows STATE_LIVING and sets the button to its end label;
        // false shows STATE_READY and the start label.
        vState.setState(streaming ? LiveStateView.STATE_LIVING : LiveStateView.STATE_READY);
        btnAction.setText(streaming ? "结束直播" : "开始直播");
    }

    void confirmEndLive() {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setContentText("确定结束直播?");
        dialog.setConfirmText("结束");
        dialog.setCancelText("取消");
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // The confirm dialog is dismissed before endLive opens its own loading dialog.
                sweetAlertDialog.dismiss();
                endLive();
            }
        });
        dialog.show();
    }

    void endLive() {
        // The local stream stops before the server call and is not restarted if that call fails.
        mStreamingManager.stopStreaming();
        addSubscription(LiveApi.stopLivePushAsync(mPublish.SectionID)
                .compose(new MSApi.ApiSchedulers<Object>())
                .subscribe(new Subscriber<Object>() {
                    SweetAlertDialog dialog;

                    // onStart runs at subscription time, before the request, so the dialog already
                    // exists when onError or onNext uses it.
                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(SWCodecCameraStreamingActivity.this, "正在结束直播...");
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog shows the error and the activity stays open.
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // An empty CourseSave is posted as the change event; after that the
                        // activity finishes.
                        LiveEvent.postCourseInfoChanged(new CourseSave());
                        AppUtil.toSuccessAndFinish(SWCodecCameraStreamingActivity.this, dialog, "直播已结束");
                    }
                }));
    }
}
