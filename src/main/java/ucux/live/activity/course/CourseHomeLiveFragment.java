/*
 * Paged list of live courses; the base page-list fragment calls these factories for pull-down
 * refresh and for loading more, and both fetch the live course list for the given page index.
 */
package ucux.live.activity.course;

import rx.Observable;

import ucux.live.activity.base.BaseCoursePageListFragment;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.pb.PageViewModel;

public class CourseHomeLiveFragment extends BaseCoursePageListFragment {
    /**
     * No tag argument is stored, because the live list request takes only a page index.
     */
    public static CourseHomeLiveFragment newInstance() {
        CourseHomeLiveFragment fragment = new CourseHomeLiveFragment();
        return fragment;
    }

    public CourseHomeLiveFragment() {
    }

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createDownFreshRequest(int pageIndex) {
        return LiveApi.getLiveCourseListAsync(pageIndex);
    }

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createUpFreshRequest(int pageIndex) {
        return LiveApi.getLiveCourseListAsync(pageIndex);
    }
}
