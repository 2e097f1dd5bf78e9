/*
 * Shows the course sections that can be taken live, in a list backed by OriginateLiveListAdapter.
 * On create it binds views, fills the list from LiveApi.getSectionsForLiveAsync behind a loading
 * dialog, and registers with EventBus, so a COURSE_INFO_CHANGED post makes it fetch the list
 * again. Registration in onCreate and unregistration in onDestroy must stay paired. Tapping a row
 * opens CourseUpdateActivity for that row's course, the bottom area opens CreateNewCourseActivity,
 * and the back control finishes the activity.
 */
package ucux.live.activity.raise;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import easy.utils.ListUtil;

import java.util.Collections;
import java.util.List;

import ms.frame.network.MSApi;

import org.simple.eventbus.EventBus;

import rx.Subscriber;
import rx.functions.Action1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.frame.activity.base.BaseActivity;
import ucux.frame.manager.uri.UriBiz;
import ucux.frame.util.AppUtil;
import ucux.frame.util.ExceptionUtil;
import ucux.live.R;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseSectionSelect;
import ucux.live.bean.temp.CourseSave;
import ucux.live.manager.LiveEvent;
import ucux.mgr.cpt.Comparators;

public class OriginateLiveActivity extends BaseActivity {

    @BindView(R.id.nav_title) TextView navTitle;
    @BindView(R.id.lv) ListView mListView;

    /**
     * Set to this in the constructor, so the anonymous subscriber and the click handlers can use
     * it as a Context without qualifying the outer instance.
     */
    Activity mActivity;
    OriginateLiveListAdapter mAdapter;

    public OriginateLiveActivity() {
        mActivity = this;
    }

    /**
     * Builds the intent from a URI string through UriBiz.genUxIntent rather than naming this
     * class, so which screen opens depends on how UriBiz handles that URI.
     */
    public static Intent newIntent(){
        Intent it = UriBiz.genUxIntent(Uri.parse(UriBiz.getCourseRaiseListUriString()));
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup goes to AppUtil.onActivityLoadError; because EventBus
        // registration is the last step, a failure earlier in setup leaves the activity
        // unregistered.
        try{ super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_originate_live);
            ButterKnife.bind(this);
            initViews();
            //注册事件
            EventBus.getDefault().register(this);
        }catch(Exception e){
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Unregistration is wrapped so that any exception it throws is only logged and does not
        // disturb teardown after super.onDestroy.
        try{
            //取消事件
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The adapter must be attached before getDataAsync runs, because onNext writes straight into
     * mAdapter.
     */
    private void initViews(){
        navTitle.setText("发起直播");
        mAdapter = new OriginateLiveListAdapter(this);
        mListView.setAdapter(mAdapter);
        getDataAsync();
    }

    /**
     * Full load with a loading dialog; unlike the event-driven reload, this path sorts the rows
     * before showing them.
     */
    private void getDataAsync(){
        LiveApi.getSectionsForLiveAsync()
        .compose(new MSApi.ApiSchedulers<List<CourseSectionSelect>>())
        .subscribe(new Subscriber<List<CourseSectionSelect>>() {

            // Created in onStart, dismissed in onCompleted, and handed to AppUtil.toError on
            // failure, so every callback after onStart relies on it having been set there.
            SweetAlertDialog dialog = null;

            @Override
            public void onStart() {
                super.onStart();
                dialog = AppUtil.showLoading(mActivity, "正在获取数据,请稍后...");
            }

            @Override
            public void onCompleted() {
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                AppUtil.toError(dialog, "获取待播课程列表失败:" + ExceptionUtil.getMessage(e));
            }

            @Override
            public void onNext(List<CourseSectionSelect> courseSections) {
                // A null or empty result clears any rows already shown instead of keeping them.
                if(!ListUtil.isNullOrEmpty(courseSections)){
                    // Collections.sort reorders the received list in place, using
                    // Comparators.SNO_CPT_ASC, before it replaces the adapter contents.
                    Collections.sort(courseSections, Comparators.SNO_CPT_ASC);
                    mAdapter.replaceAll(courseSections);
                }else{
                    mAdapter.clear();
                }
            }
        });
    }

    /**
     * Reloads the list when COURSE_INFO_CHANGED is posted. The CourseSave payload is not read.
     * Results are applied without sorting, and a null or empty list clears the current rows. A
     * failed reload is only logged and leaves the rows unchanged.
     */
    @org.simple.eventbus.Subscriber(tag = LiveEvent.COURSE_INFO_CHANGED)
    public void onCourseListChanged(CourseSave course){
        try{
            LiveApi.getSectionsForLiveAsync()
                    .compose(new MSApi.ApiSchedulers<List<CourseSectionSelect>>())
                    .subscribe(new Action1<List<CourseSectionSelect>>() {
                        @Override
                        public void call(List<CourseSectionSelect> courseSections) {
                            if(!ListUtil.isNullOrEmpty(courseSections)){
                                mAdapter.replaceAll(courseSections);
                            }else{
                                mAdapter.clear();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @OnItemClick(R.id.lv) void onCourseSectionItemClick(AdapterView<?> parent, View view, int position, long id){
        try{
            // ListView positions count header rows, so they are subtracted to get an adapter
            // index; with one header, tapping position 0 gives -1 and is ignored, and position 3
            // maps to item 2.
            int itemPos = position - mListView.getHeaderViewsCount();
            // Also rejects indexes past the last item, such as taps on footer rows, so getItem is
            // only called with a valid index.
            if(itemPos<0 || itemPos>mAdapter.getCount()-1){
                return;
            }
            CourseSectionSelect section = mAdapter.getItem(itemPos);
            // The edit screen is opened by the section's CourseID, not by a section id.
            Intent it = CourseUpdateActivity.newInstance(this, section.CourseID);
            startActivity(it);
        }catch(Exception e){
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    @OnClick(R.id.grp_bottom_root) void onCreateCourseClick(View v){
        try{
            Intent it = CreateNewCourseActivity.newInstance(this);
            startActivity(it);
        }catch(Exception e){
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    @OnClick(R.id.nav_back) void onNavBackClick(View v){
        mActivity.finish();
    }
}
