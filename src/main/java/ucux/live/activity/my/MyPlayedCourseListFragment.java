/*
 * Paged list of courses the user has watched, supplying the base list fragment with a request for
 * each page it loads.
 */
package ucux.live.activity.my;

import rx.Observable;

import ucux.live.activity.base.BaseCoursePageListFragment;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.pb.PageViewModel;

/**
 * 观看记录的课程分页列表
 */
public class MyPlayedCourseListFragment extends BaseCoursePageListFragment {

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createDownFreshRequest(int pageIndex) {
        return LiveApi.getMyCourseListAsync(LiveApi.MY_COURSE_PLAYED, pageIndex);
    }

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createUpFreshRequest(int pageIndex) {
        // Pull-down and pull-up use the same watch-history query; only the page index differs.
        return LiveApi.getMyCourseListAsync(LiveApi.MY_COURSE_PLAYED, pageIndex);
    }
}
