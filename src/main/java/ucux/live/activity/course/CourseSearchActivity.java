/*
 * Course search screen built on the base search activity, which supplies the input field and the
 * content container. onCreate puts a CourseSearchFragment into contentId. Tapping the search
 * button passes the typed keyword to that fragment's doSearch, and setup errors go to
 * AppUtil.onActivityLoadError.
 */
package ucux.live.activity.course;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.activity.base.BaseSearchActivity;

public class CourseSearchActivity extends BaseSearchActivity{
    /**
     * Kept so the search button can call doSearch on the fragment shown by initViews.
     */
    CourseSearchFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            initViews();
        }catch (Exception ex){
            ex.printStackTrace();
            AppUtil.onActivityLoadError(this,ex);
        }
    }

    private void initViews(){
        mFragment =new CourseSearchFragment();

        FragmentManager fm= getSupportFragmentManager();
        FragmentTransaction ft= fm.beginTransaction();
        // Replace rather than add, so the container holds only the search fragment.
        ft.replace(contentId, mFragment);
        ft.commit();
    }

    @OnClick(R.id.nav_search)
    void onSearchViewClick(View view){
        // Errors raised during the search are shown as a message rather than crashing.
        try {
            String keyword=navInput.getText().toString();
            // An empty keyword is ignored, but whitespace such as " " is not empty and is still
            // searched.
            if(!TextUtils.isEmpty(keyword)) {
                mFragment.doSearch(keyword);
            }
        }catch (Exception ex){
            ex.printStackTrace();
            AppUtil.showExceptionMsg(this,ex);
        }
    }
}
