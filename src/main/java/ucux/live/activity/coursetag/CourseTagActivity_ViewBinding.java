/*
 * Binds CourseTagActivity's title and list views into its fields and sends nav_back clicks to
 * onNavBackClick through a debouncing listener. Unbind nulls the fields, removes the click
 * listener and refuses a second call.
 */
package ucux.live.activity.coursetag;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import ucux.live.R;

public class CourseTagActivity_ViewBinding<T extends CourseTagActivity> implements Unbinder {
  protected T target;

  private View navBackView;

  public CourseTagActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.nav_title, "field 'tvTitle'", TextView.class);
    target.mListView = finder.findRequiredViewAsType(source, R.id.lv, "field 'mListView'", ListView.class);
    // nav_back has no field on the activity; the view is kept here only so unbind can remove its
    // listener.
    view = finder.findRequiredView(source, R.id.nav_back, "method 'onNavBackClick'");
    navBackView = view;
    // The debouncing listener filters out repeated taps in quick succession, so finish is not
    // triggered several times by one gesture.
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
    // target is set to null at the end, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.mListView = null;

    navBackView.setOnClickListener(null);
    navBackView = null;

    this.target = null;
  }
}
