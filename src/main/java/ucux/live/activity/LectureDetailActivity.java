/*
 * Shows one lecturer's profile as a header above a pull-to-refresh grid of courses, and loads
 * course pages into that grid. onCreate reads the Lecturer that newIntent packed and binds the
 * views. initViews then builds the header and the refresh listener, and initValues sends the first
 * request. pageIndex is shared state: the refresh listener sets it, createUpFreshRequest sends it,
 * and the subscriber reads it to choose between replace and append, and steps it back on failure.
 * Any exception during setup goes to AppUtil.onActivityLoadError.
 */
package ucux.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import easy.utils.ListUtil;

import ms.frame.network.MSApi;
import ms.view.CircleImageView;
import ms.view.HeaderGridView;

import rx.Subscriber;
import rx.Subscription;

import ucux.frame.activity.base.BaseActivity;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.adapter.CourseGridAdapter;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.Lecturer;
import ucux.live.bean.impl.ICourseDisplay;
import ucux.live.util.PullToFreshHeaderGridView;
import ucux.pb.PageViewModel;

public class LectureDetailActivity extends BaseActivity{

    @BindView(R.id.nav_title)
    TextView tvTitle;

    @BindView(R.id.gv_course)
    PullToFreshHeaderGridView gvCourse;

    /**
     * 把讲师模型传递进来。
     *
     * @param context
     * @param lecture
     * @return
     */
    public static Intent newIntent(Context context, Lecturer lecture) {
        // The Lecturer travels as a Serializable extra under the key "extra_data", the same key
        // onCreate reads back, so the two must stay in step.
        Intent it = new Intent(context, LectureDetailActivity.class);
        it.putExtra("extra_data", lecture);
        return it;
    }

    private CourseGridAdapter mAdapter;
    Lecturer mLecturer;
    /**
     * 1-based number of the page last requested; page 1 rebuilds the grid and any higher page is
     * appended.
     */
    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_lecture_detail);
            // Read before initViews because the header is filled from it; a missing extra leaves
            // mLecturer null, bindValue then throws, and the catch below reports the load error.
            mLecturer = (Lecturer) getIntent().getSerializableExtra("extra_data");

            // Must run after setContentView so tvTitle and gvCourse are found in the inflated
            // layout, as initViews uses them at once.
            ButterKnife.bind(this);
            initViews();
            initValues();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    private void initViews() {
        LayoutInflater inflater = getLayoutInflater();
        View headerView = inflater.inflate(R.layout.layout_lecture_detail_top, null);
        HeaderViewHolder headerHolder = new HeaderViewHolder(headerView);
        headerHolder.bindValue(mLecturer);

        // The header goes onto the inner grid returned by getRefreshableView, not the
        // pull-to-refresh wrapper, and is added before the adapter is set.
        gvCourse.getRefreshableView().addHeaderView(headerView);
        mAdapter = new CourseGridAdapter(this);
        gvCourse.setAdapter(mAdapter);
        // BOTH enables pull-down and pull-up, so the listener below receives both events.
        gvCourse.setMode(PullToRefreshBase.Mode.BOTH);
        // Pulling down reloads the first page, pulling up loads the next one.
        gvCourse.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HeaderGridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                pageIndex = 1;
                createUpFreshRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                // pageIndex moves forward before the request; for example, after page 2 is shown a
                // pull up asks for page 3, and onError steps it back to 2 if that call fails.
                pageIndex++;
                createUpFreshRequest();
            }
        });
    }

    private void initValues() {
        tvTitle.setText("讲师简介");
        createUpFreshRequest();
    }

    /**
     * Binds against the inflated header view rather than the activity, because the header is not
     * part of the layout given to setContentView.
     */
    static class HeaderViewHolder {
        @BindView(R.id.iv_avatar)
        CircleImageView ivAvatar;

        @BindView(R.id.tv_lecture_name)
        TextView tvName;

        @BindView(R.id.tv_lecture_desc)
        TextView tvDesc;

        public HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bindValue(Lecturer lecture) {
            tvName.setText(lecture.Name);
            ImageLoader.loadProfile(lecture.Pic, ivAvatar);

            // TextUtils.isEmpty is true for both null and "", so either case shows the fixed
            // placeholder text.
            if (TextUtils.isEmpty(lecture.Desc)) {
                tvDesc.setText("暂无任何相关描述");
            } else {
                tvDesc.setText(lecture.Desc);
            }
        }
    }

    @OnClick(R.id.nav_back)
    void onNavBackClick(View view) {
        finish();
    }

    /**
     * 上刷请求
     */
    protected void createUpFreshRequest() {
        // Each call starts a separate request for the current pageIndex; the subscription is
        // registered through the base class's addSubscription.
        Subscription sption = LiveApi.getMoreHotCourseListAsync(pageIndex)
                .compose(new MSApi.ApiSchedulers<PageViewModel<CourseDisplay>>())
                .subscribe(new Subscriber<PageViewModel<CourseDisplay>>() {
                    @Override
                    public void onCompleted() {
                        // Stops the refresh indicator after a successful load in either pull
                        // direction.
                        gvCourse.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, and the grid keeps whatever it already shows.
                        // A failed page is asked for again by the next pull up.
                        e.printStackTrace();
                        // Only pages after the first are rolled back, so pageIndex never drops
                        // below 1.
                        if (pageIndex > 1) pageIndex--;
                        gvCourse.onRefreshComplete();
                    }

                    @Override
                    public void onNext(PageViewModel<CourseDisplay> viewModel) {
                        // The first page replaces the grid contents, later pages are appended.
                        onRequestResult(viewModel, pageIndex == 1);
                    }
                });

        addSubscription(sption);
    }

    /**
     * 完成请求
     *
     * @param viewmodel
     * @param isUpFresh 是否是上刷数据
     */
    private void onRequestResult(PageViewModel<CourseDisplay> viewmodel, boolean isUpFresh) {
        // Both branches widen the CourseDisplay list to ICourseDisplay with
        // ListUtil.changeToSuperList before giving it to the adapter; true replaces all items,
        // false appends after them.
        if (isUpFresh) {
            mAdapter.replaceAll(ListUtil.changeToSuperList(ICourseDisplay.class, viewmodel.getViewModelList()));
        } else {
            mAdapter.addAll(ListUtil.changeToSuperList(ICourseDisplay.class, viewmodel.getViewModelList()));
        }
    }
}
