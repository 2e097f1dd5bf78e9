/*
 * Shows a lecturer's profile and one page of courses, with the profile views placed directly in
 * the activity layout instead of a grid header. onCreate reads the Lecturer extra and binds the
 * views. initViews sets the adapter, and initValues fills the profile and requests page 1. Nothing
 * here changes pageIndex, so every result replaces the grid contents. Setup exceptions, including
 * a null lecturer, go to AppUtil.onActivityLoadError.
 */
package ucux.live.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import easy.utils.ListUtil;

import ms.frame.network.MSApi;
import ms.view.CircleImageView;
import ms.view.ExpandedGridView;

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
import ucux.pb.PageViewModel;

public class LectureDetailActivity2 extends BaseActivity {

    @BindView(R.id.nav_title)
    TextView tvTitle;

    @BindView(R.id.gv_course)
    ExpandedGridView gvCourse;

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;

    @BindView(R.id.tv_lecture_name)
    TextView tvName;

    @BindView(R.id.tv_lecture_desc)
    TextView tvDesc;

    CourseGridAdapter mAdapter;
    Lecturer mLecturer;
    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_lecture_detail2);
            // Expects a Serializable Lecturer under "extra_data", the key that
            // LectureDetailActivity.newIntent writes.
            mLecturer = (Lecturer) getIntent().getSerializableExtra("extra_data");

            // Must follow setContentView so the profile and grid views exist when initViews and
            // initValues use them.
            ButterKnife.bind(this);
            initViews();
            initValues();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    private void initViews() {
        mAdapter = new CourseGridAdapter(this);
        gvCourse.setAdapter(mAdapter);
    }

    private void initValues() {
        tvTitle.setText("讲师简介");
        // mLecturer is used without a check; if it is null, the NullPointerException reaches the
        // catch in onCreate.
        tvName.setText(mLecturer.Name);
        ImageLoader.loadProfile(mLecturer.Pic, ivAvatar);

        // A null or empty description shows the fixed placeholder text instead.
        if (TextUtils.isEmpty(mLecturer.Desc)) {
            tvDesc.setText("暂无任何相关描述");
        } else {
            tvDesc.setText(mLecturer.Desc);
        }

        createUpFreshRequest();
    }

    @OnClick(R.id.nav_back)
    void onNavBackClick(View view) {
        finish();
    }

    /**
     * 上刷请求
     */
    protected void createUpFreshRequest(){
        Subscription sption = LiveApi.getMoreHotCourseListAsync(pageIndex)
                .compose(new MSApi.ApiSchedulers<PageViewModel<CourseDisplay>>())
                .subscribe(new Subscriber<PageViewModel<CourseDisplay>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, and the grid keeps whatever it showed before.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PageViewModel<CourseDisplay> viewModel) {
                        // Always passes true, so each result replaces everything the adapter held.
                        onRequestResult(viewModel, true);
                    }
                });

        addSubscription(sption);
    }

    /**
     * 完成请求
     * @param viewmodel
     * @param isUpFresh 是否是上刷数据
     */
    private void onRequestResult(PageViewModel<CourseDisplay> viewmodel, boolean isUpFresh) {
        // The list is widened to ICourseDisplay by ListUtil.changeToSuperList; true replaces the
        // adapter's items, false appends to them.
        if(isUpFresh){
            mAdapter.replaceAll(ListUtil.changeToSuperList(ICourseDisplay.class, viewmodel.getViewModelList()));
        }else{
            mAdapter.addAll(ListUtil.changeToSuperList(ICourseDisplay.class, viewmodel.getViewModelList()));
        }
    }
}
