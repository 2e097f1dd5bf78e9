/*
 * Connects OriginateLiveActivity's annotated fields and handlers to its layout. The constructor
 * looks up the title, the list, the bottom group and the back control in source, assigns the two
 * fields and attaches listeners that forward to the target's methods. The three views that receive
 * listeners are kept here so unbind can detach them. unbind clears the fields, the listeners and
 * the target reference, and a second call throws IllegalStateException.
 */
package ucux.live.activity.raise;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import ucux.live.R;

public class OriginateLiveActivity_ViewBinding<T extends OriginateLiveActivity> implements Unbinder {
  protected T target;

  private View view2131493080;

  private View view2131493127;

  private View view2131493066;

  public OriginateLiveActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.navTitle = finder.findRequiredViewAsType(source, R.id.nav_title, "field 'navTitle'", TextView.class);
    View view;
    // The list is looked up once as a plain View because the same view serves both as the
    // mListView field and as the source of item clicks.
    view = finder.findRequiredView(source, R.id.lv, "field 'mListView' and method 'onCourseSectionItemClick'");
    target.mListView = finder.castView(view, R.id.lv, "field 'mListView'", ListView.class);
    view2131493080 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onCourseSectionItemClick(p0, p1, p2, p3);
      }
    });
    view = finder.findRequiredView(source, R.id.grp_bottom_root, "method 'onCreateCourseClick'");
    view2131493127 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding them to
    // onCreateCourseClick, and the back listener below is wrapped the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateCourseClick(p0);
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
    // A null target means unbind already ran, so a repeated call fails here instead of
    // dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.navTitle = null;
    target.mListView = null;

    ((AdapterView<?>) view2131493080).setOnItemClickListener(null);
    view2131493080 = null;
    view2131493127.setOnClickListener(null);
    view2131493127 = null;
    view2131493066.setOnClickListener(null);
    view2131493066 = null;

    this.target = null;
  }
}
