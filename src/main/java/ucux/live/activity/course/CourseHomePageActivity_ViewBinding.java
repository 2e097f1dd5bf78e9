/*
 * Finds the activity's tab layout and view pager in the source view and stores them in its fields,
 * and wires the back and more views to onNavBackClick and onNavMoreClick through debouncing click
 * listeners. unbind nulls the fields, removes both listeners and drops the target, so calling it
 * twice throws.
 */
package ucux.live.activity.course;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import ucux.live.R;

public class CourseHomePageActivity_ViewBinding<T extends CourseHomePageActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back view so unbind can remove its listener.
   */
  private View view2131493066;

  /**
   * Holds the more view so unbind can remove its listener.
   */
  private View view2131493078;

  public CourseHomePageActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tab_course, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.vp_course, "field 'mViewPager'", ViewPager.class);
    View view = finder.findRequiredView(source, R.id.nav_back, "method 'onNavBackClick'");
    view2131493066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavBackClick(p0);
      }
    });
    // The local view variable is reused for the second lookup after the first view has been saved
    // in its field.
    view = finder.findRequiredView(source, R.id.nav_more, "method 'onNavMoreClick'");
    view2131493078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavMoreClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;

    view2131493066.setOnClickListener(null);
    view2131493066 = null;
    view2131493078.setOnClickListener(null);
    view2131493078 = null;

    this.target = null;
  }
}
