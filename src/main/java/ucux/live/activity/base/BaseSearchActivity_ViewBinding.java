/*
 * Looks up the navigation views in the source, assigns them to the target's fields and wires the
 * back view to onNavBackClick. Unbind reverses all of this and may run only once.
 */
package ucux.live.activity.base;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import ucux.live.R;

/**
 * Binds BaseSearchActivity's navigation views and the back click; subclasses' bindings extend it.
 */
public class BaseSearchActivity_ViewBinding<T extends BaseSearchActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View navBackView;

  public BaseSearchActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.nav_back, "field 'navBack' and method 'onNavBackClick'");
    target.navBack = finder.castView(view, R.id.nav_back, "field 'navBack'", TextView.class);
    navBackView = view;
    // The debouncing listener drops taps that arrive in quick succession, so a double tap does not
    // call onNavBackClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavBackClick(p0);
      }
    });
    target.navInput = finder.findRequiredViewAsType(source, R.id.nav_input, "field 'navInput'", EditText.class);
    target.navSearch = finder.findRequiredView(source, R.id.nav_search, "field 'navSearch'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.navBack = null;
    target.navInput = null;
    target.navSearch = null;

    navBackView.setOnClickListener(null);
    navBackView = null;

    this.target = null;
  }
}
