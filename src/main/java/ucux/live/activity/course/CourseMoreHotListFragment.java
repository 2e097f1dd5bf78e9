/*
 * Paged list of hot courses; both pull-down refresh and load-more fetch the hot-course list for
 * the page index the base page-list fragment passes in.
 */
package ucux.live.activity.course;

import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import rx.Observable;

import ucux.live.activity.base.BaseCoursePageListFragment;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.pb.PageViewModel;

/**
 * The refresh and item-click listener methods are not declared here, so they come from the base
 * class.
 */
public class CourseMoreHotListFragment extends BaseCoursePageListFragment
        implements PullToRefreshBase.OnRefreshListener2,AdapterView.OnItemClickListener{

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createDownFreshRequest(int pageIndex) {
        return LiveApi.getMoreHotCourseListAsync(pageIndex);
    }

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createUpFreshRequest(int pageIndex) {
        return LiveApi.getMoreHotCourseListAsync(pageIndex);
    }

}
