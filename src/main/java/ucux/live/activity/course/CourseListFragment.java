/*
 * Paged course list for one tag. newInstance converts the tag and stores it under "extra_data",
 * and onCreate reads it back into mCourseTag. Both pull-down refresh and load-more fetch courses
 * by the tag's TagID and the page index that the base page-list fragment passes in.
 */
package ucux.live.activity.course;

import android.os.Bundle;

import rx.Observable;

import ucux.live.activity.base.BaseCoursePageListFragment;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.CourseTag;
import ucux.live.bean.impl.ICourseTag;
import ucux.live.biz.CourseTagBiz;
import ucux.pb.PageViewModel;

/**
 * 按课程tag分页展示的课程列表
 */
public class CourseListFragment extends BaseCoursePageListFragment {
    /**课程 tag*/
    protected CourseTag mCourseTag;

    /**
     * Any ICourseTag is converted to a CourseTag first, because only a Serializable can go into
     * the arguments bundle.
     */
    public static CourseListFragment newInstance(ICourseTag data) {
        CourseTag tag=CourseTagBiz.toCourseTag(data);

        CourseListFragment fragment = new CourseListFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_data", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Both requests read mCourseTag.TagID, so the fragment needs its arguments from
            // newInstance; without them mCourseTag stays null.
            this.mCourseTag=(CourseTag) getArguments().getSerializable("extra_data");
        }
    }

    /**
     * 按课程tag拉取课程列表。
     */
    @Override
    protected Observable<PageViewModel<CourseDisplay>> createDownFreshRequest(int pageIndex) {
        return LiveApi.getCourseListByTagIdAsync(mCourseTag.TagID, pageIndex);
    }

    /**
     * 按课程tag拉取课程列表。
     */
    @Override
    protected Observable<PageViewModel<CourseDisplay>> createUpFreshRequest(int pageIndex) {
        return LiveApi.getCourseListByTagIdAsync(mCourseTag.TagID, pageIndex);
    }

}
