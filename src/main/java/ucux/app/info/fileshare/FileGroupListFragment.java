/*
 * Shows one group's shared files as a paged pull-to-refresh list and hands every user action to
 * FileGroupListPresenter, which answers through the FileGroupListView callbacks below. Pulling
 * down reloads page 1 and replaces the rows. Pulling up asks for mCurrentPage + 1, and
 * renderGroupFiles advances the counter only when that page returned rows. A page shorter than
 * PAGESIZE clears hasMoreData, so later pull-ups stop at a toast. Tapping a row opens the download
 * screen, a long press offers rename or delete, and activity results either update local-file
 * marks or upload the chosen files.
 */
package ucux.app.info.fileshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import easy.utils.ListUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ms.view.alert.ActionSheet;
import ms.widget.CacheViewFragment;

import self.lucio.component.sweetdialog.InputAlertDialog;
import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.GroupFile;
import ucux.frame.util.DialogUtil;

/**
 * List screen acting as the presenter's view; renderGroupFiles, showError and the no-more-data
 * branch each post to mHandler to end the refresh spinner.
 */
public class FileGroupListFragment extends CacheViewFragment implements FileGroupListView, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Used both as the request page size and as the paging threshold: a page of 20 rows means more
     * may follow, while 19 or fewer ends paging.
     */
    public static final int PAGESIZE = 20;
    /**
     * Bundle key that carries mCurrentPage across recreation; the group id is saved under the same
     * "extra_data" key that newInstance uses.
     */
    private static final String CURRENT_PAGE = "current_page";

    /**
     * Request codes that onActivityResult uses to tell the file chooser result apart from the
     * download result.
     */
    public static final int REQUEST_CODE_CHOOSE_FILE = 100;
    private static final int REUQEST_CODE_FILE_DOWNLOAD = 200;

    /**
     * Id of the group whose files are listed, read from the arguments or from saved state.
     */
    private long mGid;
    /**
     * 1-based number of the last page loaded; a pull-up requests the page after it.
     */
    private int mCurrentPage = 1;

    PullToRefreshListView mLvRefresh;
    TextView mEmptyView;
    FileGroupListAdapter mAdapter;
    /**
     * Posting to this handler, rather than calling onRefreshComplete directly, lets the
     * no-more-data branch end the refresh after onPullUpToRefresh has returned.
     */
    private CompletedHandler mHandler = new CompletedHandler(this);
    private FileGroupListPresenter mPresenter;
    private SweetAlertDialog mProgressDialog;
    /**
     * Set from the size of the most recent page; while false, pull-ups send no request.
     */
    private boolean hasMoreData = true;

    /**
     * Kept in a field so that onDestroy can dismiss a delete confirmation that is still showing.
     */
    private SweetAlertDialog mConfirmDialog;

    /**
     * The group id goes into the arguments under "extra_data", where onCreate reads it back.
     */
    public static FileGroupListFragment newInstance(long gid){
        FileGroupListFragment f = new FileGroupListFragment();
        Bundle b = new Bundle();
        b.putLong("extra_data", gid);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            mGid = getArguments().getLong("extra_data");
        }
        // Saved state is read after the arguments, so it wins; only this path restores the page
        // counter.
        if (savedInstanceState != null) {
            mGid = savedInstanceState.getLong("extra_data");
            mCurrentPage = savedInstanceState.getInt(CURRENT_PAGE);
        }
        mPresenter = new FileGroupListPresenter();
        // Each presenter request method begins with checkViewAttached, so attaching here must come
        // before any load.
        mPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // detachView unsubscribes every running request, so no result is delivered to this
        // fragment after it is destroyed.
        mPresenter.detachView();
        // A cancelled request never reaches hideLoading, so its progress dialog is closed here.
        DialogUtil.hideDialog(mProgressDialog);
        DialogUtil.hideDialog(mConfirmDialog);
        mConfirmDialog = null;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pull_to_refresh_listview, container, false);
    }

    @Override
    protected void initViews(View rootView) {
        mEmptyView = (TextView) rootView.findViewById(R.id.tv_emptyView);
        mLvRefresh = (PullToRefreshListView) rootView.findViewById(R.id.lv_refresh);
        // BOTH enables pull-down for a reload and pull-up for the next page.
        mLvRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mLvRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always passes isPullDown true, so the presenter rescans local files
                // and the fragment replaces the list.
                mPresenter.getGroupFilesAsync(mGid, PAGESIZE, 1, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // After a short page no request is sent, but the posted message is still needed to
                // stop the spinner that the pull started.
                if (!hasMoreData){
                    Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                    mHandler.sendEmptyMessage(0);
                }else {
                    // The counter is not advanced here; if the page fails or comes back empty, the
                    // next pull-up asks for the same page again.
                    mPresenter.getGroupFilesAsync(mGid, PAGESIZE, mCurrentPage + 1, false);
                }

            }
        });

        mEmptyView.setText("没有相关文件信息.");
        mAdapter = new FileGroupListAdapter(getActivity());
        mLvRefresh.getRefreshableView().setAdapter(mAdapter);
        mLvRefresh.setRefreshing();
        // Starts the first page-1 load for this group while setRefreshing shows the spinner.
        refreshing();
        mLvRefresh.getRefreshableView().setOnItemClickListener(this);
        mLvRefresh.getRefreshableView().setOnItemLongClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_PAGE, mCurrentPage);
        outState.putLong("extra_data", mGid);
    }

    @Override
    public void renderGroupFiles(boolean isPullDown, List<GroupFile> groupFileList){
        // A pull-down clears the adapter even when the page is empty, so an emptied group falls
        // through to the empty view.
        if (isPullDown){
            mCurrentPage = 1;
            mAdapter.clear();
        }else if (!ListUtil.isNullOrEmpty(groupFileList)){
            mCurrentPage++;
        }

        mAdapter.addAll(groupFileList);
        // The presenter turns a null page into an empty list, so size() is safe here.
        hasMoreData = groupFileList.size() >= PAGESIZE;
        if (mAdapter.getCount() == 0){
            mLvRefresh.setEmptyView(mEmptyView);
        }

        if (isPullDown){
            // After a list replacement the view jumps back to the first row.
            mLvRefresh.getRefreshableView().smoothScrollToPosition(0);
        }
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void renameFileSuccess(long gfid, String name) {
        mAdapter.renameFile(gfid, name);
    }

    @Override
    public void removeFileSuccess(long gfid) {
        mAdapter.removeGroupFile(gfid);
    }

    @Override
    public void showLoading(String loadingTip) {
        // Each call builds a new dialog and overwrites the field, so hideLoading and onDestroy
        // close only the most recent one.
        mProgressDialog = DialogUtil.createDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        if (!TextUtils.isEmpty(loadingTip)){
            mProgressDialog.setContentText(loadingTip);
        }
        DialogUtil.showDialog(mProgressDialog);
    }

    @Override
    public void hideLoading() {
        DialogUtil.hideDialog(mProgressDialog);
    }

    @Override
    public void showError(String message) {
        // A failed list load never reaches renderGroupFiles, so the spinner is stopped here as
        // well.
        mHandler.sendEmptyMessage(0);
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context context() {
        return getActivity();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        // ListView positions count header rows; subtracting the header count gives the adapter
        // index.
        int index = mLvRefresh.getRefreshableView().getHeaderViewsCount();
        FileEntity fileEntity = mAdapter.getItem(position - index);
        if (TextUtils.isEmpty(fileEntity.getRemoteUrl())){
            showError("文件下载地址不存在");
        }else {
            // The download screen returns a "fid" extra, which onActivityResult adds to the
            // local-file set.
            startActivityForResult(FileDownloadActivity.newIntent(getActivity(), fileEntity), REUQEST_CODE_FILE_DOWNLOAD);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int index = mLvRefresh.getRefreshableView().getHeaderViewsCount();
        // The adapter index is captured now and used later, when a sheet button is chosen.
        final int pos = position - index;
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("重命名", "删除")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int buttonIndex) {
                        // buttonIndex follows the order of setOtherButtonTitles: 0 is the first
                        // title and 1 the second.
                        if (buttonIndex == 0){//重命名
                            showRenameDialog(pos);
                        }else if (buttonIndex == 1){//删除
                            showConfirmDeleteDialog(pos);
                        }
                    }
                }).show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    /**
     * 弹出 删除确认框
     * @param pos
     */
    private void showConfirmDeleteDialog(final int pos) {
        mConfirmDialog = DialogUtil.createDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
        mConfirmDialog.setTitleText("确定要删除这个文件吗？");
        mConfirmDialog.setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // The row is looked up by index when the user confirms, not when the
                        // dialog opens.
                        GroupFile groupFile = mAdapter.getItem(pos);
                        // On success the presenter calls removeFileSuccess, which drops the row by
                        // gFid without reloading.
                        mPresenter.removeGroupFile(groupFile.gFid);
                    }
                })
                .setCancelText("取消");
        mConfirmDialog.setCancelable(true);
        mConfirmDialog.setCanceledOnTouchOutside(true);
        DialogUtil.showDialog(mConfirmDialog);
    }

    /**
     * 弹出重命名框
     * @param pos
     */
    private void showRenameDialog(int pos) {
        final GroupFile groupFile = mAdapter.getItem(pos);
        InputAlertDialog dialog = new InputAlertDialog(getActivity());
        dialog.setContentText("重命名");
        // The user edits only the base name; on confirm the extension string is appended
        // unchanged, so "notes" with extension ".pdf" is sent as "notes.pdf".
        dialog.setEditContentText(FileShareUtil.getNameWithoutSuffix(groupFile.getName()));
        dialog.setConfirmText("确定").setCancelText("取消");
        dialog.setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
            @Override
            public void onClick(InputAlertDialog dialog) {
                String name = dialog.getEditText();
                // With empty input the dialog stays open; the toast uses the application context.
                if (TextUtils.isEmpty(name)){
                    Toast.makeText(UXApp.instance(), "文件名不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    String suffix = groupFile.getExtension();
                    mPresenter.renameGroupFile(groupFile.gFid, String.format("%s%s", name, suffix));
                    // The dialog closes as soon as the request starts; progress and the outcome
                    // are then shown by the presenter's callbacks.
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    public void chooseFile(){
        // The selection comes back in onActivityResult as a parcelable list under "extra_data".
        startActivityForResult(FileChoiceListActivity.newIntent(getActivity(), 9, null), REQUEST_CODE_CHOOSE_FILE);
    }

    public void refreshing(){
        // Guards against calls made before onCreate has created the presenter.
        if (mPresenter != null){
            mPresenter.getGroupFilesAsync(mGid, PAGESIZE, 1, true);
        }
    }

    @Override
    public void addGroupFilesSuccess() {
        Toast.makeText(context(), "成功添加群组文件", Toast.LENGTH_SHORT).show();
        // Reloads from page 1 so the newly added files appear.
        refreshing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from either screen are ignored.
        if (resultCode != Activity.RESULT_OK){
            return;
        }
        if (requestCode == REUQEST_CODE_FILE_DOWNLOAD){
            // -1 is the default when the extra is missing; only positive ids are added to the
            // presenter's set, after which the adapter redraws its marks.
            long fid = data.getLongExtra("fid", -1);
            if (fid > 0 && mAdapter != null){
                Set<Long> localFidSet = mPresenter.addFidToSet(fid);
                mAdapter.refresh(localFidSet);
            }
        }else if (requestCode == REQUEST_CODE_CHOOSE_FILE && data != null){
            ArrayList<FileEntity> selectedList = data
                    .getParcelableArrayListExtra("extra_data");
            if (!ListUtil.isNullOrEmpty(selectedList)){
                mPresenter.addGroupFiles(selectedList, mGid);
            }
        }
    }

    /**
     * Holding the fragment weakly lets it be collected while messages are pending; a message that
     * arrives after that is dropped.
     */
    private static class CompletedHandler extends Handler {
        WeakReference<FileGroupListFragment> ref;

        public CompletedHandler(FileGroupListFragment fragment){
            ref = new WeakReference<FileGroupListFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FileGroupListFragment fragment = ref.get();
            if (fragment != null){
                fragment.mLvRefresh.onRefreshComplete();
            }
        }
    }
}
