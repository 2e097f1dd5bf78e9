/*
 * Connects the live-play fragment to its views: it fills the fragment's cover, play, loading,
 * video, image and retry fields from the layout, and sends clicks on the retry state view,
 * full-screen button and back button to the fragment's handlers. The constructor looks up every
 * view by id in source, and a missing view or one of the wrong type makes the lookup fail. unbind
 * clears those fields and listeners and can run only once, since it nulls target at the end and a
 * second call throws.
 */
package ucux.live.activity.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import ucux.live.R;
import ucux.live.activity.livepush.view.LiveStateView;

public class CourseDetailTopLivePlayFragment_ViewBinding<T extends CourseDetailTopLivePlayFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Each clicked view is kept so unbind can detach its listener later.
   */
  private View retryViewClick;

  private View fullScreenClick;

  private View navBackClick;

  public CourseDetailTopLivePlayFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.grpCover = finder.findRequiredViewAsType(source, R.id.grp_cover_root, "field 'grpCover'", FrameLayout.class);
    target.grpPlay = finder.findRequiredViewAsType(source, R.id.grp_play_root, "field 'grpPlay'", FrameLayout.class);
    target.grpLoading = finder.findRequiredViewAsType(source, R.id.grp_loading, "field 'grpLoading'", LinearLayout.class);
    target.mPlayView = finder.findRequiredViewAsType(source, R.id.pl_video_view, "field 'mPlayView'", PLVideoTextureView.class);
    target.ivCover = finder.findRequiredViewAsType(source, R.id.iv_course_cover, "field 'ivCover'", ImageView.class);
    // The v_state view is both the retryView field and a click source, so it is looked up once and
    // then cast to LiveStateView.
    view = finder.findRequiredView(source, R.id.v_state, "field 'retryView' and method 'onRetryClick'");
    target.retryView = finder.castView(view, R.id.v_state, "field 'retryView'", LiveStateView.class);
    retryViewClick = view;
    // Debounced listener, so a rapid second tap does not call onRetryClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_full_screen, "method 'onFullScreenClick'");
    fullScreenClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullScreenClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nav_back, "method 'onNavBackClick'");
    navBackClick = view;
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
    // Bindings can be cleared only once; calling unbind again lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.grpCover = null;
    target.grpPlay = null;
    target.grpLoading = null;
    target.mPlayView = null;
    target.ivCover = null;
    target.retryView = null;

    // Removing the listeners stops these views from holding the fragment through the anonymous
    // click handlers.
    retryViewClick.setOnClickListener(null);
    retryViewClick = null;
    fullScreenClick.setOnClickListener(null);
    fullScreenClick = null;
    navBackClick.setOnClickListener(null);
    navBackClick = null;

    this.target = null;
  }
}
