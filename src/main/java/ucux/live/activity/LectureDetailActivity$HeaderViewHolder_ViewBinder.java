/*
 * Binds the avatar, name and description views of a LectureDetailActivity.HeaderViewHolder by
 * resource id. It returns an Unbinder that clears those fields.
 */
package ucux.live.activity;

import android.widget.TextView;
import ms.view.CircleImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ucux.live.R;

/** Binds the views of LectureDetailActivity.HeaderViewHolder (no generated binding in the checkout). */
public final class LectureDetailActivity$HeaderViewHolder_ViewBinder implements ViewBinder<LectureDetailActivity.HeaderViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final LectureDetailActivity.HeaderViewHolder target, Object source) {
    // findRequiredViewAsType throws when the view is missing, naming the field in the message.
    target.ivAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_lecture_name, "field 'tvName'", TextView.class);
    target.tvDesc = finder.findRequiredViewAsType(source, R.id.tv_lecture_desc, "field 'tvDesc'", TextView.class);
    // The fields are cleared so the holder stops referencing the views after unbinding.
    return () -> {
      target.ivAvatar = null; target.tvName = null; target.tvDesc = null;
    };
  }
}
