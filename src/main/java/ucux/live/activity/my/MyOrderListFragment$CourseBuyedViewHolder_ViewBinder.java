/*
 * Binds the views of a CourseBuyedViewHolder by creating its ViewBinding, which also serves as the
 * Unbinder.
 */
package ucux.live.activity.my;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyOrderListFragment$CourseBuyedViewHolder_ViewBinder implements ViewBinder<MyOrderListFragment.CourseBuyedViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MyOrderListFragment.CourseBuyedViewHolder target, Object source) {
    return new MyOrderListFragment$CourseBuyedViewHolder_ViewBinding<>(target, finder, source);
  }
}
