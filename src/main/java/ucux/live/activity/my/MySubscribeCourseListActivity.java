/*
 * Shows the subscriptions screen (我的订阅): the base activity hosts a new
 * MySubscribeCourseListFragment as its content under that navigation title.
 */
package ucux.live.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

public class MySubscribeCourseListActivity extends BaseReplaceToFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment getContentFragment() {
        // A new fragment is created on each call, so nothing is shared between calls.
        return new MySubscribeCourseListFragment();
    }


    @Override
    protected String getNavigationTitle() {
        return "我的订阅";
    }
}
