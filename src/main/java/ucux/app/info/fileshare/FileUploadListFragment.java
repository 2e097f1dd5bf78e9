/*
 * Shows one row per file passed in the arguments and drives the upload of those files through
 * FileUploadPresenter, which reports back through the FileUploadView methods. After the rows are
 * built, a server check runs at once on Wi‑Fi, or only after the user confirms on another network.
 * Files the server already holds are marked done, and the rest start uploading. Progress events
 * fill each row's bar, and reaching 100 registers that file with the server. Each registered file
 * joins mFileSuccessList; when its size equals the input list's, that list becomes the activity
 * result and a success dialog closes the screen.
 */
package ucux.app.info.fileshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ms.widget.CacheViewFragment;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.entity.common.fileshare.FileEntity;
import ucux.frame.util.DialogUtil;

public class FileUploadListFragment extends CacheViewFragment implements FileUploadView {


    /**
     * Argument key for the parcelable list of files to upload, read in onCreate.
     */
    public static final String EXTRA_UPLOAD_FILES="upload_files";
    /**
     * Result-intent key under which mFileSuccessList is handed back to the host activity.
     */
    public static final String EXTRA_SUCCESS_FILES="success_files";

    private FileUploadPresenter mPresenter;

    private LinearLayout mContainerLayout;
    /**
     * Row wrappers keyed by each file's localUrl, the same path that progress and error callbacks
     * carry, so a callback finds its row with one lookup.
     */
    private Map<String,ViewWrapper> mViewMap=new HashMap<>();
    private SweetAlertDialog mDialog;

    /**
     * Files to upload, taken from the arguments; its size is the target that checkAllSuccess
     * compares against.
     */
    private ArrayList<FileEntity> mFiles;
    /**
     * Files the server now holds, either found by the initial check or added after upload;
     * pause-all and resume-all skip the rows of these files.
     */
    private ArrayList<FileEntity> mFileSuccessList=new ArrayList<>();
    /**
     * Holds whichever of the no-Wi‑Fi, leave or success dialogs was created last, so onDestroy can
     * hide it.
     */
    private SweetAlertDialog mConfirmDialog;


    public static FileUploadListFragment newInstance(Bundle bundle) {
        FileUploadListFragment fragment = new FileUploadListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The files come only from the arguments; without arguments mFiles stays null.
            mFiles = getArguments().getParcelableArrayList(EXTRA_UPLOAD_FILES);
        }
        mPresenter=new FileUploadPresenter();
        // Attaching also registers the presenter on the EventBus, which is how upload progress and
        // errors reach this view.
        mPresenter.attachView(this);
    }

    /**
     * Detaching the presenter cancels its live upload tasks and stops its event delivery. The
     * loading and confirm dialogs are dismissed here so they do not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        hideLoading();
        mDialog=null;
        DialogUtil.hideDialog(mConfirmDialog);
        mConfirmDialog=null;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_container, container, false);
    }

    @Override
    protected void initViews(View view) {
        // Rows must exist before the check, because checkServerFilesCompleted looks up each result
        // in mViewMap.
        createUploadViews(view);

        if(FileShareUtil.isWifi(getActivity())){
            mPresenter.checkFileExistInServer(mFiles);
        }else{
            // Off Wi‑Fi, nothing is checked or uploaded until the user confirms; cancelling
            // finishes the activity.
            alertNoWifiDialog();
        }
    }

    /**
     * Resumes every row whose file has not succeeded yet; runs when the leave dialog is cancelled.
     */
    private void startAllFilesUpload(){
        if(!mViewMap.isEmpty()){
            Collection<ViewWrapper> values = mViewMap.values();
            for (ViewWrapper viewWrapper : values) {
                if(viewWrapper!=null&&!mFileSuccessList.contains(viewWrapper.mFileEntity)){
                    viewWrapper.startUpload();
                }
            }
        }
    }

    /**
     * Pauses every unfinished row, which cancels its task in the presenter, before the leave
     * dialog is shown.
     */
    private void stopAllFilesUpload(){
        if(!mViewMap.isEmpty()){
            Collection<ViewWrapper> values = mViewMap.values();
            for (ViewWrapper viewWrapper : values) {
                if(viewWrapper!=null&&!mFileSuccessList.contains(viewWrapper.mFileEntity)){
                    viewWrapper.stopUpload();
                }
            }
        }
    }

    public void alertNoWifiDialog(){
        mConfirmDialog= DialogUtil.createDialog(getActivity(),SweetAlertDialog.WARNING_TYPE);
        mConfirmDialog.setTitleText("当前为非wifi环境，是否上传？");
        mConfirmDialog
                .setConfirmText("确定")
                .setConfirmClickListener(
                        new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(
                                    SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog
                                        .dismiss();
                                mPresenter.checkFileExistInServer(mFiles);
                            }
                        }).setCancelText("取消")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        getActivity().finish();
                    }
                });

        // Back and outside taps cannot dismiss the dialog, so the user must pick one of the two
        // buttons.
        mConfirmDialog.setCancelable(false);
        mConfirmDialog
                .setCanceledOnTouchOutside(false);
        DialogUtil.showDialog(mConfirmDialog);
    }

    private void createUploadViews(View view){

        mContainerLayout=(LinearLayout)view.findViewById(R.id.container);
        mContainerLayout.removeAllViews();
        // Each file gets its own inflated row; a later file with the same localUrl replaces the
        // earlier wrapper in mViewMap, while both rows stay in the layout.
        for (int i = 0; i <mFiles.size(); i++) {
            final View uploadView = View.inflate(getActivity(), R.layout.adapter_file_upload_list_item, null);
            mContainerLayout.addView(uploadView);
            ViewWrapper viewInfo=new ViewWrapper(uploadView,mFiles.get(i));
            viewInfo.render(mFiles.get(i));
            mViewMap.put(mFiles.get(i).localUrl,viewInfo);
        }
    }

    @Override
    public void showLoading(String msg) {
        // Each call creates a fresh progress dialog and stores it in mDialog, which hideLoading
        // later closes.
        mDialog= DialogUtil.createDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        mDialog.setContentText(msg);
        DialogUtil.showDialog(mDialog);
    }

    @Override
    public void hideLoading() {
        DialogUtil.hideDialog(mDialog);
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context context() {
        return getActivity();
    }

    /**
     * Linear search of mFiles by localUrl; returns null when no file matches or mFiles is null.
     */
    private FileEntity findFileShareByStorePath(String path){
        if(mFiles!=null){
            for (int i = 0; i < mFiles.size(); i++) {
                if(path.equals(mFiles.get(i).localUrl)){
                    return mFiles.get(i);
                }
            }
        }
        return null;
    }

    @Override
    public void renderProgress(String path, int progress) {

        // progress arrives as a whole percent; for example, an event of 0.456 reaches here as 45.
        ViewWrapper viewInfo=mViewMap.get(path);
        if(viewInfo!=null){
            viewInfo.progress(progress);
        }

        // Exactly 100 means the upload has finished, so the file is now registered with the
        // server; addFileSuccess follows when that call returns.
        if(progress==100){
            Log.e("success_upload","上传成功后，添加文件");
            FileEntity fileEntity = findFileShareByStorePath(path);
            mPresenter.addFileToServer(fileEntity);
        }
    }

    @Override
    public void uploadFileFail(String path){
        // Only the buttons are reset so the user can resume; the bar keeps its last value.
        ViewWrapper viewInfo=mViewMap.get(path);
        if(viewInfo!=null){
            viewInfo.reset();
        }
    }

    @Override
    public void checkServerFilesCompleted(List<FileEntity> filelist) {
        // Results come from a zip, so they follow the order of mFiles. A positive fid means the
        // server already holds the file, so its row is filled and counted as done without
        // uploading. A fid of zero or less starts an upload.
        for (int i = 0; i < filelist.size(); i++) {
            FileEntity fileEntity=filelist.get(i);
            ViewWrapper view = mViewMap.get(fileEntity.getLocalUrl());
            if(fileEntity.fid<=0l){
                view.startUpload();
            }else{
                view.progress(100);
                mFileSuccessList.add(fileEntity);
                // Runs once for each file found; the dialog appears only when the count reaches
                // the total, for example on the third of three found files.
                tryToShowSuccessDialog();
            }
        }
    }

    @Override
    public void addFileSuccess(FileEntity fileEntity) {
        // A null entity is not counted, but the completion check still runs.
        if(fileEntity!=null){
            mFileSuccessList.add(fileEntity);
        }
        tryToShowSuccessDialog();
    }

    /**
     * Completion is judged by count alone: with 3 input files, the third entry in mFileSuccessList
     * makes this true.
     */
    private boolean checkAllSuccess(){
        if(mFiles.size()==mFileSuccessList.size()){
            return true;
        }
        return false;
    }

    private void tryToShowSuccessDialog(){
        if(checkAllSuccess()){
            // The result is set before the dialog is shown, so it is already in place however the
            // activity then ends.
            setResult(Activity.RESULT_OK);

            mConfirmDialog= DialogUtil.createDialog(getActivity(),SweetAlertDialog.SUCCESS_TYPE);
            // Singular or plural wording, depending on how many files succeeded.
            String msg= mFileSuccessList.size()==1?"文件上传成功":"文件全部上传成功";
            mConfirmDialog.setTitleText(msg);
            mConfirmDialog
                    .setConfirmText("确定")
                    .setConfirmClickListener(
                            new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(
                                        SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog
                                            .dismiss();
                                    getActivity().finish();
                                }
                            });
            DialogUtil.showDialog(mConfirmDialog);
        }
    }

    /**
     * Packs mFileSuccessList into the result intent under EXTRA_SUCCESS_FILES.
     */
    private void setResult(int resultCode){
        Intent intent=new Intent();
        intent.putParcelableArrayListExtra(EXTRA_SUCCESS_FILES,
                mFileSuccessList);
        getActivity().setResult(resultCode, intent);
    }

    /**
     * The host activity calls this. While uploads are outstanding, every row not yet succeeded is
     * paused before the question is asked, so nothing progresses while it is open. Cancelling
     * resumes those rows. Confirming leaves without setting a result in this branch.
     */
    public void onBackPressed(){

        if(!checkAllSuccess()){
            stopAllFilesUpload();
            mConfirmDialog= DialogUtil.createDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
            mConfirmDialog.setTitleText("文件未上传完成，确定退出？");
            mConfirmDialog
                    .setConfirmText("确定")
                    .setConfirmClickListener(
                            new SweetAlertDialog.OnSweetClickListener() {

                                @Override
                                public void onClick(
                                        SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog
                                            .dismiss();
                                    getActivity().finish();
                                }
                            }).setCancelText("取消")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            startAllFilesUpload();
                        }
                    });
            mConfirmDialog.setCancelable(false);
            mConfirmDialog
                    .setCanceledOnTouchOutside(false);
            DialogUtil.showDialog(mConfirmDialog);
        }else{
            // All files are done, so the successful list is returned and the screen closes without
            // asking.
            setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Binds one row's views to its file and routes the row's pause and resume buttons to the
     * presenter. Button visibility doubles as the row's state: pause shows while uploading, resume
     * shows while stopped or failed, and both are hidden once the file is done.
     */
    public class ViewWrapper {
        private FileEntity mFileEntity;
        private ProgressBar mProgressBar;
        private TextView mTvFileName;
        private TextView mTvFileSize;
        private ImageView mIvCover;

        private ImageButton mIbtnResume;
        private ImageButton mIbtnPause;


        public ViewWrapper(View parent,FileEntity fileEntity) {

            mFileEntity=fileEntity;
            mProgressBar=(ProgressBar)parent.findViewById(R.id.progress_bar);
            mTvFileName = (TextView) parent.findViewById(R.id.tv_file_name);
            mTvFileSize = (TextView) parent.findViewById(R.id.tv_file_size);
            mIvCover = (ImageView) parent.findViewById(R.id.iv_cover);

            mIbtnResume=(ImageButton)parent.findViewById(R.id.ibtn_resume);
            mIbtnPause=(ImageButton)parent.findViewById(R.id.ibtn_pause);

            mIbtnPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopUpload();
                }
            });

            mIbtnResume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startUpload();
                }
            });

        }

        public void render(FileEntity fileEntity){
            mTvFileName.setText(fileEntity.name);
            mTvFileSize.setText(FileShareUtil.formatFileSize(fileEntity.size));
            mIvCover.setImageResource(FileShareUtil.getFileDrawByName(fileEntity.name));
        }

        public void progress(int progress){
            mProgressBar.setProgress(progress);
            // At 100 both buttons are hidden, leaving nothing to pause or resume; isFinish reads
            // this state.
            if(progress==100){
                mIbtnResume.setVisibility(View.INVISIBLE);
                mIbtnPause.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Asks the presenter to upload, then shows pause; the buttons switch even if the presenter
         * later reports a failure, which resets them.
         */
        public void startUpload(){
            mPresenter.startUpload(mFileEntity);
            mIbtnResume.setVisibility(View.INVISIBLE);
            mIbtnPause.setVisibility(View.VISIBLE);
        }

        /**
         * Cancels the presenter's task for this path, if there is one, and shows resume.
         */
        public void stopUpload(){
            mPresenter.stopUpload(mFileEntity.localUrl);
            mIbtnResume.setVisibility(View.VISIBLE);
            mIbtnPause.setVisibility(View.INVISIBLE);
        }

        public void reset(){
            mIbtnResume.setVisibility(View.VISIBLE);
            mIbtnPause.setVisibility(View.INVISIBLE);
        }

        /**
         * True only after progress(100) has hidden both buttons.
         */
        public boolean isFinish(){
            return mIbtnResume.getVisibility()==View.INVISIBLE&&mIbtnPause.getVisibility()==View.INVISIBLE;
        }

    }
}
