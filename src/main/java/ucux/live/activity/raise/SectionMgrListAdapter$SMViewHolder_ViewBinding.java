/*
 * Binds one section row: the swipe container, name and state views go into the holder's fields, a
 * click on the content area calls onItemClickListener, and a click on the bottom wrapper calls
 * onDeleteClickListener. The two clickable views are kept so that unbind can remove their
 * listeners; unbind then nulls every reference, and a second call throws.
 */
package ucux.live.activity.raise;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.daimajia.swipe.SwipeLayout;

import ucux.live.R;

public class SectionMgrListAdapter$SMViewHolder_ViewBinding<T extends SectionMgrListAdapter.SMViewHolder> implements Unbinder {
  protected T target;

  private View view2131493060;

  private View view2131493253;

  public SectionMgrListAdapter$SMViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Lookups search source, the row view passed to the holder's constructor, so each row gets its
    // own fields and listeners.
    target.itemRoot = finder.findRequiredViewAsType(source, R.id.grp_item_root, "field 'itemRoot'", SwipeLayout.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvState = finder.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    view = finder.findRequiredView(source, R.id.grp_content_root, "method 'onItemClickListener'");
    view2131493060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_wrapper, "method 'onDeleteClickListener'");
    view2131493253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClickListener(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemRoot = null;
    target.tvName = null;
    target.tvState = null;

    view2131493060.setOnClickListener(null);
    view2131493060 = null;
    view2131493253.setOnClickListener(null);
    view2131493253 = null;

    this.target = null;
  }
}
