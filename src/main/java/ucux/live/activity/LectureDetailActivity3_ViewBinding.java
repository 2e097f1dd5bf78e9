/*
 * Connects LectureDetailActivity3's six annotated view fields and its two click handlers to views
 * found in a source. Each field is looked up by id as a required view and assigned into the
 * target. tv_more_hot_course serves both as the tvMoreCourse field and as the click target for
 * onMoreCourseClick, and nav_back calls onNavBackClick. Both clicks go through
 * DebouncingOnClickListener. unbind nulls every field, removes both listeners, clears the target,
 * and throws if it is called a second time.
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

public class LectureDetailActivity3_ViewBinding<T extends LectureDetailActivity3> implements Unbinder {
    protected T target;

    private View view2131493120;

    private View view2131493066;

    public LectureDetailActivity3_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.tvTitle = finder.findRequiredViewAsType(source, R.id.nav_title, "field 'tvTitle'", TextView.class);
        target.gvCourse = finder.findRequiredViewAsType(source, R.id.gv_course, "field 'gvCourse'", ExpandedGridView.class);
        target.ivAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvName = finder.findRequiredViewAsType(source, R.id.tv_lecture_name, "field 'tvName'", TextView.class);
        target.tvDesc = finder.findRequiredViewAsType(source, R.id.tv_lecture_desc, "field 'tvDesc'", TextView.class);
        // This view is found once and used twice, cast to TextView for the field and then given
        // the click listener, so the description names both uses.
        view = finder.findRequiredView(source, R.id.tv_more_hot_course, "field 'tvMoreCourse' and method 'onMoreCourseClick'");
        target.tvMoreCourse = finder.castView(view, R.id.tv_more_hot_course, "field 'tvMoreCourse'", TextView.class);
        view2131493120 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreCourseClick(p0);
            }
        });
        // The view variable is reused for the back button; the more-course view is already held in
        // its own field.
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
        target.ivAvatar = null;
        target.tvName = null;
        target.tvDesc = null;
        target.tvMoreCourse = null;

        // Both listeners are removed from the stored views so that they no longer reach the target
        // after unbinding.
        view2131493120.setOnClickListener(null);
        view2131493120 = null;
        view2131493066.setOnClickListener(null);
        view2131493066 = null;

        this.target = null;
    }
}
