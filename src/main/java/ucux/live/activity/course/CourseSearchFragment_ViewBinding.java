/*
 * Binds CourseSearchFragment's grid, empty and loading views from the given source into the
 * fragment's fields and routes grid item clicks to onSearchItemClick. Unbind nulls those fields
 * and removes the listener, so the fragment no longer holds the views.
 */
package ucux.live.activity.course;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import ucux.live.R;

public class CourseSearchFragment_ViewBinding<T extends CourseSearchFragment> implements Unbinder {
  protected T target;

  private View gvCourseView;

  public CourseSearchFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // One lookup serves both the mGridView field and the item-click listener, which is why the
    // error description for a missing gv_course names both.
    view = finder.findRequiredView(source, R.id.gv_course, "field 'mGridView' and method 'onSearchItemClick'");
    // castView fails with a descriptive error if gv_course is not a GridView.
    target.mGridView = finder.castView(view, R.id.gv_course, "field 'mGridView'", GridView.class);
    gvCourseView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onSearchItemClick(p0, p1, p2, p3);
      }
    });
    // The empty and loading groups are each looked up by id and must be LinearLayouts, or binding
    // fails.
    target.mGrpEmpty = finder.findRequiredViewAsType(source, R.id.grp_empty, "field 'mGrpEmpty'", LinearLayout.class);
    target.mGrpLoading = finder.findRequiredViewAsType(source, R.id.grp_loading, "field 'mGrpLoading'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is an error rather than a no-op, because target is set to null at the end of
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGridView = null;
    target.mGrpEmpty = null;
    target.mGrpLoading = null;

    ((AdapterView<?>) gvCourseView).setOnItemClickListener(null);
    gvCourseView = null;

    this.target = null;
  }
}
