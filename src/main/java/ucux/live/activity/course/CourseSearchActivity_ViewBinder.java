/*
 * Lets ButterKnife bind a CourseSearchActivity by creating a CourseSearchActivity_ViewBinding for
 * it. That binding is returned as the Unbinder that later clears the bindings.
 */
package ucux.live.activity.course;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CourseSearchActivity_ViewBinder implements ViewBinder<CourseSearchActivity> {
  @Override
  public Unbinder bind(Finder finder, CourseSearchActivity target, Object source) {
    return new CourseSearchActivity_ViewBinding<>(target, finder, source);
  }
}
