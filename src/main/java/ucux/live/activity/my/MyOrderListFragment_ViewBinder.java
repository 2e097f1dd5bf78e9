/*
 * Looks up the refreshable order list in the given source and returns an Unbinder that clears it
 * again.
 */
package ucux.live.activity.my;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ucux.live.R;

/** Binds the views of MyOrderListFragment (no generated binding in the checkout). */
public final class MyOrderListFragment_ViewBinder implements ViewBinder<MyOrderListFragment> {
  @Override
  public Unbinder bind(Finder finder, final MyOrderListFragment target, Object source) {
    // A required lookup, so a layout without lv_refresh fails here instead of leaving the field
    // null.
    target.lvRefresh = finder.findRequiredViewAsType(source, R.id.lv_refresh, "field 'lvRefresh'", PullToRefreshListView.class);
    // Unbinding only drops the field reference so the fragment stops holding the view.
    return () -> {
      target.lvRefresh = null;
    };
  }
}
