/*
 * Hosts LectureMoreCourseFragment under a fixed "更多课程" title and hands it the lecturer id that
 * arrives as a long extra.
 */
package ucux.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

public class LectureMoreCourseActivity extends BaseReplaceToFragmentActivity {

    long mLectureId;

    /**
     * The intent carries no id; callers add it as a long under "extra_data", as
     * LectureDetailActivity3 does.
     */
    public static Intent newIntent(Context context) {
        Intent it = new Intent(context, LectureMoreCourseActivity.class);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // Set before super.initViews runs; a missing extra yields 0, which is passed to the
        // fragment unchanged.
        mLectureId = getIntent().getLongExtra("extra_data", 0);
        super.initViews();
    }

    @Override
    protected Fragment getContentFragment() {
        return LectureMoreCourseFragment.newInstance(mLectureId);
    }

    @Override
    protected String getNavigationTitle() {
        return "更多课程";
    }
}
