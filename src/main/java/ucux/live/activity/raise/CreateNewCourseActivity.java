/*
 * Create screen for a new course on the shared create/update form. It shows no status row.
 * Pressing next builds a fresh CourseSave with any locally picked cover and hands it to section
 * management. This screen closes once that returns.
 */
package ucux.live.activity.raise;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import ucux.live.bean.temp.CourseSave;

/**
 * 创建新课程:填写课程信息后进入章节管理,由章节管理上传封面并保存
 */
public class CreateNewCourseActivity extends BaseCreateOrUpdateCourseActivity {

    public static Intent newInstance(Context context) {
        return new Intent(context, CreateNewCourseActivity.class);
    }

    @Override
    protected void prepareScence() {
        navTitle.setText("创建课程");
        navMore.setVisibility(View.GONE);
        grpState.setVisibility(View.GONE);
    }

    @Override
    protected void onNextClickWithCheckParams() {
        // There is no existing course or picture URL to start from, so every value comes from the
        // form.
        CourseSave bean = genCourseSaveBen(null, null);
        // Only the local path is set; the upload happens later, in section management.
        if (imgUri != null) bean.PicLocalPath = imgUri.getPath();
        startActivityForResult(SectionManagerActivity.newIntent(this, bean), REQUEST_CODE_SECTION);
    }

    @Override
    protected void onActivityOtherResult(int requestCode, int resultCode, Intent data) {
        // 章节保存成功后课程已创建
        if (requestCode == REQUEST_CODE_SECTION) finish();
    }
}
