/*
 * Gives ButterKnife a CourseDetailTopLivePlayFragment_ViewBinding that does the view lookups and
 * click wiring and is returned as the fragment's Unbinder.
 */
package ucux.live.activity.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Builds the binding for CourseDetailTopLivePlayFragment's views and clicks.
 */
public final class CourseDetailTopLivePlayFragment_ViewBinder implements ViewBinder<CourseDetailTopLivePlayFragment> {
  @Override
  public Unbinder bind(Finder finder, CourseDetailTopLivePlayFragment target, Object source) {
    return new CourseDetailTopLivePlayFragment_ViewBinding<>(target, finder, source);
  }
}
