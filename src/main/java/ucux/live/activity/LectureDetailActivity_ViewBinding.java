/*
 * Connects LectureDetailActivity's title and grid fields and its back-button handler to views
 * found in a source. The header's views are not bound here, because HeaderViewHolder binds them
 * against its own inflated view. unbind nulls both fields, removes the back listener and clears
 * the target; a second call throws IllegalStateException.
 */
package ucux.live.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import ucux.live.R;
import ucux.live.util.PullToFreshHeaderGridView;

public class LectureDetailActivity_ViewBinding<T extends LectureDetailActivity> implements Unbinder {
    protected T target;

    private View view2131493066;

    public LectureDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.tvTitle = finder.findRequiredViewAsType(source, R.id.nav_title, "field 'tvTitle'", TextView.class);
        // Looked up as PullToFreshHeaderGridView, so the layout's gv_course view must be of that
        // type or the cast check fails.
        target.gvCourse = finder.findRequiredViewAsType(source, R.id.gv_course, "field 'gvCourse'", PullToFreshHeaderGridView.class);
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.gvCourse = null;

        // The stored back view lets unbind detach the listener that refers to the target.
        view2131493066.setOnClickListener(null);
        view2131493066 = null;

        this.target = null;
    }
}
