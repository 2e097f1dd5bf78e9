/*
 * Lets ButterKnife bind a CourseSearchFragment by creating a CourseSearchFragment_ViewBinding,
 * which is returned as its Unbinder.
 */
package ucux.live.activity.course;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CourseSearchFragment_ViewBinder implements ViewBinder<CourseSearchFragment> {
  @Override
  public Unbinder bind(Finder finder, CourseSearchFragment target, Object source) {
    return new CourseSearchFragment_ViewBinding<>(target, finder, source);
  }
}
