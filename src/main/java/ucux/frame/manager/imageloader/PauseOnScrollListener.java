/*
 * Pauses Glide image requests while an AbsListView scrolls and resumes them otherwise. Each scroll
 * state change takes Glide's RequestManager for the stored Context. The protected pause and resume
 * hooks let subclasses change the pause and resume calls.
 */
package ucux.frame.manager.imageloader;

import android.content.Context;
import android.widget.AbsListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 列表滚动时暂停图片加载，停止后恢复
 */
public class PauseOnScrollListener implements AbsListView.OnScrollListener {
    private final Context mContext;
    private final boolean mPauseOnScroll;
    private final boolean mPauseOnFling;

    public PauseOnScrollListener(Context context, boolean pauseOnScroll, boolean pauseOnFling) {
        mContext = context;
        mPauseOnScroll = pauseOnScroll;
        mPauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // For example, with pauseOnScroll false and pauseOnFling true, a finger drag resumes and a
        // fling pauses. The IDLE state always resumes.
        boolean pause = (scrollState == SCROLL_STATE_TOUCH_SCROLL && mPauseOnScroll)
                || (scrollState == SCROLL_STATE_FLING && mPauseOnFling);
        // Glide.with is looked up again on each state change and is not cached.
        if (pause) pause(Glide.with(mContext));
        else resume(Glide.with(mContext));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    protected void pause(RequestManager manager) {
        manager.pauseRequests();
    }

    protected void resume(RequestManager manager) {
        manager.resumeRequests();
    }
}
