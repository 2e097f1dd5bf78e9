/*
 * Connects SectionManagerActivity's views and click handlers to its layout: the constructor finds
 * the title and list views, stores them in the activity's fields, and routes clicks on the bottom
 * group, the commit button and the back button to their handler methods. Each clickable view is
 * kept so that unbind can detach its listener, after which every reference is cleared and a second
 * unbind throws.
 */
package ucux.live.activity.raise;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import ucux.live.R;

public class SectionManagerActivity_ViewBinding<T extends SectionManagerActivity> implements Unbinder {
  protected T target;

  private View view2131493127;

  private View view2131493141;

  private View view2131493066;

  /**
   * A required view missing from source makes its lookup throw, naming the field or method in the
   * message.
   */
  public SectionManagerActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.navTitle = finder.findRequiredViewAsType(source, R.id.nav_title, "field 'navTitle'", TextView.class);
    target.mRecycleView = finder.findRequiredViewAsType(source, R.id.lv, "field 'mRecycleView'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.grp_bottom_root, "method 'onNewSectionBtnClick'");
    view2131493127 = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a double tap does not start two launches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewSectionBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_commit, "method 'onCommitBtnClick'");
    view2131493141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nav_back, "method 'onNavBackClick'");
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
    // The first unbind sets target to null, which is what makes a repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.navTitle = null;
    target.mRecycleView = null;

    view2131493127.setOnClickListener(null);
    view2131493127 = null;
    view2131493141.setOnClickListener(null);
    view2131493141 = null;
    view2131493066.setOnClickListener(null);
    view2131493066 = null;

    this.target = null;
  }
}
