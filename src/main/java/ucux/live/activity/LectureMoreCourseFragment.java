/*
 * Supplies the lecturer-specific requests for the shared paged course grid. newInstance stores the
 * lecturer id in the arguments and onCreate reads it back. That id is then passed, with the page
 * number, to the same lecturer course list call for both pull-down and pull-up loads.
 */
package ucux.live.activity;

import android.os.Bundle;

import rx.Observable;

import ucux.live.activity.base.BaseCoursePageListFragment;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.pb.PageViewModel;

/**
 * 讲师的全部课程分页列表
 */
public class LectureMoreCourseFragment extends BaseCoursePageListFragment {

    long mLectureId;

    public static LectureMoreCourseFragment newInstance(long lectureId) {
        LectureMoreCourseFragment fragment = new LectureMoreCourseFragment();
        Bundle args = new Bundle();
        args.putLong("extra_data", lectureId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate because the base class requests page 1 from onCreateView, which runs
        // after onCreate and already needs mLectureId.
        mLectureId = getArguments().getLong("extra_data");
    }

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createDownFreshRequest(int pageIndex) {
        return LiveApi.getLecturerCourseListAsync(mLectureId, pageIndex);
    }

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createUpFreshRequest(int pageIndex) {
        return LiveApi.getLecturerCourseListAsync(mLectureId, pageIndex);
    }
}
