/*
 * Course home screen with one tab per course tag. onCreate binds the views and requests the tag
 * list, showing a loading dialog until it finishes. The filtered tags go to setupTabLayout, which
 * builds the pager adapter and links the tabs to the ViewPager. A failed request turns the dialog
 * into an error prompt whose exit button closes the activity. The back button finishes the screen
 * and the more button opens the tag activity.
 */
package ucux.live.activity.course;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import ms.frame.network.MSApi;

import rx.Subscriber;
import rx.Subscription;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.frame.activity.base.BaseActivity;
import ucux.frame.util.AppUtil;
import ucux.frame.util.ExceptionUtil;
import ucux.live.R;
import ucux.live.activity.coursetag.CourseTagActivity;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseTag;
import ucux.live.bean.impl.ICourseTag;
import ucux.live.biz.CourseTagBiz;

/**
 * 课程主页：按课程分类tag分页展示，每个tag根据cmd选择对应的页面。
 */
public class CourseHomePageActivity extends BaseActivity {
    /**
     * Lets the anonymous subscriber refer to this activity, since this inside it means the
     * subscriber.
     */
    Activity mActivity=this;
    @BindView(R.id.tab_course)TabLayout mTabLayout;
    @BindView(R.id.vp_course)ViewPager mViewPager;
    CourseHomePagerAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, such as a layout or binding failure, goes to
        // AppUtil.onActivityLoadError instead of crashing.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_course_home_page);
            ButterKnife.bind(mActivity);
            initData();
        }catch (Exception ex){
            ex.printStackTrace();
            AppUtil.onActivityLoadError(mActivity,ex);
        }
    }

    private void initData(){
        //数据初始化
        Subscription subs= LiveApi.getCourseTagsAsync().compose(new MSApi.ApiSchedulers<List<CourseTag>>())
            .subscribe(new Subscriber<List<CourseTag>>() {
                // Created in onStart before any result arrives, then dismissed on completion or
                // reused as the error prompt on failure.
                SweetAlertDialog dialog=null;

                @Override
                public void onStart() {
                    super.onStart();
                    dialog= AppUtil.showLoading(mActivity, "正在加载,请稍后...");
                }

                @Override
                public void onCompleted() {
                    dialog.dismiss();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // The loading dialog is turned into the error message; the exit button also
                    // finishes the activity, which has nothing to show without tags.
                    AppUtil.toError(dialog, ExceptionUtil.getMessage(e), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            mActivity.finish();
                        }
                    }, "退出",false);
                }

                @Override
                public void onNext(List<CourseTag> tags) {
                    // If the filtered list is empty, setupTabLayout throws; RxJava's subscribe
                    // wrapper passes an exception thrown from onNext to onError, so the user gets
                    // the exit prompt.
                    setupTabLayout(CourseTagBiz.filterCourseTagForMenu(tags));
                }
        });
        addSubscription(subs);
    }

    void setupTabLayout(List<? extends ICourseTag> tags)throws RuntimeException{
        // Example: a response with tags that all get filtered out gives size 0 and ends here.
        if(tags==null||tags.size()==0)throw new RuntimeException("无可用直播分类数据.");
        mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // Scrollable mode lets any number of tags fit in one row.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // A fresh adapter is built on each call, and setDatas starts with an empty fragment cache.
        mAdapter=new CourseHomePagerAdapter(getSupportFragmentManager());
        mAdapter.setDatas(tags);
        mViewPager.setAdapter(mAdapter);
        // Tab titles come from the adapter's getPageTitle, which returns the tag names.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @OnClick(R.id.nav_back)
    void onNavBackClick(View view){
        finish();
    }

    @OnClick(R.id.nav_more)
    void onNavMoreClick(View view){
        //更多课程分类
        startActivity(CourseTagActivity.class);
    }

}
