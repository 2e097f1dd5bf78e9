/*
 * Shows one session's notices from the local database, highest InfoID first, each drawn as a full
 * notice card instead of plain text. A custom ArrayAdapter over mItems supplies the row count,
 * while getView binds the Info at the same position in mInfos, so the two lists must stay in step.
 * Each card can toggle favourite through the API, reverting the check box on failure, and can open
 * a comment dialog whose text is sent on a pool thread. Tapping a row opens the notice detail; the
 * nav button opens the send-notice screen for this session's BID.
 */
package ucux.app.activitys.notice;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import ms.frame.network.MSApi;
import rx.functions.Action1;
import self.lucio.component.sweetdialog.InputAlertDialog;
import ucux.app.UXApp;
import ucux.app.activitys.SimpleListActivity;
import ucux.app.components.CommentSendRunnable;
import ucux.app.info.InfoHolder;
import ucux.app.managers.TheadPoolManager;
import ucux.app.utils.AppUtil;
import ucux.app.utils.ExceptionUtil;
import ucux.app.utils.IntentUtil;
import ucux.entity.content.InfoContent;
import ucux.entity.dao.InfoDao;
import ucux.entity.session.Comment;
import ucux.entity.session.sd.AppSD;
import ucux.entity.session.sd.Info;
import ucux.enums.Scence;
import ucux.frame.api.InfoApi;
import ucux.mgr.db.DBManager;
import ucux.util.JsonUtil;

/**
 * 一个会话(群组)的通知列表(本地库，新的在前)：每行可收藏、评论，右上角发通知
 */
public class InfoListActivity extends SimpleListActivity {

    /**
     * Notices in row order; position i in mItems and in mInfos is the same notice.
     */
    private List<Info> mInfos;

    @Override
    protected void initViews() {
        // Declared final so the nav button listener can read the session's BID.
        final AppSD sd = (AppSD) getIntent().getSerializableExtra("extra_data");
        mNavTitle.setText(sd.getName());
        mEmptyView.setText("暂无通知");
        setNavMore("发通知", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.runSendInfoActy(InfoListActivity.this, sd.getBID(), 1);
            }
        });
        mInfos = DBManager.instance().getDaoSession().getInfoDao().queryBuilder()
                .where(InfoDao.Properties.GID.eq(sd.getBID())).orderDesc(InfoDao.Properties.InfoID).list();
        // Replaces the base adapter before setItems runs. The resource id 0 goes unused because
        // getView never calls super and builds its own card.
        mAdapter = new ArrayAdapter<String>(this, 0, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row gives back the holder stored in its tag; a new holder inflates
                // its own view.
                InfoHolder.InfoBaseHolder holder = convertView == null
                        ? new InfoHolder.InfoBaseHolder(getLayoutInflater()) : (InfoHolder.InfoBaseHolder) convertView.getTag();
                // Storing the holder in the view's tag is what lets the next reuse recover it.
                holder.mView.setTag(holder);
                bind(holder, mInfos.get(position));
                return holder.mView;
            }
        };
        // These strings only size the adapter through mItems; the cards themselves draw from
        // mInfos.
        List<String> items = new ArrayList<>(mInfos.size());
        for (Info info : mInfos) items.add(InfoDetailActivity.getText(info));
        setItems(items);
    }

    /**
     * Fills a card and sets its click listeners again on every bind, so a recycled card acts on
     * the notice now shown rather than the one shown before.
     */
    private void bind(final InfoHolder.InfoBaseHolder holder, final Info info) {
        holder.headName.setText(info.getAuthor());
        // Type 11 shows the homework label; every other type shows the notice label.
        holder.typeText.setText(info.getInfoTypeID() == 11 ? "作业" : "通知");
        holder.signText.setText(info.getSign() ? "需签收" : "");
        holder.receiveText.setText(info.getDesc());
        // A null content is bound as an empty InfoContent, so the content holder always receives
        // an object.
        holder.contentHolder.bindValue(info.getInfoContent() == null ? new InfoContent() : info.getInfoContent());
        holder.zanChek.setVisibility(View.GONE);
        // The comment button appears only when the notice allows comments.
        holder.leaveBtn.setVisibility(info.getAllowComm() ? View.VISIBLE : View.GONE);
        holder.favCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A check box has already flipped by the time onClick runs, so its state is the
                // one being requested.
                final boolean fav = holder.favCheck.isChecked();
                InfoApi.setInfoFavAsync(info.getInfoID(), fav).compose(new MSApi.ApiSchedulers<Object>())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                AppUtil.showTostMsg(InfoListActivity.this, fav ? "已收藏" : "已取消收藏");
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                // On failure the box is set back to the state it had before the
                                // click.
                                holder.favCheck.setChecked(!fav);
                                AppUtil.showTostMsg(InfoListActivity.this, e);
                            }
                        });
            }
        });
        holder.leaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment(info);
            }
        });
    }

    /**
     * Opens an input dialog. A confirmed, non-empty text is wrapped as InfoContent JSON in a
     * Comment for this notice and sent by CommentSendRunnable on the thread pool with Scence.Info.
     */
    private void comment(final Info info) {
        new InputAlertDialog(this).setTitleText("评论").setConfirmText("发送").setCancelText("取消")
                .setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
                    @Override
                    public void onClick(InputAlertDialog dialog) {
                        String text = dialog.getEditText();
                        // Empty input only toasts and returns before dismiss, so the dialog stays
                        // open for another try.
                        if (TextUtils.isEmpty(text)) {
                            AppUtil.showTostMsg(InfoListActivity.this, "评论内容不能为空");
                            return;
                        }
                        dialog.dismiss();
                        InfoContent content = new InfoContent();
                        content.setDesc(text);
                        Comment comment = new Comment();
                        comment.setInfoID(info.getInfoID());
                        comment.setCont(JsonUtil.toJson(content));
                        // The result comes back through the listener, not to this method, which
                        // returns as soon as the task is started.
                        TheadPoolManager.getInstance().start(new CommentSendRunnable(comment, new CommentSendRunnable.OnCommentSendListener() {
                            @Override
                            public void onCommentSendSuccess(Comment comment) {
                                toast("评论成功");
                            }

                            @Override
                            public void onCommentSendFailed(Exception e, Comment comment) {
                                toast("评论失败：" + ExceptionUtil.getMessage(e));
                            }
                        }, Scence.Info));
                    }
                }).show();
    }

    /**
     * The send callbacks can arrive on the pool thread, so the toast is posted through the app's
     * handler.
     */
    private void toast(final String msg) {
        UXApp.instance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                AppUtil.showTostMsg(InfoListActivity.this, msg);
            }
        });
    }

    @Override
    protected void onItemClick(int index) {
        IntentUtil.runInfoDetailActy(this, mInfos.get(index).getInfoID(), 0);
    }
}
