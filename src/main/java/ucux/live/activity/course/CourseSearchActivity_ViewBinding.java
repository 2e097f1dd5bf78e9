/*
 * Extends the base search binding: after the parent binds its views, this class wires the
 * nav_search view so its clicks reach the activity's onSearchViewClick. Unbind clears the parent's
 * bindings first and then this listener.
 */
package ucux.live.activity.course;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import ucux.live.R;
import ucux.live.activity.base.BaseSearchActivity_ViewBinding;

public class CourseSearchActivity_ViewBinding<T extends CourseSearchActivity> extends BaseSearchActivity_ViewBinding<T> {
  private View navSearchView;

  public CourseSearchActivity_ViewBinding(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // findRequiredView fails with an error naming onSearchViewClick when nav_search is absent,
    // rather than returning null.
    view = finder.findRequiredView(source, R.id.nav_search, "method 'onSearchViewClick'");
    navSearchView = view;
    // The debouncing listener filters out repeated clicks in quick succession, so one tap does not
    // trigger several searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    super.unbind();
    navSearchView.setOnClickListener(null);
    navSearchView = null;
  }
}
