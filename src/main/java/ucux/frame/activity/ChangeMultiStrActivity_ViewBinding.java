/*
 * Butter Knife binding for the edit screen: the constructor looks up each view by id, stores it in
 * the activity's fields, and wires debounced click listeners on the back and save buttons to the
 * activity's handlers. unbind reverses this, nulling the fields and detaching the listeners, and
 * may run only once.
 */
package ucux.frame.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import ucux.frame.R;

public class ChangeMultiStrActivity_ViewBinding<T extends ChangeMultiStrActivity> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept so unbind can remove their listeners later.
   */
  private View view2131493096;

  private View view2131493098;

  public ChangeMultiStrActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.nav_title, "field 'tvTitle'", TextView.class);
    // findRequiredView throws if the id is absent from the layout, so the layout must contain
    // every bound id.
    view = finder.findRequiredView(source, R.id.nav_back, "field 'navBack' and method 'onNavBackClick'");
    target.navBack = finder.castView(view, R.id.nav_back, "field 'navBack'", TextView.class);
    view2131493096 = view;
    // Butter Knife's debouncing listener drops a second click that arrives in the same frame, so
    // one tap cannot run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavBackClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nav_more, "field 'navMore' and method 'onNavMoreClick'");
    target.navMore = finder.castView(view, R.id.nav_more, "field 'navMore'", TextView.class);
    view2131493098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavMoreClick(p0);
      }
    });
    target.editTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'editTip'", TextView.class);
    target.editText = finder.findRequiredViewAsType(source, R.id.et_input, "field 'editText'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.navBack = null;
    target.navMore = null;
    target.editTip = null;
    target.editText = null;

    // Detaching the listeners drops their reference to the activity, which they capture through
    // target.
    view2131493096.setOnClickListener(null);
    view2131493096 = null;
    view2131493098.setOnClickListener(null);
    view2131493098 = null;

    this.target = null;
  }
}
