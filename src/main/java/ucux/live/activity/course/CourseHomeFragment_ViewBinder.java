/*
 * Creates a CourseHomeFragment_ViewBinding for the given target and source and returns it as the
 * Unbinder that later clears those bindings.
 */
package ucux.live.activity.course;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CourseHomeFragment_ViewBinder implements ViewBinder<CourseHomeFragment> {
  @Override
  public Unbinder bind(Finder finder, CourseHomeFragment target,
      Object source) {
    return new CourseHomeFragment_ViewBinding<>(target, finder, source);
  }
}
