/*
 * Binds the required navigation bar layout of a MediaPlayActivity into its grpNavBar field and
 * returns an unbinder that sets the field back to null.
 */
package ucux.live.activity;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import ucux.live.R;

/** Binds the views of MediaPlayActivity (no generated binding in the checkout). */
public final class MediaPlayActivity_ViewBinder implements ViewBinder<MediaPlayActivity> {
  @Override
  public Unbinder bind(Finder finder, final MediaPlayActivity target, Object source) {
    // A missing id or a view that is not a RelativeLayout fails here, with the quoted field name
    // in the message.
    target.grpNavBar = finder.findRequiredViewAsType(source, R.id.rl_nav_bar, "field 'grpNavBar'", RelativeLayout.class);
    return () -> {
      target.grpNavBar = null;
    };
  }
}
