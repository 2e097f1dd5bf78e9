/*
 * Supplies the view half of the paged list base class. It inflates a pull-to-refresh grid backed
 * by a CourseGridAdapter and hands both to BasePageViewModelFragment, which drives loading and
 * paging. Subclasses only supply the page requests. Tapping a cell opens the course detail screen
 * for that course and its default section.
 */
package ucux.live.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import ms.view.QuickAdapter;

import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.adapter.CourseGridAdapter;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.impl.ICourseDisplay;
import ucux.live.util.IntentUtl;

/**
 * 课程格子分页列表,点击查看课程详情
 */
public abstract class BaseCoursePageListFragment extends BasePageViewModelFragment<ICourseDisplay>
        implements AdapterView.OnItemClickListener {

    PullToRefreshGridView mGridView;
    CourseGridAdapter mAdapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_page_list, container, false);
        mGridView = (PullToRefreshGridView) view.findViewById(R.id.gv_course);
        mAdapter = new CourseGridAdapter(getActivity());
        // The same adapter instance is returned from getRefreshViewAdapter, so pages loaded by the
        // base class appear in this grid.
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    protected PullToRefreshAdapterViewBase getRefreshView() {
        return mGridView;
    }

    @Override
    protected QuickAdapter<ICourseDisplay> getRefreshViewAdapter() {
        return mAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Items are cast to CourseDisplay. Any failure in the cast or in starting the activity
            // is caught and shown as an exception message rather than ending the click with a
            // crash.
            CourseDisplay course = (CourseDisplay) mAdapter.getItem(position);
            IntentUtl.startCourseDetailActivity(getActivity(), course.CourseID, course.DefaultSctID);
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }
}
