/*
 * Shows one course from a URI carrying cid and sid. onCreate parses both ids, wires the buy and
 * score buttons, loads the detail and registers on the EventBus. setCourse fills in title,
 * lecturer and price and shows buy only for a positive price. The first result also places the
 * live-play fragment in the top container. onBuyClick copies the loaded course into a
 * CoursePayConfirmInfo for the payment screen. A COURSE_DETAIL_CHANGED event reloads the detail,
 * which runs setCourse again without replacing the fragment.
 */
package ucux.live.activity.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import ms.frame.network.MSApi;

import ucux.frame.FrameApp;
import ucux.frame.activity.base.BaseActivity;
import ucux.frame.manager.uri.UriBiz;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.temp.CoursePayConfirmInfo;
import ucux.live.manager.LiveEvent;
import ucux.live.util.IntentUtl;

/**
 * 课程详情:顶部播放,下方课程信息、购买和评分。由ucux://course/detail?cid=&sid=打开
 */
public class CourseDetailActivity extends BaseActivity {

    long mCourseId, mSectionId;
    CourseDisplay mCourse;
    TextView tvTitle, tvAuthor, tvPrice;
    View btnBuy;

    /**
     * The ids travel in the data URI rather than in extras, so this intent and one opened from a
     * matching URI are parsed the same way.
     */
    public static Intent getNewIntent(long courseId, long sectionId) {
        Intent it = new Intent(FrameApp.instance(), CourseDetailActivity.class);
        it.setData(UriBiz.getCourseDetailUri(courseId, sectionId));
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_course_detail);
            Uri uri = getIntent().getData();
            // A missing or non-numeric cid or sid makes parseLong throw; the catch sends that to
            // onActivityLoadError.
            mCourseId = Long.parseLong(uri.getQueryParameter("cid"));
            mSectionId = Long.parseLong(uri.getQueryParameter("sid"));
            tvTitle = (TextView) findViewById(R.id.tv_name);
            tvAuthor = (TextView) findViewById(R.id.tv_autor);
            tvPrice = (TextView) findViewById(R.id.tv_price);
            btnBuy = findViewById(R.id.btn_buy);
            btnBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBuyClick();
                }
            });
            findViewById(R.id.btn_score).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtl.startCourseDetailScoreActivity(v.getContext(), mCourseId);
                }
            });
            loadDetail();
            // Lets onCourseDetailChanged receive tagged events; onDestroy undoes the registration.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadDetail() {
        addSubscription(LiveApi.getCourseDetailAsync(mCourseId, mSectionId)
                .compose(new MSApi.ApiSchedulers<CourseDisplay>())
                .subscribe(new rx.Subscriber<CourseDisplay>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.showExceptionMsg(CourseDetailActivity.this, e);
                    }

                    @Override
                    public void onNext(CourseDisplay course) {
                        setCourse(course);
                    }
                }));
    }

    void setCourse(CourseDisplay course) {
        // first is true only before any course has been set, so the top fragment is added once and
        // later reloads keep it.
        boolean first = mCourse == null;
        mCourse = course;
        tvTitle.setText(course.Title);
        tvAuthor.setText(String.format("主讲:%s", course.Author));
        tvPrice.setText(course.getHolderPrice());
        // A price of 0 hides the buy button; any positive price shows it.
        btnBuy.setVisibility(course.Price > 0 ? View.VISIBLE : View.GONE);
        if (first) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.grp_top, CourseDetailTopLivePlayFragment.newInstance(mSectionId, course.Title, course.Pic))
                    .commit();
        }
    }

    void onBuyClick() {
        // Does nothing until the first detail response has arrived.
        if (mCourse == null) return;
        CoursePayConfirmInfo info = new CoursePayConfirmInfo();
        info.CourseId = mCourse.CourseID;
        info.Title = mCourse.Title;
        info.Author = mCourse.Author;
        info.Pic = mCourse.Pic;
        info.Price = mCourse.Price;
        startActivity(PaymentConfirmActivity.newIntent(this, info));
    }

    /** 支付等操作后刷新 */
    @Subscriber(tag = LiveEvent.COURSE_DETAIL_CHANGED)
    public void onCourseDetailChanged(Boolean changed) {
        // The Boolean payload is ignored; any event with this tag triggers a full reload.
        loadDetail();
    }
}
