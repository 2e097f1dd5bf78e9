// Stand-in for the refreshswip library: the pull-to-refresh list whose list is a SwipeMenuListView.
package com.supluo.refreshswip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.supluo.refreshswip.swiplistview.SwipeMenuListView;

public class PullToRefreshSwipeListView extends PullToRefreshListView {

    public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        return new SwipeMenuListView(context, attrs);
    }
}
