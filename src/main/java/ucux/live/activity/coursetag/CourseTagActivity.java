/*
 * Lists groups of course tags, each with a parent tag, under a header box that opens
 * CourseSearchActivity. On create it binds views, adds the header, attaches a CourseTagListAdapter
 * and starts one request. LiveApi's tag list is grouped by CourseTagBiz, passed through
 * MSApi.ApiSchedulers, and handed to onDataResponse. onDataResponse sorts the groups by parent SNO
 * and replaces the adapter contents. The request's subscription is registered with the base
 * activity through addSubscription.
 */
package ucux.live.activity.coursetag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ms.frame.network.MSApi;
import ms.tool.ResourceUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

import ucux.frame.activity.base.BaseActivity;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.activity.course.CourseSearchActivity;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseTag;
import ucux.live.biz.CourseTagBiz;

public class CourseTagActivity extends BaseActivity {

    @BindView(R.id.nav_title)
    TextView tvTitle;
    @BindView(R.id.lv)
    ListView mListView;

    CourseTagListAdapter mAdapter;
    /**
     * Lets the anonymous listener and subscriber refer to the activity, since 'this' inside them
     * is the inner object.
     */
    Activity mActivity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The whole setup is guarded, including super.onCreate and the request started by
        // initData. Any failure goes to AppUtil.onActivityLoadError instead of propagating.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_course_tag);
            ButterKnife.bind(this);
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this,e);
        }
    }

    private void initViews() {
        tvTitle.setText(getString(R.string.title_course_tag_activity));
        // The header is added before setAdapter; older Android versions reject addHeaderView once
        // an adapter is set.
        addListViewHeader();
        mAdapter = new CourseTagListAdapter(this);
        mListView.setAdapter(mAdapter);
        initData();
    }

    private void addListViewHeader() {
        // 8dp converted to pixels for this screen. The group gets twice this (16dp) left and right
        // and once top and bottom, and the text gets it on all sides.
        int paddValue = ResourceUtil.dip2px(this, 8);

        FrameLayout grp = new FrameLayout(this);
        // AbsListView.LayoutParams are used because the group becomes a child of the ListView.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        grp.setLayoutParams(lp);
        grp.setPadding(paddValue*2,paddValue,paddValue*2,paddValue);

        TextView tv = new TextView(this);
        FrameLayout.LayoutParams tvLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tv.setMinHeight(ResourceUtil.dip2px(this, 36));
        // A TextView, not an input field: the hint asks for a course name, and tapping it opens
        // the search screen, where typing happens.
        tv.setText("请输入课程名称进行搜索");
        tv.setPadding(paddValue,paddValue,paddValue,paddValue);
        tv.setBackgroundResource(R.drawable.bg_conner_stroke_solid_gray);
        tv.setLayoutParams(tvLp);
        tv.setOnClickListener(onSearchClickListener);
        grp.addView(tv);

        mListView.addHeaderView(grp);
    }

    private void initData() {
        // The subscription is local; it is handed to addSubscription so the base activity keeps
        // track of it.
        Subscription subs = LiveApi.getCourseTagsAsync()
                .map(new Func1<List<CourseTag>, List<CourseTagItemData>>() {
                    @Override
                    public List<CourseTagItemData> call(List<CourseTag> courseTags) {
                        // Turns the flat tag list into grouped CourseTagItemData entries before
                        // the scheduler transform is applied.
                        return CourseTagBiz.groupAndSortCourseTagList(courseTags);
                    }
                })
                .compose(new MSApi.ApiSchedulers<List<CourseTagItemData>>())
                .subscribe(new Subscriber<List<CourseTagItemData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only shows a message; the list keeps what it had, which is
                        // nothing on first load.
                        AppUtil.showExceptionMsg(mActivity, e);
                    }

                    @Override
                    public void onNext(List<CourseTagItemData> tags) {
                        onDataResponse(tags);
                    }
                });
        addSubscription(subs);
    }

    /**
     * Click handler for the header box. It only launches CourseSearchActivity, and a failed launch
     * is shown to the user rather than thrown.
     */
    private View.OnClickListener onSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Intent it = new Intent(mActivity, CourseSearchActivity.class);
                startActivity(it);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtil.showExceptionMsg(v.getContext(), e);
            }
        }
    };

    void onDataResponse(List<CourseTagItemData> datas) {
        // Null clears the list. A single group needs no sorting and goes straight to replaceAll.
        if (datas == null) {
            mAdapter.clear();
            return;
        } else if (datas.size() != 1) {
            // Sorts in place, so the list passed in is itself reordered before it reaches the
            // adapter.
            Collections.sort(datas, new Comparator<CourseTagItemData>() {
                @Override
                public int compare(CourseTagItemData lhs, CourseTagItemData rhs) {
                    // Ascending by parent SNO: comparing SNO 3 with SNO 5 gives -2, so the group
                    // with 3 comes first.
                    return lhs.parent.SNO - rhs.parent.SNO;
                }
            });
        }

        mAdapter.replaceAll(datas);
    }

    @OnClick(R.id.nav_back)
    void onNavBackClick(View v) {
        finish();
    }

}
