/*
 * Lists the comments returned by getMyCourseCommentsAsync and lets each one be deleted after
 * confirmation. onCreate builds the nav bar and a list whose rows show commenter, text and course
 * title, then loadData replaces the adapter contents with the fetched comments. Tapping a row
 * opens a warning dialog. Confirming turns it into a progress dialog and sends the delete request.
 * On success the dialog closes and that comment leaves the adapter; on failure the error goes to
 * the same dialog. Both requests are registered through the base activity's addSubscription.
 */
package ucux.live.activity.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import ms.frame.network.MSApi;
import ms.view.QuickAdapter;

import rx.Subscriber;
import rx.functions.Action1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.frame.activity.base.BaseActivity;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.api.LiveApi;

/**
 * 评论管理:列出我的课程收到的评论,点击可删除
 */
public class CourseCmtManagerActivity extends BaseActivity {

    /** 一条课程评论 */
    public static class Cmt {
        /**
         * CmtID is the value passed to deleteCommentAsync; the other fields only feed the row
         * text.
         */
        public long CmtID;
        public String CourseTitle;
        public String UserName;
        public String Content;
    }

    QuickAdapter<Cmt> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup, including starting the first load, goes to onActivityLoadError
        // instead of crashing the screen.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_course_cmt_manager);
            ((TextView) findViewById(R.id.nav_title)).setText("评论管理");
            findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ListView lv = (ListView) findViewById(R.id.lv);
            // The empty view shows whenever the adapter has no rows, including before the first
            // response arrives.
            lv.setEmptyView(findViewById(R.id.tv_empty_view));
            mAdapter = new QuickAdapter<Cmt>(this) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Rows reuse convertView and the platform two-line layout: text1 holds the
                    // user name and content, text2 the course title.
                    if (convertView == null)
                        convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
                    Cmt cmt = getItem(position);
                    ((TextView) convertView.findViewById(android.R.id.text1)).setText(cmt.UserName + ": " + cmt.Content);
                    ((TextView) convertView.findViewById(android.R.id.text2)).setText(cmt.CourseTitle);
                    return convertView;
                }
            };
            lv.setAdapter(mAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Item clicks only open the confirmation dialog; nothing is deleted without
                    // confirming.
                    onDeleteClick(mAdapter.getItem(position));
                }
            });
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    private void loadData() {
        addSubscription(LiveApi.getMyCourseCommentsAsync()
                .compose(new MSApi.ApiSchedulers<List<Cmt>>())
                .subscribe(new Subscriber<List<Cmt>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.showExceptionMsg(CourseCmtManagerActivity.this, e);
                    }

                    @Override
                    public void onNext(List<Cmt> cmts) {
                        // replaceAll swaps in the whole fetched list, so an empty response clears
                        // the rows and shows the empty view.
                        mAdapter.replaceAll(cmts);
                    }
                }));
    }

    void onDeleteClick(final Cmt cmt) {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setContentText("确定删除此评论?");
        dialog.setConfirmText("删除");
        dialog.setCancelText("取消");
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(final SweetAlertDialog sweetAlertDialog) {
                // The same dialog switches to a progress state and hides its cancel button while
                // the delete request runs.
                sweetAlertDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                sweetAlertDialog.setContentText("正在删除,请稍后...");
                sweetAlertDialog.showCancelButton(false);
                addSubscription(LiveApi.deleteCommentAsync(cmt.CmtID)
                        .compose(new MSApi.ApiSchedulers<Object>())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                sweetAlertDialog.dismiss();
                                // The captured cmt object is removed from the adapter, so the list
                                // updates without fetching again.
                                mAdapter.remove(cmt);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                // On failure the same dialog is passed to toError and the row
                                // stays in the list.
                                AppUtil.toError(sweetAlertDialog, e);
                            }
                        }));
            }
        });
        dialog.show();
    }
}
