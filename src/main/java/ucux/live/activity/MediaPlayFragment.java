/*
 * Plays one video path in a PLVideoTextureView and acts as that player's IMediaController, so the
 * bottom controller bar is shown and hidden through show and hide. The path, auto-play flag and
 * start offset go from newInstance through the argument bundle to onCreate, and are applied when
 * the view is built. Touches on the root view go to PlayViewGroupTouchListener together with the
 * controller and this fragment. Each show or hide is forwarded to the host activity when it
 * implements IMediaPlayerListener. Playback pauses in onPause and stops when the view is
 * destroyed.
 */
package ucux.live.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import ucux.frame.activity.base.BaseFragment;
import ucux.live.R;
import ucux.live.manager.PlayViewGroupTouchListener;

/**
 * 视频播放:点击画面显示/隐藏底部控制条(播放/暂停)
 */
public class MediaPlayFragment extends BaseFragment implements IMediaController {

    /**
     * Optional callbacks for the host activity, called each time the controller bar becomes
     * visible or gone.
     */
    public interface IMediaPlayerListener {
        void onMediaControllerShow();

        void onMediaControllerHide();
    }

    PLVideoTextureView mPlayView;
    View mController;
    TextView btnPlay;

    String mPath;
    boolean mAutoPlay;
    long mStartPosition;

    /**
     * @param autoPlay 打开后立即播放
     * @param position 开始播放的位置,毫秒
     */
    public static MediaPlayFragment newInstance(String playPath, boolean autoPlay, long position) {
        MediaPlayFragment fragment = new MediaPlayFragment();
        Bundle args = new Bundle();
        args.putString("extra_data", playPath);
        args.putBoolean("extra_boolean", autoPlay);
        args.putLong("extra_data1", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPath = getArguments().getString("extra_data");
        mAutoPlay = getArguments().getBoolean("extra_boolean");
        mStartPosition = getArguments().getLong("extra_data1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_play, container, false);
        mPlayView = (PLVideoTextureView) view.findViewById(R.id.pl_video_view);
        mController = view.findViewById(R.id.grp_controller);
        btnPlay = (TextView) view.findViewById(R.id.btn_play);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the player's live state rather than a stored flag, then refreshes the
                // label from that same state.
                if (mPlayView.isPlaying()) mPlayView.pause();
                else mPlayView.start();
                updatePlayButton();
            }
        });
        view.setOnTouchListener(new PlayViewGroupTouchListener(mController, this));

        mPlayView.setVideoPath(mPath);
        // An offset of zero means start from the beginning, so the seek is skipped; the seek comes
        // before start so playback begins at the offset.
        if (mStartPosition > 0) mPlayView.seekTo(mStartPosition);
        if (mAutoPlay) mPlayView.start();
        updatePlayButton();
        // The controller always starts hidden, and the host activity gets onMediaControllerHide
        // once when the view is created.
        hide();
        return view;
    }

    private void updatePlayButton() {
        // The label names the action a tap will perform: pause while playing, play otherwise.
        btnPlay.setText(mPlayView.isPlaying() ? "暂停" : "播放");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The label is refreshed after pausing so it reads play when the fragment comes back.
        mPlayView.pause();
        updatePlayButton();
    }

    @Override
    public void onDestroyView() {
        // Stops playback before the base class tears the view down; a later onCreateView sets the
        // path again on the new view.
        mPlayView.stopPlayback();
        super.onDestroyView();
    }

    /** 当前播放位置,毫秒 */
    public long getCurrentPlayPosition() {
        // Returns 0 before onCreateView has assigned mPlayView, so callers can ask for the
        // position at any point.
        return mPlayView == null ? 0 : mPlayView.getCurrentPosition();
    }

    @Override
    public void show() {
        mController.setVisibility(View.VISIBLE);
        if (getActivity() instanceof IMediaPlayerListener)
            ((IMediaPlayerListener) getActivity()).onMediaControllerShow();
    }

    @Override
    public void hide() {
        mController.setVisibility(View.GONE);
        if (getActivity() instanceof IMediaPlayerListener)
            ((IMediaPlayerListener) getActivity()).onMediaControllerHide();
    }

    @Override
    public boolean isShowing() {
        // Derived from the controller's visibility, so it matches whichever of show or hide ran
        // last.
        return mController.getVisibility() == View.VISIBLE;
    }
}
