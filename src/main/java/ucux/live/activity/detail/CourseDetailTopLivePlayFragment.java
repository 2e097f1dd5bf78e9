/*
 * Shows a course section's cover and, when the state view is tapped, fetches the section's play
 * URL from LiveApi, then hides the cover and plays the stream in the embedded texture view. The
 * fetched URL is cached in mPlayUrl, so later taps play at once without another request. The
 * full-screen button pauses the inline player and hands the same URL and title to a separate
 * player activity. onDestroyView cancels the pending request and stops the player before the
 * ButterKnife bindings are released.
 */
package ucux.live.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ms.frame.network.MSApi;

import rx.Subscriber;
import rx.Subscription;

import ucux.frame.activity.base.BaseFragment;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.activity.livepush.view.LiveStateView;
import ucux.live.api.LiveApi;
import ucux.live.bean.temp.CourseSectionPublish;
import ucux.live.util.IntentUtl;

/**
 * 课程详情顶部:先显示封面,点击后取章节播放地址并播放,可转全屏
 */
public class CourseDetailTopLivePlayFragment extends BaseFragment {

    @BindView(R.id.grp_cover_root)
    FrameLayout grpCover;
    @BindView(R.id.grp_play_root)
    FrameLayout grpPlay;
    @BindView(R.id.grp_loading)
    LinearLayout grpLoading;
    @BindView(R.id.pl_video_view)
    PLVideoTextureView mPlayView;
    @BindView(R.id.iv_course_cover)
    ImageView ivCover;
    @BindView(R.id.v_state)
    LiveStateView retryView;

    long mSectionId;
    String mTitle;
    String mPlayUrl;
    Subscription mSubs;
    Unbinder mUnbinder;

    /**
     * The values go into the argument Bundle rather than into fields, so they survive the fragment
     * being recreated; onCreate reads the id and title back, and onCreateView reads the cover
     * under the same keys.
     */
    public static CourseDetailTopLivePlayFragment newInstance(long sectionId, String title, String cover) {
        CourseDetailTopLivePlayFragment fragment = new CourseDetailTopLivePlayFragment();
        Bundle args = new Bundle();
        args.putLong("extra_data", sectionId);
        args.putString("extra_title", title);
        args.putString("extra_data1", cover);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSectionId = getArguments().getLong("extra_data");
        mTitle = getArguments().getString("extra_title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_detail_top_live_play, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // The cover URL is read straight from the arguments and is not kept in a field; the
        // placeholder drawable shows until the image loads.
        ImageLoader.load(getArguments().getString("extra_data1"), ivCover, R.drawable.ph_square_img);
        // Starting layout: only the cover and the state view in its ready state are visible, and
        // the loading and player groups stay hidden until the first tap.
        grpLoading.setVisibility(View.GONE);
        grpPlay.setVisibility(View.GONE);
        retryView.setState(LiveStateView.STATE_READY);
        return view;
    }

    @OnClick(R.id.v_state)
    void onRetryClick(View v) {
        // A URL that was already fetched is reused, which skips the network request.
        if (mPlayUrl != null) {
            play();
            return;
        }
        grpLoading.setVisibility(View.VISIBLE);
        // A GONE view receives no clicks, so hiding the state view while loading stops a second
        // tap from starting a parallel request.
        retryView.setState(LiveStateView.STATE_HIDE);
        // The subscription is kept so that onDestroyView can cancel it if the view goes away
        // first.
        mSubs = LiveApi.getSectionPlayAsync(mSectionId)
                .compose(new MSApi.ApiSchedulers<CourseSectionPublish>())
                .subscribe(new Subscriber<CourseSectionPublish>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // mPlayUrl is still null here, so the error state leaves the next tap on
                        // the state view to retry the fetch.
                        grpLoading.setVisibility(View.GONE);
                        retryView.setState(LiveStateView.STATE_ERROR);
                        AppUtil.showToast(getActivity(), e);
                    }

                    @Override
                    public void onNext(CourseSectionPublish publish) {
                        // The field must be set before play(), because play() reads the URL from
                        // mPlayUrl.
                        mPlayUrl = publish.PlayUrl;
                        play();
                    }
                });
    }

    /**
     * Swaps the cover for the player and starts playback of mPlayUrl; the path is set before
     * start() is called.
     */
    private void play() {
        grpLoading.setVisibility(View.GONE);
        grpCover.setVisibility(View.GONE);
        grpPlay.setVisibility(View.VISIBLE);
        mPlayView.setVideoPath(mPlayUrl);
        mPlayView.start();
    }

    @OnClick(R.id.btn_full_screen)
    void onFullScreenClick(View v) {
        // Full screen needs a fetched URL, so before the first successful fetch this only shows a
        // toast.
        if (mPlayUrl == null) {
            AppUtil.showToast(getActivity(), "请先开始播放");
            return;
        }
        // The inline player is paused first so that it does not keep playing behind the
        // full-screen activity.
        mPlayView.pause();
        IntentUtl.startMediaPlayerActivity(getActivity(), mTitle, mPlayUrl);
    }

    @OnClick(R.id.nav_back)
    void onNavBackClick(View v) {
        getActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses whenever the fragment leaves the foreground; nothing resumes it
        // automatically.
        mPlayView.pause();
    }

    @Override
    public void onDestroyView() {
        // Cancelling first stops late callbacks from touching views, and stopPlayback must run
        // before unbind(), which releases the bound view fields.
        if (mSubs != null) mSubs.unsubscribe();
        mPlayView.stopPlayback();
        mUnbinder.unbind();
        super.onDestroyView();
    }
}
