/*
 * Hands ButterKnife binding of a CourseTagActivity to CourseTagActivity_ViewBinding, whose new
 * instance is returned as the Unbinder.
 */
package ucux.live.activity.coursetag;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CourseTagActivity_ViewBinder implements ViewBinder<CourseTagActivity> {
  @Override
  public Unbinder bind(Finder finder, CourseTagActivity target, Object source) {
    return new CourseTagActivity_ViewBinding<>(target, finder, source);
  }
}
