/*
 * Creates a CourseListActivity_ViewBinding for the given target and source and returns it as the
 * Unbinder that later clears those bindings.
 */
package ucux.live.activity.course;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CourseListActivity_ViewBinder implements ViewBinder<CourseListActivity> {
  @Override
  public Unbinder bind(Finder finder, CourseListActivity target,
      Object source) {
    return new CourseListActivity_ViewBinding<>(target, finder, source);
  }
}
