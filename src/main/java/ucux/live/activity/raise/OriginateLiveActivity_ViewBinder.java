package ucux.live.activity.raise;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OriginateLiveActivity_ViewBinder implements ViewBinder<OriginateLiveActivity> {
  @Override
  public Unbinder bind(Finder finder, OriginateLiveActivity target, Object source) {
    return new OriginateLiveActivity_ViewBinding<>(target, finder, source);
  }
}
