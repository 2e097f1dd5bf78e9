/*
 * Shows course search results in a grid. A host calls doSearch with a keyword, which cancels any
 * request still running, fetches matching courses through LiveApi with MSApi.ApiSchedulers, and
 * toggles the loading and empty groups while it runs. Results replace the adapter contents through
 * changeDatas, and tapping a cell opens that course's detail screen. The root view is inflated
 * once and reused across view recreation, so onDestroyView detaches it from its old parent. The
 * subscription shared by doSearch and onDestroy is cancelled when the fragment is destroyed.
 */
package ucux.live.activity.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import easy.utils.ListUtil;

import java.util.List;

import ms.frame.network.MSApi;

import rx.Subscriber;
import rx.Subscription;

import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.adapter.CourseGridAdapter;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.impl.ICourseDisplay;
import ucux.live.util.IntentUtl;

public class CourseSearchFragment extends Fragment {

    @BindView(R.id.gv_course)
    GridView mGridView;
    @BindView(R.id.grp_empty)
    LinearLayout mGrpEmpty;
    @BindView(R.id.grp_loading)
    LinearLayout mGrpLoading;
    private View mRootView;
    private CourseGridAdapter mAdapter;
    /**
     * Holds the current search request; doSearch replaces it and onDestroy cancels it.
     */
    Subscription subs;

    boolean hasSearched = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a search that is still running, so its callbacks do not touch views after the
        // fragment is gone.
        if (subs != null && !subs.isUnsubscribed()) {
            subs.unsubscribe();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mRootView == null) {
            // The view is inflated and bound only on the first call; later calls return the same
            // instance with its grid contents intact.
            mRootView = inflater.inflate(R.layout.fragment_course_list2, null);
            ButterKnife.bind(this, mRootView);
            initViews();
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Because mRootView is reused, it must leave its old container here. A view can have only
        // one parent, so adding it to a new container on the next onCreateView would otherwise
        // fail.
        ViewGroup vg = (ViewGroup) mRootView.getParent();
        if (vg != null){
            vg.removeView(mRootView);
        }
    }

    private void initViews() {
        // Both status groups start hidden; doSearch shows them as a request proceeds.
        mGrpLoading.setVisibility(View.GONE);
        mGrpEmpty.setVisibility(View.GONE);
        mAdapter = new CourseGridAdapter(getActivity());
        mGridView.setAdapter(mAdapter);
    }

    @OnItemClick(R.id.gv_course)
    void onSearchItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            // The cast expects the CourseDisplay items that changeDatas supplies. Any failure
            // here, such as a cast or navigation error, is caught and shown to the user.
            CourseDisplay course  = (CourseDisplay)mAdapter.getItem(position);
            IntentUtl.startCourseDetailActivity(getActivity(), course.CourseID, course.DefaultSctID);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }


    public void doSearch(String keyword) {
        // Only one search runs at a time. An earlier keyword's request is cancelled so that its
        // late results cannot overwrite the newer ones.
        if (subs != null && !subs.isUnsubscribed()) {
            subs.unsubscribe();
        }
        subs = LiveApi.getCourseListByKeywordAsync(keyword)
                .compose(new MSApi.ApiSchedulers<List<CourseDisplay>>())
                .subscribe(new Subscriber<List<CourseDisplay>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mGrpEmpty.setVisibility(View.GONE);
                        // The empty view is detached while loading so the empty group does not
                        // appear over a grid that simply has not been filled yet.
                        mGridView.setEmptyView(null);
                        mGrpLoading.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCompleted() {
                        mGrpLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the grid drops the previous keyword's results and the error
                        // is shown; no empty view is attached.
                        mGrpLoading.setVisibility(View.GONE);
                        changeDatas(null);
                        AppUtil.showExceptionMsg(getActivity(), e);
                    }

                    @Override
                    public void onNext(List<CourseDisplay> courseDisplays) {
                        changeDatas(courseDisplays);
                        // The empty view is attached only after a result arrives. An empty list
                        // then shows mGrpEmpty in place of the grid, while a non-empty list shows
                        // the grid.
                        mGridView.setEmptyView(mGrpEmpty);
                    }
                });
    }

    public void changeDatas(List<CourseDisplay> datas) {
        // Adapts the CourseDisplay list to the adapter's ICourseDisplay element type and replaces
        // every item at once.
        mAdapter.replaceAll(ListUtil.changeToSuperList(ICourseDisplay.class, datas));
    }

}
