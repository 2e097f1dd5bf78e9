/*
 * Submits a star rating for the course whose id arrives in the extra_data extra. onCreate sets up
 * the nav bar, rating bar and commit button. onCommitClick rounds the rating, rejects anything
 * below 1 and sends it. The subscriber shows a loading dialog when subscribed. It turns that
 * dialog into an error on failure, and into a success state that finishes the activity on success.
 */
package ucux.live.activity.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import ms.frame.network.MSApi;

import rx.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.frame.activity.base.BaseActivity;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.api.LiveApi;

/**
 * 给课程评分(1-5星)
 */
public class CourseDetailScoreActivity extends BaseActivity {

    long mCourseId;
    RatingBar rbScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_course_detail_score);
            // A missing extra gives 0, which is still sent as the course id.
            mCourseId = getIntent().getLongExtra("extra_data", 0);
            ((TextView) findViewById(R.id.nav_title)).setText("课程评分");
            findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            rbScore = (RatingBar) findViewById(R.id.rb_score);
            findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCommitClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    void onCommitClick() {
        // Half stars round to the nearest whole star: 3.5 becomes 4 and 0.4 becomes 0, which the
        // check below rejects.
        int score = Math.round(rbScore.getRating());
        if (score < 1) {
            AppUtil.showToast(this, "请选择评分.");
            return;
        }
        addSubscription(LiveApi.addScoreAsync(mCourseId, score)
                .compose(new MSApi.ApiSchedulers<Object>())
                .subscribe(new Subscriber<Object>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs when the subscription is made, before any result, so dialog
                        // is already set when onError or onNext use it.
                        dialog = AppUtil.showLoading(CourseDetailScoreActivity.this, "正在提交,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        AppUtil.toSuccessAndFinish(CourseDetailScoreActivity.this, dialog, "评分成功");
                    }
                }));
    }
}
