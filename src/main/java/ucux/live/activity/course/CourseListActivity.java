/*
 * Shows the paged courses of one tag. onCreate reads a CourseTag from the intent extra
 * "extra_data", and initViews puts its name in the nav title and places a CourseListFragment for
 * that tag into grp_content. Any setup error is passed to AppUtil.onActivityLoadError.
 */
package ucux.live.activity.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ucux.frame.activity.base.BaseActivity;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.bean.CourseTag;

/**
 * Description:根据课程tag 查看课程分页列表。
 */
public class CourseListActivity extends BaseActivity {

    CourseTag mCourseTag;

    @BindView(R.id.nav_title)TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_replace_to_fragment);
            ButterKnife.bind(this);

            // If the extra is missing, mCourseTag is null and getTagName in initViews throws,
            // which the catch above reports.
            this.mCourseTag=(CourseTag) getIntent().getSerializableExtra("extra_data");
            initViews();
        }catch (Exception ex){
            ex.printStackTrace();
            AppUtil.onActivityLoadError(this,ex);
        }
    }

    private void initViews(){
        tvTitle.setText(mCourseTag.getTagName());
        Fragment fragment= CourseListFragment.newInstance(mCourseTag);

        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        // Replace rather than add, so the container holds only this list fragment.
        ft.replace(R.id.grp_content, fragment);
        ft.commit();
    }

    @OnClick(R.id.nav_back)
    void onNavBackClick(View view){
        finish();
    }
}
