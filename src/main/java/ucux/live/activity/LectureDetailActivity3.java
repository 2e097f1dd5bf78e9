/*
 * Opens a lecturer's detail page from a URI that carries the lecturer id, loads the full detail
 * from the server, and shows the profile with the returned courses. newIntent builds that URI
 * through UriBiz, and onCreate parses its "lid" query parameter into lectureId. initViews sets up
 * the grid and starts getDataAsync. The subscriber shows a loading dialog while the call runs and
 * fills the page through setUiValue on success. On failure it turns the dialog into an error whose
 * button closes the activity. The "more" link passes lectureId on to LectureMoreCourseActivity.
 */
package ucux.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.frame.activity.base.BaseActivity;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.frame.manager.uri.UriBiz;
import ucux.frame.util.AppUtil;
import ucux.frame.util.ExceptionUtil;
import ucux.live.R;
import ucux.live.adapter.CourseGridAdapter;
import ucux.live.api.LiveApi;
import ucux.live.bean.Lecturer;
import ucux.live.bean.LecturerDetail;
import ucux.live.bean.impl.ICourseDisplay;

public class LectureDetailActivity3 extends BaseActivity {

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

    @BindView(R.id.tv_more_hot_course)
    TextView tvMoreCourse;

    /**
     * 根据讲师生成详情页的Intent。
     *
     * @param lecture
     * @return
     */
    public static Intent newIntent(Lecturer lecture) {
        // Only LecturerID is carried; the name, picture and courses are fetched again by id when
        // the page opens.
        Uri uri = UriBiz.genLectureDetailUri(lecture.LecturerID);
        Intent it = UriBiz.genUxIntent(uri);
        return it;
    }

    CourseGridAdapter mAdapter;
    LecturerDetail mDetail;
    long lectureId;
    /**
     * Gives the anonymous subscriber and the dialog listener a plain reference to this activity.
     */
    Activity mActivity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_lecture_detail3);
            Uri uri = getIntent().getData();
            // Without data the page cannot know which lecturer to show, so it fails into the catch
            // below.
            if (uri == null) {
                throw new RuntimeException("数据获取错误.");
            }

            // A missing or non-numeric lid makes Long.parseLong throw NumberFormatException, which
            // the catch reports as a load error.
            lectureId = Long.parseLong(uri.getQueryParameter("lid"));
            ButterKnife.bind(this);
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    private void initViews() {
        tvTitle.setText("讲师简介");
        mAdapter = new CourseGridAdapter(this);
        gvCourse.setAdapter(mAdapter);

        //让头像获得焦点
        ivAvatar.setFocusable(true);
        ivAvatar.setFocusableInTouchMode(true);
        ivAvatar.requestFocus();

        // Started only after the adapter is set, because setUiValue writes the courses into it.
        getDataAsync();
    }

    private void setUiValue(LecturerDetail detail) {
        mDetail = detail;
        tvName.setText(detail.Lecturer.Name);
        ImageLoader.loadProfile(detail.Lecturer.Pic, ivAvatar);

        if (TextUtils.isEmpty(detail.Lecturer.Desc)) {
            tvDesc.setText("暂无任何相关描述");
        } else {
            tvDesc.setText(detail.Lecturer.Desc);
        }

        // A null course list clears the grid instead of keeping courses from an earlier load.
        if (detail.LecturerCourses != null) {
            mAdapter.replaceAll(ListUtil.changeToSuperList(ICourseDisplay.class,
                    detail.LecturerCourses));
        } else {
            mAdapter.clear();
        }

        // The more link shows only when at least eight courses came back; for example, 8 courses
        // show it and 7 hide it.
        if (mAdapter.getCount() >= 8) {
            tvMoreCourse.setVisibility(View.VISIBLE);
        } else {
            tvMoreCourse.setVisibility(View.GONE);
        }
    }

    private void getDataAsync() {
        LiveApi
                .getLecturerDetailAsync(lectureId)
                .compose(new MSApi.ApiSchedulers<LecturerDetail>())
                .subscribe(new Subscriber<LecturerDetail>() {

                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs when subscribe is called, before the request, so the dialog
                        // exists by the time onCompleted or onError uses it.
                        dialog = AppUtil.showLoading(mActivity, "正在初始化,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        // Dismissed only on completion; on error the same dialog is reused to show
                        // the message.
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Turns the loading dialog into an error prompt that includes the
                        // exception message; pressing its button finishes the activity.
                        AppUtil.toError(dialog,
                                "获取数据失败:" + ExceptionUtil.getMessage(e),
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        mActivity.finish();
                                    }
                                }, "确定", false);
                    }

                    @Override
                    public void onNext(LecturerDetail result) {
                        setUiValue(result);
                    }
                });
    }

    @OnClick(R.id.tv_more_hot_course)
    void onMoreCourseClick(View view) {
        try {
            // The id goes as a long extra under "extra_data", which LectureMoreCourseActivity
            // reads back with a default of 0; exceptions here are shown as a message instead of
            // crashing.
            startActivity(LectureMoreCourseActivity.newIntent(this).putExtra("extra_data", lectureId));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @OnClick(R.id.nav_back)
    void onNavBackClick(View view) {
        finish();
    }
}
