/*
 * Finds the activity's title text view and stores it in its field, and wires the back view to
 * onNavBackClick through a debouncing click listener. unbind nulls the field, removes the listener
 * and drops the target, so a second unbind throws.
 */
package ucux.live.activity.course;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import ucux.live.R;

public class CourseListActivity_ViewBinding<T extends CourseListActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back view so unbind can remove its listener.
   */
  private View view2131493066;

  public CourseListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.nav_title, "field 'tvTitle'", TextView.class);
    View view = finder.findRequiredView(source, R.id.nav_back, "method 'onNavBackClick'");
    view2131493066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavBackClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;

    view2131493066.setOnClickListener(null);
    view2131493066 = null;

    this.target = null;
  }
}
