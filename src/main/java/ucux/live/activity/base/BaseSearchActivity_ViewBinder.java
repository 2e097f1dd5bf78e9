/*
 * Routes ButterKnife binding of a BaseSearchActivity to BaseSearchActivity_ViewBinding, whose new
 * instance is returned as the Unbinder.
 */
package ucux.live.activity.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binding for BaseSearchActivity and subclasses without their own binder (e.g. ContactSearchActivity).
 */
public final class BaseSearchActivity_ViewBinder implements ViewBinder<BaseSearchActivity> {
  @Override
  public Unbinder bind(Finder finder, BaseSearchActivity target, Object source) {
    return new BaseSearchActivity_ViewBinding<>(target, finder, source);
  }
}
