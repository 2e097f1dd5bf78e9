/*
 * Serves ButterKnife's bind call for LectureDetailActivity2. It creates a
 * LectureDetailActivity2_ViewBinding and returns it as the Unbinder.
 */
package ucux.live.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LectureDetailActivity2_ViewBinder implements ViewBinder<LectureDetailActivity2> {
  @Override
  public Unbinder bind(Finder finder, LectureDetailActivity2 target, Object source) {
    return new LectureDetailActivity2_ViewBinding<>(target, finder, source);
  }
}
