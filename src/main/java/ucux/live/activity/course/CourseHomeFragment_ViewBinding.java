/*
 * Finds the fragment's ad container and its two course grids in the source view and stores them in
 * its fields. It also wires the more-hot-course view to onMoreHotCourseClick through a debouncing
 * click listener. unbind reverses all of this: it nulls the fields, removes the listener and drops
 * the target, so a second unbind throws.
 */
package ucux.live.activity.course;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import ms.view.ExpandedGridView;

import ucux.live.R;

public class CourseHomeFragment_ViewBinding<T extends CourseHomeFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the clicked view so unbind can remove the listener set on it.
   */
  private View view2131493120;

  public CourseHomeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups throw when the id is absent from the source or the view is of another type.
    target.mGrpAdRoot = finder.findRequiredViewAsType(source, R.id.grp_course_ad_root, "field 'mGrpAdRoot'", FrameLayout.class);
    target.mGridHotCourse = finder.findRequiredViewAsType(source, R.id.gv_hot_course, "field 'mGridHotCourse'", ExpandedGridView.class);
    target.mGridRcmdCourse = finder.findRequiredViewAsType(source, R.id.gv_rcmd_course, "field 'mGridRcmdCourse'", ExpandedGridView.class);
    View view = finder.findRequiredView(source, R.id.tv_more_hot_course, "method 'onMoreHotCourseClick'");
    view2131493120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreHotCourseClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGrpAdRoot = null;
    target.mGridHotCourse = null;
    target.mGridRcmdCourse = null;

    view2131493120.setOnClickListener(null);
    view2131493120 = null;

    this.target = null;
  }
}
