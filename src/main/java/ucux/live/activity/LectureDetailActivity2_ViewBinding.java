/*
 * Connects LectureDetailActivity2's five annotated view fields and its back-button handler to
 * views found in a source. The constructor looks up each view by id as a required view and assigns
 * it into the target. It then wires nav_back through a DebouncingOnClickListener that calls
 * onNavBackClick. unbind undoes all of this and clears the target, so a second call throws.
 */
package ucux.live.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import ms.view.CircleImageView;
import ms.view.ExpandedGridView;

import ucux.live.R;

public class LectureDetailActivity2_ViewBinding<T extends LectureDetailActivity2> implements Unbinder {
    protected T target;

    private View view2131493066;

    public LectureDetailActivity2_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // The quoted text names the field that each lookup fills, for use in the error raised when
        // a required view is missing.
        target.tvTitle = finder.findRequiredViewAsType(source, R.id.nav_title, "field 'tvTitle'", TextView.class);
        target.gvCourse = finder.findRequiredViewAsType(source, R.id.gv_course, "field 'gvCourse'", ExpandedGridView.class);
        target.ivAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvName = finder.findRequiredViewAsType(source, R.id.tv_lecture_name, "field 'tvName'", TextView.class);
        target.tvDesc = finder.findRequiredViewAsType(source, R.id.tv_lecture_desc, "field 'tvDesc'", TextView.class);
        // The back view is kept in a field only so that unbind can remove its listener later.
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
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.gvCourse = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.tvDesc = null;

        view2131493066.setOnClickListener(null);
        view2131493066 = null;

        this.target = null;
    }
}
