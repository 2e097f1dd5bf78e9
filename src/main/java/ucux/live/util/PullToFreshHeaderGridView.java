/*
 * Wraps HeaderGridView in the pull-to-refresh base class so that a grid with header rows can be
 * pulled vertically to refresh. The base class asks createRefreshableView for the inner view, and
 * that view reports each overscroll back through OverscrollHelper so the wrapper can react to it.
 */
package ucux.live.util;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import ms.view.HeaderGridView;

/**
 * 可下拉刷新、可加头部的GridView
 */
public class PullToFreshHeaderGridView extends PullToRefreshAdapterViewBase<HeaderGridView> {

    public PullToFreshHeaderGridView(Context context) {
        super(context);
    }

    public PullToFreshHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Declared final so that no subclass can switch the pull direction away from vertical.
     */
    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
        HeaderGridView gv = new HeaderGridView(context, attrs) {
            @Override
            protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                           int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
                // The grid's own overScrollBy runs first and its result is returned unchanged; the
                // helper call only adds the wrapper's reaction to the same deltas.
                boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                        scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
                OverscrollHelper.overScrollBy(PullToFreshHeaderGridView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
                return result;
            }
        };
        // The inner grid takes the library's gridview ID.
        gv.setId(com.handmark.pulltorefresh.library.R.id.gridview);
        return gv;
    }
}
