/*
 * Changes PauseOnScrollListener's pause and resume so they act on Glide requests recursively.
 * Requests of child fragments are therefore paused and resumed too.
 */
package ucux.frame.manager.imageloader;

import android.content.Context;

import com.bumptech.glide.RequestManager;

/**
 * 同PauseOnScrollListener，但连同子Fragment的请求一起暂停/恢复
 */
public class PauseAllOnScrollListener extends PauseOnScrollListener {

    public PauseAllOnScrollListener(Context context, boolean pauseOnScroll, boolean pauseOnFling) {
        super(context, pauseOnScroll, pauseOnFling);
    }

    @Override
    protected void pause(RequestManager manager) {
        // Only the Glide call is changed. When to pause is still decided by the superclass's
        // scroll state check.
        manager.pauseRequestsRecursive();
    }

    @Override
    protected void resume(RequestManager manager) {
        manager.resumeRequestsRecursive();
    }
}
