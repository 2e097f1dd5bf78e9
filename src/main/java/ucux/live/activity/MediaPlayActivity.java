/*
 * Plays a media URL full screen in a MediaPlayFragment and returns the playback position to the
 * caller when it closes. newIntent packs the URL, title and start position, and initViews reads
 * them before the base class asks getContentFragment for the fragment. The navigation bar starts
 * hidden. It is then shown or hidden as the fragment reports its media controller appearing or
 * disappearing. finish sets RESULT_OK with the current position under "extra_data".
 */
package ucux.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;
import ucux.live.R;

public class MediaPlayActivity extends BaseReplaceToFragmentActivity implements MediaPlayFragment.IMediaPlayerListener{

    @BindView(R.id.rl_nav_bar)
    RelativeLayout grpNavBar;

    /**
     * 传递播放视频路径
     *
     * @param context
     * @param playUrl     播放路径
     */
    public static Intent newIntent(Context context, String playUrl, String title, long position) {
        Intent it = new Intent(context, MediaPlayActivity.class);
        it.putExtra("extra_title", title);
        it.putExtra("extra_data", playUrl);
        it.putExtra("extra_data1", position);
        return it;
    }

    MediaPlayFragment fragment;
    String playPath;
    String title;
    long position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, ahead of the base class's own setup.
        layoutId = R.layout.activity_media_player;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState, int layoutResID, int contentId) {
        // setTheme comes before super.onCreateActivity, so the full-screen theme applies to the
        // content that call creates.
        setTheme(R.style.EasyTheme_NoActionBar_FullScreen);
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreateActivity(savedInstanceState, layoutResID, contentId);
    }

    @Override
    protected void initViews() {
        // Bound first because grpNavBar is used right after super.initViews.
        ButterKnife.bind(this);
        playPath = getIntent().getStringExtra("extra_data");
        title = getIntent().getStringExtra("extra_title");
        // The start position defaults to 0 when the caller passes none.
        position = getIntent().getLongExtra("extra_data1", 0);
        super.initViews();
        grpNavBar.setVisibility(View.GONE);
    }

    @Override
    protected Fragment getContentFragment() {
        // Created once and cached, so getCurrentPosition queries the same fragment that plays the
        // media.
        if(fragment == null) {
            fragment = MediaPlayFragment.newInstance(playPath, true, position);
        }
        return fragment;
    }

    @Override
    protected String getNavigationTitle() {
        return title;
    }


    @Override
    public void finish() {
        Intent it = new Intent();
        // The result is set before super.finish so that it reaches the caller.
        it.putExtra("extra_data", getCurrentPosition());
        setResult(Activity.RESULT_OK, it);
        super.finish();
    }

    private long getCurrentPosition() {
        // Negative positions from the fragment are clamped to 0, for example -1 becomes 0, and 0
        // is returned if no fragment was created.
        return fragment != null ? Math.max(0, fragment.getCurrentPlayPosition()) : 0;
    }

    @Override
    public void onMediaControllerShow() {
        grpNavBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMediaControllerHide() {
        grpNavBar.setVisibility(View.GONE);
    }
}
