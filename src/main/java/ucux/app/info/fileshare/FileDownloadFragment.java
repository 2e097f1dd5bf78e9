/*
 * Shows one shared file's icon, name and size, and runs its download through DownloadService, with
 * a single button whose text doubles as the state: download, pause or open. When the view is set
 * up, it checks the database and the disk for an earlier copy. If there is none, it starts the
 * download on Wi-Fi or asks first on mobile data. Progress, completion and error events arrive
 * from the event bus on the main thread, filtered by the file's remote URL, and update the bar and
 * button. Completion stores the file record and hands the file's fid back as the activity result;
 * destroying the fragment unregisters it and stops the download.
 */
package ucux.app.info.fileshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import ms.widget.CacheViewFragment;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.v4.mgr.download.DownloadService;
import ucux.app.v4.mgr.download.expose.DownErrorEvent;
import ucux.app.v4.mgr.download.expose.DownProgressEvent;
import ucux.app.v4.mgr.download.expose.TaskParams;
import ucux.biz.FileShareBiz;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.content.FileContent;
import ucux.frame.delegate.ShareConfig;
import ucux.frame.util.DialogUtil;

public class FileDownloadFragment extends CacheViewFragment implements View.OnClickListener {

    /**
     * Read from the arguments in onCreate and dereferenced by every handler, so the arguments must
     * carry it under EXTRA_FILE_DOWN. Its localUrl is overwritten by checkFileExist and by
     * startDownload.
     */
    private FileEntity mFileEntity;

    private Button mBtnDispatcher;
    private ImageView mIvCover;
    private TextView mTvFileName;
    private TextView mTvFieSize;
    private Button mBtnDownOperation;
    private ProgressBar mProgressBar;

    /**
     * The labels are download, pause and open. onClick compares the button's current text against
     * these entries, so index 0 means idle, 1 means downloading and 2 means finished.
     */
    private static String[] DOWN_OPERATION_TEXT = new String[]{"下载", "暂停", "打开"};
    /**
     * The %s is filled with the formatted file size, and the question asks whether to continue
     * downloading over mobile data.
     */
    private static final String ALERT_NO_WIFI_FORMAT = "当前使用移动数据网络，将消耗%s流量，是否继续下载？";
    private SweetAlertDialog mConfirmDialog;

    public static final String EXTRA_FILE_DOWN = "file_down";
    /**
     * The args should hold the FileEntity under EXTRA_FILE_DOWN, because onCreate reads it from
     * there.
     */
    public static FileDownloadFragment newInstance(Bundle args) {
        FileDownloadFragment fragment = new FileDownloadFragment();

        //必须使用setArguments(Bundle bundle)保存参数
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFileEntity = getArguments().getParcelable(EXTRA_FILE_DOWN);
        }
        // Must be paired with the unregister in onDestroy; until then the three subscriber methods
        // below receive events.
        AppUtil.registEventBus(this);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "tag_down_progress_event")
    public void handleProgress(DownProgressEvent event) {
        // The service runs other downloads too; only this file's events count here.
        if (!TextUtils.equals(event.remoteUrl, mFileEntity.remoteUrl)) return;
        // The progress value is scaled by 100 and truncated by the int cast, so 0.375 shows as 37.
        double progress = event.progress;
        mProgressBar.setProgress((int) (100 * progress));
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "tag_down_complete_event")
    public void handleComplete(String url) {
        if (!TextUtils.equals(url, mFileEntity.remoteUrl)) return;
        Toast.makeText(UXApp.instance(), "文件下载成功", Toast.LENGTH_SHORT).show();
        // The bare subscribe() runs the store task with no result handling. The record carries the
        // localUrl set in startDownload, which checkFileExist later looks up by fid.
        FileShareBiz.insertOrUpdateFileByFidTask(mFileEntity).subscribe();

        processDownFinish();
    }

    /**
     * Shared by a just-completed download and a file found already on disk. It shows a full bar,
     * switches the button to open, and returns the fid with RESULT_OK so the caller learns which
     * file is now local.
     */
    private void processDownFinish() {
        mProgressBar.setProgress(100);
        mBtnDownOperation.setText(DOWN_OPERATION_TEXT[2]);

        Intent intent = new Intent();
        intent.putExtra("fid", mFileEntity.fid);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "tag_down_error_event")
    public void handleError(DownErrorEvent event) {
        if (!TextUtils.equals(event.remoteUrl, mFileEntity.remoteUrl)) return;
        Toast.makeText(getActivity().getApplicationContext(), event.error.getMessage(), Toast.LENGTH_SHORT).show();

        // 按钮恢复下载状态
        mBtnDownOperation.setText(DOWN_OPERATION_TEXT[0]);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The try keeps a failing cleanup step from skipping super.onDestroy. stopDownload runs
        // even when the download had already finished or never started.
        try {
            AppUtil.unregistEventBus(this);
            // 界面销毁时也应该停止Service下载任务
            stopDownload();
            DialogUtil.hideDialog(mConfirmDialog);
            mConfirmDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_share_download, container, false);
        return view;
    }

    @Override
    protected void initViews(View view) {
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mBtnDispatcher = (Button) view.findViewById(R.id.btn_dispatcher);
        mBtnDownOperation = (Button) view.findViewById(R.id.btn_down_operation);
        mIvCover = (ImageView) view.findViewById(R.id.iv_cover);
        mTvFileName = (TextView) view.findViewById(R.id.tv_file_name);
        mTvFieSize = (TextView) view.findViewById(R.id.tv_file_size);

        // Relies on mFileEntity having been set in onCreate, which runs before the view is built.
        mIvCover.setImageResource(FileShareUtil.getFileDrawByName(mFileEntity.getName()));
        mTvFileName.setText(mFileEntity.getName());
        mTvFieSize.setText(FileShareUtil.formatFileSize(mFileEntity.getSize()));

        mBtnDispatcher.setOnClickListener(this);
        mBtnDownOperation.setOnClickListener(this);

        // Picks the starting state. An existing copy goes straight to open; otherwise the button
        // shows download, and the download either starts at once or waits for the dialog.
        if (checkFileExist()) {
            // 本地文件存在
            processDownFinish();
        } else {
            mBtnDownOperation.setText(DOWN_OPERATION_TEXT[0]);

            if (FileShareUtil.isWifi(getActivity())) {
                startDownload();
            } else {
                alertNoWifiDialog();
            }
        }
    }

    /**
     * Both a database record for the fid and the file at its stored path are needed. The stored
     * localUrl is copied into mFileEntity even when the file is gone, and startDownload then
     * replaces it.
     */
    private boolean checkFileExist() {
        // 数据库中有记录且本地文件存在时视为已下载
        FileEntity entity = FileShareBiz.queryFileByFid(mFileEntity.fid);
        if(entity != null) {
            String localUrl = entity.localUrl;
            mFileEntity.localUrl = localUrl;
            if (new File(localUrl).exists()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_down_operation: // 下载操作按钮
                // The label is the state here; any text other than download or pause is treated as
                // open.
                if (DOWN_OPERATION_TEXT[0].equals(mBtnDownOperation.getText())) {
                    if (FileShareUtil.isWifi(getActivity())) {
                        startDownload();
                    } else {
                        alertNoWifiDialog();
                    }
                } else if (DOWN_OPERATION_TEXT[1].equals(mBtnDownOperation.getText())) {
                    stopDownload();
                } else {
                    FileShareUtil.openFile(getActivity(), mFileEntity.localUrl);
                }
                break;
            case R.id.btn_dispatcher:
                // Converts the entity to FileContent and shares it inside the app, using the
                // content's FileUrl.
                FileContent fc = FileShareUtil.toFileContent(mFileEntity);
                PBIntentUtl.shareContent(getActivity(), fc, ShareConfig.ShareType.InnerUX, fc.FileUrl);
                break;
        }
    }

    public void startDownload() {
        // The local name is the fid concatenated with getExtension(), so the same fid always maps
        // to the same path in the download directory.
        mFileEntity.localUrl = FileShareUtil.getDownloadFilePath(getActivity(), String.format("%s", mFileEntity.fid + mFileEntity.getExtension()));
        TaskParams taskParams = new TaskParams.Builder()
                .remoteUrl(mFileEntity.remoteUrl)
                .localUrl(mFileEntity.localUrl)
                .fileDisplayName(mFileEntity.name)
                .showNotify(true).type(1)
                .build();
        DownloadService.startDownload(getActivity(), taskParams);

        // Switches to pause right away, before any progress event arrives.
        mBtnDownOperation.setText(DOWN_OPERATION_TEXT[1]);
    }

    public void stopDownload() {
        // Stops by remote URL, the same key the event handlers filter on. The button returns to
        // download whether or not a task was running.
        DownloadService.stopDownload(getActivity(), mFileEntity.remoteUrl);
        mBtnDownOperation.setText(DOWN_OPERATION_TEXT[0]);
    }
    /**
     * The dialog is kept in a field so onDestroy can hide it. Because it cannot be cancelled by
     * the back key or an outside touch, the user must pick a button. Only confirm has a listener,
     * which dismisses the dialog and starts the download.
     */
    public void alertNoWifiDialog() {
        mConfirmDialog = DialogUtil.createDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
        mConfirmDialog.setContentText(String.format(ALERT_NO_WIFI_FORMAT, FileShareUtil.formatFileSize(mFileEntity.size)));
        mConfirmDialog.setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        startDownload();
                    }
                }).setCancelText("取消");
        mConfirmDialog.setCancelable(false);
        mConfirmDialog.setCanceledOnTouchOutside(false);
        DialogUtil.showDialog(mConfirmDialog);
    }
}
