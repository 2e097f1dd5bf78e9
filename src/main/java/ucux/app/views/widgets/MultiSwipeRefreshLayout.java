/*
 * A SwipeRefreshLayout whose pull-to-refresh check can look at several children by id instead of
 * only its own target. Until setSwipeableChildren is called, the base check applies.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可指定多个可滚动子View的SwipeRefreshLayout：任一可见子View还能上滚时不触发下拉刷新
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

    private int[] mSwipeableChildrenIds;

    public MultiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeableChildren(int... ids) {
        mSwipeableChildrenIds = ids;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mSwipeableChildrenIds == null) return super.canChildScrollUp();
        // Returns false, allowing refresh, as soon as one shown child is at its top. If no listed
        // child is shown and at its top, or the id list is empty, the result is true and refresh
        // never starts.
        for (int id : mSwipeableChildrenIds) {
            View view = findViewById(id);
            if (view != null && view.isShown() && !view.canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
    }
}
