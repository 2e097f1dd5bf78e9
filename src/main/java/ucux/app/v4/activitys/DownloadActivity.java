/*
 * Shows the app's update information and downloads the update package, with progress shown on the
 * page. onCreate reads the title and a flag from the intent, and init then asks for storage
 * permission and loads an UpdateVer, either from the server or from AppDataCache. The result is
 * cached, turned into download parameters and shown as a ContentView inside the MultiStateView.
 * Clicking the download area either installs a finished file or starts a DownloadTask, which
 * reports progress back to ContentView as its listener. The task follows the activity lifecycle
 * through onResume, onPause and onDestroy.
 */
package ucux.app.v4.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;

import easy.app.download.DownloadTask;
import easy.app.download.Downloader;
import easy.app.page.EasyErrorView;
import easy.app.page.EasyLoadingView;
import easy.app.page.EasyPageView;
import easy.app.page.MultiStateView;
import easy.widget.StatusBarCompat;

import ms.frame.network.MSApi;
import ms.tool.DeviceUtil;
import ms.tool.IntentUtil;
import ms.tool.ManifestUtil;
import ms.tool.StringUtil;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.v4.com.PermissionException;
import ucux.entity.base.UpdateVer;
import ucux.frame.api.BaseApi;
import ucux.frame.util.AppUtil;
import ucux.frame.util.ExceptionUtil;
import ucux.lib.UxException;
import ucux.mgr.cache.AppDataCache;
import ucux.lib.util.VersionUtil;

public class DownloadActivity extends AppCompatActivity implements View.OnClickListener {

    static final String TAG = DownloadActivity.class.getSimpleName();
    /**
     * Directory passed as mDir in every download request; the file name inside it comes from the
     * version.
     */
    private static final String DOWNLOAD_FOLDER_NAME = "UCUX/APK";

    /**
     * Alias for this, so anonymous classes and ContentView can pass the activity as Context and as
     * click listener.
     */
    DownloadActivity mActivity = this;
    MultiStateView mStateView;
    EasyErrorView mErrorView;
    EasyLoadingView mLoadingView;
    RxPermissions mPermissions;

    ContentView mContentView;
    /**
     * Read from extra_boolean. True fetches update info from the server; false uses the cached
     * UpdateVer.
     */
    boolean mAutoDownloadFlag = false;
    /**
     * Null until the first download starts. startDownloadTask replaces it, and the lifecycle
     * methods forward to it.
     */
    DownloadTask mDownloadTask;
    /**
     * Built in onNext, so it is null until update info arrives; the download area only exists
     * after that, so prepareDownloadApk can rely on it.
     */
    DownloadTask.DownloadRequestParams mTaskParams;

    /**
     * The extra keys must match those read in onCreate.
     */
    public static Intent genIntent(Context context, boolean autoDownload, String title) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra("extra_boolean", autoDownload);
        intent.putExtra("extra_title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        StatusBarCompat.setStatusBarColor(mActivity, getResources().getColor(R.color.color_primary));

        mAutoDownloadFlag = getIntent().getBooleanExtra("extra_boolean", false);
        String title = getIntent().getStringExtra("extra_title");

        mStateView = (MultiStateView) findViewById(R.id.stateView);
        TextView view = (TextView) findViewById(R.id.appTitle);
        // Falls back to a fixed title when the extra is missing or empty.
        view.setText(StringUtil.isNullOrEmpty(title) ? "版本更新" : title);
        findViewById(R.id.backRLot).setOnClickListener(this);
        // Runs after the views are looked up, because the subscriber's onStart already uses
        // mStateView.
        init();
    }

    private void init() {
        mPermissions = new RxPermissions(this);
        mPermissions.request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .flatMap(new Func1<Boolean, Observable<UpdateVer>>() {
                    @Override
                    public Observable<UpdateVer> call(Boolean granted) {
                        // Throwing inside flatMap turns a denial into onError, so no update info
                        // is loaded without the permission.
                        if (!granted)
                            throw new PermissionException("权限不可用");

                        // The flag chooses a network request or the value already held in
                        // AppDataCache.
                        return mAutoDownloadFlag
                                ? BaseApi.getUpdateVersAsync()
                                : Observable.just(AppDataCache.instance().getUpdateVer());
                    }
                })
                .compose(new MSApi.ApiSchedulers<UpdateVer>())
                .subscribe(new Subscriber<UpdateVer>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mLoadingView = new EasyLoadingView(mActivity);
                        mStateView.addPageView(mLoadingView);
                        mStateView.showPageViewView(mLoadingView.getPageViewType(), true);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, e.getMessage());
                        if (e instanceof PermissionException) {
                            onPermissionDeny();
                        } else {
                            mErrorView = new EasyErrorView
                                    (mActivity, R.drawable.easy_ic_error, ExceptionUtil.getMessage(e));
                            mStateView.addPageView(mErrorView);
                            mStateView.showPageViewView(mErrorView.getPageViewType(), true);
                        }
                    }

                    @Override
                    public void onNext(UpdateVer updateVer) {
                        mTaskParams = genDownloadTaskParams(updateVer);
                        AppDataCache.instance().setUpdateVer(updateVer, true);
                        mContentView = new ContentView(mActivity, updateVer);
                        mStateView.addPageView(mContentView);
                        mStateView.showPageViewView(mContentView.getPageViewType(), true);
                    }
                });
    }

    private void onPermissionDeny() {
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.backRLot) {
                finish();
                return;
            }
            if(v.getId() == R.id.downloadWrapper){
                prepareDownloadApk();
                return;
            }
            if(v.getId() == R.id.appStoreDownload){
                IntentUtil.openUrl(this, "http://app-download.example/d/android.html");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    /**
     * 生成下载参数
     */
    private DownloadTask.DownloadRequestParams genDownloadTaskParams(UpdateVer ver) {
        DownloadTask.DownloadRequestParams params = new DownloadTask.DownloadRequestParams();
        params.mUrl = ver.getUrl();
        // The file is named after the version, so version 4.2.0 gives "4.2.0.apk" in
        // DOWNLOAD_FOLDER_NAME.
        params.mFileName = ver.getCurAppVer()+".apk";
        params.mDir = DOWNLOAD_FOLDER_NAME;
        params.mTipTitle = "Apk下载";
        params.mDesc = "正在下载...";
        return params;
    };

    /**
     * Steps, in order: if Downloader reports this task finished, install at once. If the device is
     * offline, throw. For a network type other than 3, ask for confirmation first. Otherwise start
     * with onlyWifi true.
     */
    private void prepareDownloadApk() throws UxException{
        boolean isSuccess = Downloader.isDownTaskSuccess(mActivity, mTaskParams);
        if(isSuccess){
            mContentView.downloadText.setText("立即安装");
            DownloadTask.installApk(mActivity, mTaskParams.getFilePath());
            return;
        }

        if(!DeviceUtil.isOnLine(this))
            throw new UxException("当前无网络链接。");

        // Type 3 skips the dialog; every other type needs the user to confirm before anything is
        // downloaded.
        if(DeviceUtil.getNetWorkType(this) != 3){
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setContentText("当前处于非Wifi网络下，是否继续下载？")
                    .setConfirmText("确定")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            try {
                                sweetAlertDialog.dismiss();
                                // Confirming starts with onlyWifi false. No cancel listener is
                                // set, so cancelling starts nothing.
                                startDownloadTask(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppUtil.showExceptionMsg(mActivity, e);
                            }
                        }
                    })
                    .setCancelText("取消")
                    .show();
            return;
        }

        startDownloadTask(true);
    }

    /**
     * 开始下载
     */
    private void startDownloadTask(boolean onlyWifi){
        mTaskParams.mOnlyWifi = onlyWifi;

        if (mDownloadTask != null){
            mDownloadTask.onDestroy(mActivity);
            mDownloadTask = null;
        }

        mDownloadTask = Downloader.startRequest(mActivity, mTaskParams, mContentView);
        mDownloadTask.registerCompleteReceiver(this);
        mDownloadTask.registerContentResolver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers the case where no download has been started yet.
        if(mDownloadTask != null)
            mDownloadTask.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Same null guard as onResume, since the task exists only after a download was started.
        if(mDownloadTask != null)
            mDownloadTask.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the task release the receivers it registered in startDownloadTask.
        if(mDownloadTask != null)
            mDownloadTask.onDestroy(this);
    }

    /**
     * Page built from the content layout. Its views are bound only when it is first shown, and it
     * also receives download callbacks to update the button and progress bar.
     */
    private class ContentView extends EasyPageView implements DownloadTask.OnDownloadListener {

        public TextView funcInfoText;
        public TextView appVersionText;
        public TextView appNameText;
        public TextView appSizeText;
        public TextView publishDateText;
        public TextView appStoreDownload;
        public ImageView appLogoImage;
        public FrameLayout downloadLayout;
        public ProgressBar progressBar;
        public TextView downloadText;

        /**
         * Guards showPageView so that repeated shows neither rebind listeners nor overwrite texts
         * already changed by download progress.
         */
        boolean mInitViews = false;
        UpdateVer mVer;

        public ContentView(Context context, UpdateVer updateVer) {
            super(context, R.layout.download_activity_content_layout, false, 0);
            mVer = updateVer;
        }

        @Override
        public void showPageView() {
            super.showPageView();
            if(!mInitViews){
                mInitViews = true;
                initViews();
                setViewValues();
            }
        }

        private void initViews() {
            downloadLayout = (FrameLayout) mContentView.findViewById(R.id.downloadWrapper);
            downloadLayout.setOnClickListener(mActivity);

            progressBar = (ProgressBar) mContentView.findViewById(R.id.progressBar);
            downloadText = (TextView) mContentView.findViewById(R.id.downloadText);

            appLogoImage = (ImageView) mContentView.findViewById(R.id.appLogoImage);
            funcInfoText = (TextView) mContentView.findViewById(R.id.funcInfoText);
            appVersionText = (TextView) mContentView.findViewById(R.id.appVersionText);
            appNameText = (TextView) mContentView.findViewById(R.id.appNameText);
            appSizeText = (TextView) mContentView.findViewById(R.id.appSizeText);
            publishDateText = (TextView) mContentView.findViewById(R.id.publishDateText);

            appStoreDownload = (TextView) mContentView.findViewById(R.id.appStoreDownload);
            appStoreDownload.setOnClickListener(mActivity);
        }

        private void setViewValues() {
            appLogoImage.setImageResource(R.drawable.logo);
            funcInfoText.setText(mVer.getCurVerWords());
            appVersionText.setText("最新版本号：" + mVer.getCurAppVer());
            appNameText.setText("示例应用");

            String newVerStr = mVer.getCurAppVer();
            String curVersionName = ManifestUtil.getAppVersionName(appNameText.getContext());
            //檢查版本是否需要下載
            int compareValue = VersionUtil.compare(curVersionName, newVerStr);
            if (compareValue < 0) {
                downloadLayout.setEnabled(true);
            } else {
                downloadLayout.setEnabled(false);
                downloadText.setText("当前已是最新版本");
            }
        }

        @Override
        public void onDownloadChanged(@DownloadTask.TaskStatus int status, int total, int downloaded) {
            downloadLayout.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(total);
            progressBar.setProgress(downloaded);

            downloadText.setText(String.format("正在更新 %s/%s(%s)",
                    DownloadTask.getFormatSize(downloaded), DownloadTask.getFormatSize(total), DownloadTask.getFormatPercent(downloaded, total)));
        }

        @Override
        public void onDownloadSuccess(String path) {
            progressBar.setVisibility(View.GONE);
            progressBar.setMax(0);
            progressBar.setProgress(0);

            downloadLayout.setEnabled(true);
            downloadText.setText("立即安装");
        }
    }
}
