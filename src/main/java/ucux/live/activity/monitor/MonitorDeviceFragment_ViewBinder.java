/*
 * Binds three views of MonitorDeviceFragment by id, failing in findRequiredViewAsType if a view is
 * missing or has the wrong type. It returns an Unbinder lambda that sets the same three fields
 * back to null.
 */
package ucux.live.activity.monitor;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ucux.live.R;

/** Binds the views of MonitorDeviceFragment (no generated binding in the checkout). */
public final class MonitorDeviceFragment_ViewBinder implements ViewBinder<MonitorDeviceFragment> {
  @Override
  public Unbinder bind(Finder finder, final MonitorDeviceFragment target, Object source) {
    // The quoted field name is used in the error message if the lookup fails.
    target.mTvEmptyView = finder.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'mTvEmptyView'", TextView.class);
    target.mDevicesListView = finder.findRequiredViewAsType(source, R.id.lv_monitor_devices, "field 'mDevicesListView'", ListView.class);
    target.mSwipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // Unbinder has a single method, so a lambda can serve; clearing the fields drops the
    // fragment's references to the views.
    return () -> {
      target.mTvEmptyView = null; target.mDevicesListView = null; target.mSwipeRefreshLayout = null;
    };
  }
}
