/*
 * ViewBinder for ChangeMultiStrActivity. bind builds a ChangeMultiStrActivity_ViewBinding from the
 * target, finder and source, and returns it as the Unbinder.
 */
package ucux.frame.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChangeMultiStrActivity_ViewBinder implements ViewBinder<ChangeMultiStrActivity> {
  @Override
  public Unbinder bind(Finder finder, ChangeMultiStrActivity target, Object source) {
    return new ChangeMultiStrActivity_ViewBinding<>(target, finder, source);
  }
}
