/*
 * Creates a CourseHomePageActivity_ViewBinding for the given target and source and returns it as
 * the Unbinder that later clears those bindings.
 */
package ucux.live.activity.course;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CourseHomePageActivity_ViewBinder implements ViewBinder<CourseHomePageActivity> {
  @Override
  public Unbinder bind(Finder finder, CourseHomePageActivity target,
      Object source) {
    return new CourseHomePageActivity_ViewBinding<>(target, finder, source);
  }
}
