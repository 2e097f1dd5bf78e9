/*
 * Shows the viewing-history screen (观看记录): the base activity hosts a new
 * MyPlayedCourseListFragment as its content under that navigation title.
 */
package ucux.live.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

public class MyPlayedCourseListActivity extends BaseReplaceToFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment getContentFragment() {
        // A new fragment is created on each call, so nothing is shared between calls.
        return new MyPlayedCourseListFragment();
    }


    @Override
    protected String getNavigationTitle() {
        return "观看记录";
    }

}
