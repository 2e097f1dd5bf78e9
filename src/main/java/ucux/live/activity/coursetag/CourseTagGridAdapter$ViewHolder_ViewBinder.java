/*
 * Binds the icon and name views of a CourseTagGridAdapter.ViewHolder from the given source and
 * returns an unbinder that sets both fields back to null.
 */
package ucux.live.activity.coursetag;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ucux.live.R;

/** Binds the views of CourseTagGridAdapter.ViewHolder (no generated binding in the checkout). */
public final class CourseTagGridAdapter$ViewHolder_ViewBinder implements ViewBinder<CourseTagGridAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final CourseTagGridAdapter.ViewHolder target, Object source) {
    // Both lookups are required, so a layout lacking either id fails at bind time instead of
    // leaving a null field.
    target.ivIcon = finder.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    return () -> {
      target.ivIcon = null; target.tvName = null;
    };
  }
}
