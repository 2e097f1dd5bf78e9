/*
 * Shows course sections as list rows, each drawn by an OLViewHolder that sizes the cover to the
 * screen width and fills in the date, titles and follower count. A course whose CourseST is 2
 * shows an action button labelled from SectionST; any other course shows a status label instead. A
 * tap on the button goes through three steps in order: a device support check, a network type
 * check that may ask the user to confirm, and then play(). For sections in states 1 to 4, play()
 * requests push details and opens the live push screen. For state 0 it posts COURSE_INFO_CHANGED,
 * which makes OriginateLiveActivity fetch the list again.
 */
package ucux.live.activity.raise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import ms.frame.network.MSApi;
import ms.tool.DateUtil;
import ms.tool.DeviceUtil;
import ms.widget.QuickAdapter;

import rx.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.frame.manager.imageloader.ImageLoader;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseSectionSelect;
import ucux.live.bean.temp.CourseSave;
import ucux.live.bean.temp.CourseSectionPublish;
import ucux.live.biz.CourseBiz;
import ucux.live.manager.LiveEvent;
import ucux.live.manager.LiveManager;
import ucux.live.util.IntentUtl;

class OriginateLiveListAdapter extends QuickAdapter<CourseSectionSelect, OriginateLiveListAdapter.OLViewHolder> {

    public OriginateLiveListAdapter(Context context) {
        super(context);
    }

    public OriginateLiveListAdapter(Context context, List<CourseSectionSelect> datas) {
        super(context, datas);
    }

    @Override
    public OLViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OLViewHolder(LayoutInflater.from(mContext).inflate(R.layout.holder_originate_live_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(OLViewHolder holder, int position) {
        holder.bindValue(this.getItem(position));
    }

    static class OLViewHolder extends QuickAdapter.ViewHolder {
        @BindView(ucux.live.R.id.grp_cover_root) FrameLayout grpCover;
            @BindView(ucux.live.R.id.iv_cover) ImageView ivCover;
            @BindView(ucux.live.R.id.tv_date) TextView tvDate;
            @BindView(ucux.live.R.id.tv_title_1) TextView tvTitle1;
            @BindView(ucux.live.R.id.tv_title_2) TextView tvTitle2;
        @BindView(ucux.live.R.id.tv_subs_cnt) TextView tvSubsCnt;
        @BindView(ucux.live.R.id.btn_action) Button btnAction;

        @BindView(R.id.tv_state) TextView tvState;

        CourseSectionSelect mCourseSection;

        public OLViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            //设置封面显示大小
            int size = itemView.getResources().getDisplayMetrics().widthPixels;
            size = (int)(size * .4d);
            int height = (int)(size * .6d);
            // The frame and the image inside it get the same fixed size, so the image fills the
            // frame exactly.
            ViewGroup.LayoutParams lp = grpCover.getLayoutParams();
            lp.height = height;
            lp.width = size;
            grpCover.setLayoutParams(lp);

            //封面需设置高度
            lp = ivCover.getLayoutParams();
            lp.height = height;
            lp.width = size;
            ivCover.setLayoutParams(lp);
        }

        public void bindValue(CourseSectionSelect courseSection) {
            try{
                // The section is stored first so onBtnActionClick and play() act on the row
                // currently shown; any exception in the later steps is only logged, which can
                // leave the row partly updated.
                mCourseSection = courseSection;
                ImageLoader.load(courseSection.CoursePic, ivCover, R.drawable.ph_square_img);
                tvDate.setText(DateUtil.toString(courseSection.Date, "yyyy-MM-dd HH:mm"));
                tvTitle1.setText(courseSection.SectionTitle);
                tvTitle2.setText(courseSection.CourseTitle);
                tvSubsCnt.setText(String.valueOf(courseSection.FollowCnt));

                // Only CourseST 2 shows the button, and its label comes from SectionST; every
                // other course state hides the button and shows text from
                // CourseBiz.setCourseStatusText.
                if(courseSection.CourseST == 2){
                    tvState.setVisibility(View.GONE);
                    btnAction.setVisibility(View.VISIBLE);
                    setPlayStatusText(btnAction, courseSection.SectionST);
                }else{
                    tvState.setVisibility(View.VISIBLE);
                    btnAction.setVisibility(View.GONE);
                    CourseBiz.setCourseStatusText(tvState, courseSection.CourseST);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Statuses 0 to 2 show "开播", 3 and 4 show "继续", 5 shows "已结束", and any other value, such
         * as 6 or -1, shows "未知".
         */
        static void setPlayStatusText(TextView tv, int status) {
            if (status == 2 || status == 1 || status == 0) {
                tv.setText("开播");
            } else if (status == 4 || status == 3) {
                tv.setText("继续");
            } else if (status == 5) {
                tv.setText("已结束");
            } else {
                tv.setText("未知");
            }
        }

        /**
         * Unsupported devices only see a warning; on supported devices status 5 is refused with a
         * toast, and every other status, including 0 and unknown values, goes through the network
         * check, where play() decides what to do with it.
         */
        @OnClick(R.id.btn_action) void onBtnActionClick(View v) {
            try{
                if (!LiveManager.isDeviceEnableLivePush()) {
                    SweetAlertDialog dialog = new SweetAlertDialog(v.getContext(), SweetAlertDialog.WARNING_TYPE);
                    dialog.setContentText("抱歉,暂不支持您的设备使用此功能(要求Android系统4.0.3及以上).")
                            .showConfirmButton(false)
                            .setCancelText("OK");
                    dialog.show();
                } else if (mCourseSection.SectionST != 5){
                    checkNetWorkState(v.getContext());
                }else{
                    AppUtil.showToast(v.getContext(), "未能识别的操作状态:" + mCourseSection.SectionST);
                }
            }catch (Exception e){
                e.printStackTrace();
                AppUtil.showExceptionMsg(v.getContext(), e);
            }
        }

        private void play(){
            // 状态为1至4时开始推流
            if(mCourseSection.SectionST == 2 || mCourseSection.SectionST == 1
                    || mCourseSection.SectionST == 4 || mCourseSection.SectionST == 3){
                // The loading dialog is tied to grpCover's context and follows the same start,
                // dismiss and error pattern as the activity's list load; onNext hands the
                // CourseSectionPublish result to IntentUtl.startLivePushActivity.
                LiveApi.startLivePushAsync(mCourseSection.SectionID)
                        .compose(new MSApi.ApiSchedulers<CourseSectionPublish>())
                        .subscribe(new Subscriber<CourseSectionPublish>() {

                            SweetAlertDialog dialog = null;

                            @Override
                            public void onStart() {
                                super.onStart();
                                dialog = AppUtil.showLoading(grpCover.getContext(), "准备中,请稍后...");
                            }

                            @Override
                            public void onCompleted() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppUtil.toError(dialog, e);
                            }

                            @Override
                            public void onNext(CourseSectionPublish courseSectionPublish) {
                                IntentUtl.startLivePushActivity(btnAction.getContext(), courseSectionPublish);
                            }
                        });
            }else{ //0:"数据错误",通知课程信息变更以刷新列表
                int status = mCourseSection.SectionST;
                // Status 0 shows a toast and posts a change event with an empty CourseSave, so the
                // list reloads; any other status that reaches here, for example 6, only shows a
                // toast.
                if(status == 0){
                    AppUtil.showToast(btnAction.getContext(), "数据错误:" + mCourseSection.SectionST);
                    LiveEvent.postCourseInfoChanged(new CourseSave());
                }else{
                    AppUtil.showToast(btnAction.getContext(), "无法识别的操作:状态" + mCourseSection.SectionST);
                }
            }
        }

        private void checkNetWorkState(Context context) {
            // The returned network type decides the path: 0 shows AppUtil.showWifiAlert, 2 asks
            // for confirmation before play(), 3 calls play() at once, and any other value only
            // shows a toast.
            int state = DeviceUtil.getNetWorkType(context);
            if (state == 0) {
                AppUtil.showWifiAlert(context);
            } else if (state == 2) {
                SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                dialog.setContentText("当前处于非Wifi网络状态,播放会消耗较多流量,是否继续?")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The confirm dialog is closed before play() runs, so play()'s own
                                // loading dialog opens on its own.
                                sweetAlertDialog.dismiss();
                                play();
                            }
                        }).setConfirmText("继续")
                        .setCancelText("取消");
                dialog.show();
            } else if (state == 3) {
                play();
            } else {
                AppUtil.showToast(context, "未能识别的网络.");
            }
        }
    }
}
