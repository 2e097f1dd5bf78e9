/*
 * Screen listing more hot courses; the base replace-to-fragment activity shows the fragment from
 * getContentFragment under the title from getNavigationTitle.
 */
package ucux.live.activity.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

/**
 * 热播课程更多列表。
 */
public class CourseMoreHotActivity extends BaseReplaceToFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected Fragment getContentFragment() {
        // Returns a new list fragment on every call.
        return new CourseMoreHotListFragment();
    }

    @Override
    protected String getNavigationTitle(){
        return "热播课程";
    }
}
