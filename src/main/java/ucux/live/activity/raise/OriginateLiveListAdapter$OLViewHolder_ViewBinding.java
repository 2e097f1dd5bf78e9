/*
 * Connects the views of one OriginateLiveListAdapter.OLViewHolder row to its fields. Seven display
 * views are looked up as required views and cast to their declared types. The action button is
 * looked up together with its click binding: its field is set, and a debounced listener forwards
 * clicks to onBtnActionClick. Only the button is kept here, because it is the only view given a
 * listener. unbind nulls all eight fields, detaches that listener and clears the target, and a
 * second call throws IllegalStateException.
 */
package ucux.live.activity.raise;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import ucux.live.R;

public class OriginateLiveListAdapter$OLViewHolder_ViewBinding<T extends OriginateLiveListAdapter.OLViewHolder> implements Unbinder {
  protected T target;

  private View view2131493263;

  public OriginateLiveListAdapter$OLViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.grpCover = finder.findRequiredViewAsType(source, R.id.grp_cover_root, "field 'grpCover'", FrameLayout.class);
    target.ivCover = finder.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvDate = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTitle1 = finder.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
    target.tvTitle2 = finder.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
    target.tvSubsCnt = finder.findRequiredViewAsType(source, R.id.tv_subs_cnt, "field 'tvSubsCnt'", TextView.class);
    View view;
    // The button is found once as a View and then cast, because the same view becomes the
    // btnAction field and receives the click listener.
    view = finder.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'onBtnActionClick'");
    target.btnAction = finder.castView(view, R.id.btn_action, "field 'btnAction'", Button.class);
    view2131493263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnActionClick(p0);
      }
    });
    target.tvState = finder.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so calling it again fails immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.grpCover = null;
    target.ivCover = null;
    target.tvDate = null;
    target.tvTitle1 = null;
    target.tvTitle2 = null;
    target.tvSubsCnt = null;
    target.btnAction = null;
    target.tvState = null;

    // Detaching the listener stops clicks reaching a holder whose fields are already null.
    view2131493263.setOnClickListener(null);
    view2131493263 = null;

    this.target = null;
  }
}
