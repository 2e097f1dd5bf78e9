/*
 * Edit screen for an existing course, built on the shared create/update form. prepareScence
 * fetches the saved course by the id in the launching intent behind a loading dialog. setCourse
 * copies the course into the form fields and the base class's mInfo, mTags and mLabels. Pressing
 * next builds a CourseSave from the loaded course plus the edits and hands it to section
 * management. This screen closes once that returns. On a load failure the user can only exit.
 */
package ucux.live.activity.raise;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import ms.frame.network.MSApi;

import rx.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.frame.manager.imageloader.ImageLoader;
import ucux.frame.util.AppUtil;
import ucux.frame.util.ExceptionUtil;
import ucux.live.R;
import ucux.live.api.LiveApi;
import ucux.live.biz.CourseBiz;
import ucux.live.bean.temp.CourseSave;

/**
 * 修改课程:载入已有课程,修改后进入章节管理保存
 */
public class CourseUpdateActivity extends BaseCreateOrUpdateCourseActivity {

    /**
     * Stays null until the load succeeds. onNextClickWithCheckParams relies on that to ignore taps
     * made before the data arrives.
     */
    CourseSave mCourse;

    public static Intent newInstance(Context context, long courseId) {
        Intent it = new Intent(context, CourseUpdateActivity.class);
        // The course id is stored as a long under extra_data, and prepareScence reads it back from
        // the same key.
        it.putExtra("extra_data", courseId);
        return it;
    }

    @Override
    protected void prepareScence() {
        navTitle.setText("修改课程");
        navMore.setVisibility(View.GONE);
        // A missing extra falls back to id 0, which is still sent to the server.
        addSubscription(LiveApi.getCourseSaveAsync(getIntent().getLongExtra("extra_data", 0))
                .compose(new MSApi.ApiSchedulers<CourseSave>())
                .subscribe(new Subscriber<CourseSave>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The dialog opens when the subscription starts, before any result, and
                        // onCompleted or onError closes it.
                        dialog = AppUtil.showLoading(mActivity, "正在加载,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure dialog's only button closes both the dialog and the
                        // activity, so the form is never left half-filled with no course behind
                        // it.
                        AppUtil.toError(dialog, "获取课程失败:" + ExceptionUtil.getMessage(e), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                mActivity.finish();
                            }
                        }, "退出", false);
                    }

                    @Override
                    public void onNext(CourseSave course) {
                        setCourse(course);
                    }
                }));
    }

    /**
     * Copies the course into the form and into the base class's mInfo, mTags and mLabels fields,
     * which genCourseSaveBen presumably reads back on save.
     */
    void setCourse(CourseSave course) {
        mCourse = course;
        etName.setText(course.Title);
        etPrice.setText(String.valueOf(course.Price));
        mInfo = course.Desc;
        tvInfo.setText(mInfo);
        mTags = course.Tags;
        setCourseTagText(mTags);
        mLabels = course.ExtTags;
        setLabelText(mLabels);
        // The placeholder cover group is hidden only when a picture URL exists. With no URL the
        // add-cover prompt stays visible.
        if (!TextUtils.isEmpty(course.Pic)) {
            ImageLoader.load(course.Pic, ivCover, R.drawable.ph_square_img);
            grpAddCover.setVisibility(View.GONE);
        }
        // Shows the section count, treating a null list as zero: three sections read "3个章节".
        tvSection.setText(String.format("%d个章节", course.Sections == null ? 0 : course.Sections.size()));
        grpState.setVisibility(View.VISIBLE);
        CourseBiz.setCourseStatusText(tvState, course.ST);
        // A rejection message is appended after the status text, for example status followed by
        // ":" and the reason.
        if (!TextUtils.isEmpty(course.RejectMsg)) tvState.append(":" + course.RejectMsg);
    }

    @Override
    protected void onNextClickWithCheckParams() {
        if (mCourse == null) return;
        // Starts from the loaded course and its current picture URL, so unchanged fields and the
        // existing cover carry over.
        CourseSave bean = genCourseSaveBen(mCourse, mCourse.Pic);
        // A newly picked local image is passed as a path for section management to upload.
        if (imgUri != null) bean.PicLocalPath = imgUri.getPath();
        startActivityForResult(SectionManagerActivity.newIntent(this, bean), REQUEST_CODE_SECTION);
    }

    @Override
    protected void onActivityOtherResult(int requestCode, int resultCode, Intent data) {
        // Any return from section management closes this screen, whatever the result code.
        if (requestCode == REQUEST_CODE_SECTION) finish();
    }
}
