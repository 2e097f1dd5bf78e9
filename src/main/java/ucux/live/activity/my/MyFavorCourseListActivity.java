/*
 * Screen titled "我的收藏" (my favorites) whose body is a MyFavorCourseListFragment supplied to the
 * BaseReplaceToFragmentActivity base.
 */
package ucux.live.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

public class MyFavorCourseListActivity extends BaseReplaceToFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment getContentFragment() {
        // Each call returns a new fragment instance.
        return new MyFavorCourseListFragment();
    }

    @Override
    protected String getNavigationTitle() {
        return "我的收藏";
    }

}
