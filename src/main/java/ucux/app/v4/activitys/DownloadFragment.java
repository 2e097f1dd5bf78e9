/*
 * Shows one app's release details and manages getting that app onto the device, either by
 * downloading the APK or by opening a market page. Once the view exists it fetches the version
 * record by app id; rendering then checks whether the installed version is already current and, if
 * not, requests storage permission, checks the network and starts DownloadService. The service
 * reports back through event-bus tags, which the fragment handles on the main thread to show
 * progress, offer installation or offer a retry. mAppInfo and mLocalPath carry the fetched record
 * and the chosen file path between these steps.
 */
package ucux.app.v4.activitys;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions.RxPermissions;

import easy.utils.ListUtil;
import easy.widget.StatusBarCompat;

import me.welrobex.statelayout.StateLayout;

import ms.frame.network.MSApi;
import ms.tool.DeviceUtil;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.v4.com.PermissionException;
import ucux.app.v4.mgr.download.DownloadService;
import ucux.app.v4.mgr.download.expose.DownErrorEvent;
import ucux.app.v4.mgr.download.expose.DownProgressEvent;
import ucux.app.v4.mgr.download.expose.TaskParams;
import ucux.entity.base.UpdateVer;
import ucux.frame.activity.base.BaseFragment;
import ucux.frame.api.PublicApi;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.ExceptionUtil;
import ucux.lib.util.VersionUtil;

/**
 * Fragment holding the download screen; build it with newInstance so the app id reaches onCreate
 * through the arguments.
 */
public class DownloadFragment extends BaseFragment {

    private static final String EXTRA_APP_ID = "extra_app_id";
    private static final String TAG = "DownloadFragment";

    private StateLayout mLayoutState;
    private ImageView mIvAppLogo;
    private TextView mTvAppName;
    private TextView mTvAppVersion;
    private TextView mTvAppSize;
    private TextView mTvPublicDate;
    private TextView mTvFunctionDes;
    private TextView mTvDownload;
    private FrameLayout mLayoutDownload;
    private ProgressBar mProgressBar;
    private Button mBtnMarketDown;
    private RecyclerView mRecycleImgList;
    private ImageAdapter mImageAdapter;
    private long mAppId;
    /**
     * Chooses in renderAppVersionInfo between starting the download at once and waiting for a tap;
     * nothing in this class changes it from true.
     */
    private boolean isAutoDownload = true;
    /**
     * Null until the version fetch delivers a record; isInstalled and the click listeners check
     * for null before using it.
     */
    private UpdateVer mAppInfo;
    /**
     * Set by tryToDownload and later read by mInstallListener, so the install button opens the
     * same file the download wrote.
     */
    private String mLocalPath;

    public static DownloadFragment newInstance(long appId) {
        DownloadFragment fragment = new DownloadFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_APP_ID, appId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // With no arguments mAppId stays 0, and that 0 is what gets sent to the version fetch.
            mAppId = getArguments().getLong(EXTRA_APP_ID);
        }

        // Registration must happen before any download starts so that progress, completion and
        // error events reach the @Subscriber methods below; onDestroy undoes it.
        AppUtil.registEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        fetchAppVersionInfo(mAppId);
    }

    private void initView(View view) {
        // Uses the activity, so this fragment changes the status bar colour of whatever activity
        // hosts it.
        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.color_primary));
        mLayoutState = (StateLayout) view.findViewById(R.id.layout_state);
        mIvAppLogo = (ImageView) view.findViewById(R.id.iv_app_logo);
        mTvAppName = (TextView) view.findViewById(R.id.tv_app_name);
        mTvAppSize = (TextView) view.findViewById(R.id.tv_app_size);
        mTvPublicDate = (TextView) view.findViewById(R.id.tv_public_date);
        mTvAppVersion = (TextView) view.findViewById(R.id.tv_app_version);
        mTvFunctionDes = (TextView) view.findViewById(R.id.tv_function_des);
        mTvDownload = (TextView) view.findViewById(R.id.tv_download);
        mLayoutDownload = (FrameLayout) view.findViewById(R.id.layout_download);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mBtnMarketDown = (Button) view.findViewById(R.id.btn_download_market);
        mBtnMarketDown.setOnClickListener(mMarketListener);

        mRecycleImgList = (RecyclerView) view.findViewById(R.id.recycle_img_list);
        mRecycleImgList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mImageAdapter = new ImageAdapter(getActivity());
        mRecycleImgList.setAdapter(mImageAdapter);

        // The download area starts disabled until the version record is known.
        mLayoutDownload.setEnabled(false);
        mTvDownload.setText("直接下载");
        mProgressBar.setVisibility(View.GONE);
    }


    private void fetchAppVersionInfo(long appId) {
        // The subscription is passed to addSubscription from BaseFragment; the overrides switch
        // the state layout between loading and content and show any error message.
        Subscription subscribe = PublicApi.getApkVersAsync(appId)
                .compose(new MSApi.ApiSchedulers<>())
                .subscribe(new DefaultSubscriber<UpdateVer>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mLayoutState.showLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mLayoutState.hideLoading();
                        ucux.frame.util.AppUtil.showExceptionMsg(getActivity(), ExceptionUtil.getMessage(e));
                    }

                    @Override
                    public void onNext(UpdateVer updateVer) {
                        super.onNext(updateVer);
                        mLayoutState.showContent();
                        // Stored even when null, so isInstalled and the listeners keep treating
                        // the app as unknown in that case.
                        mAppInfo = updateVer;

                        if (updateVer != null) {
                            renderAppVersionInfo(updateVer);
                        }
                    }
                });

        addSubscription(subscribe);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the system installer updates the button to the
        // installed state without a new fetch.
        checkInstalled();
    }

    private void renderAppVersionInfo(final UpdateVer updateVer) {
        mLayoutState.showContent();
        ImageLoader.load(updateVer.getIcon(), mIvAppLogo, R.drawable.default_image);
        mTvAppName.setText(updateVer.getApkName());
        mTvAppSize.setText(String.format("大小：%s", updateVer.getSize()));
        mTvAppVersion.setText(String.format("最新版本号：%s", updateVer.getCurAppVer()));
        mTvPublicDate.setText(String.format("发布日期：%s", updateVer.getDate()));
        mTvFunctionDes.setText(updateVer.getCurVerWords());

        // The screenshot strip is hidden when the record has no image list or an empty one.
        if (!ListUtil.isNullOrEmpty(updateVer.getImgList())) {
            mRecycleImgList.setVisibility(View.VISIBLE);
            mImageAdapter.setImgList(updateVer.getImgList());
        } else {
            mRecycleImgList.setVisibility(View.GONE);
        }

        // Only an app that is missing or older than the released version gets a download; an
        // up-to-date one keeps the disabled area set by checkInstalled.
        if (!checkInstalled()) {

            if (isAutoDownload) {
                mLayoutDownload.setEnabled(false);
                tryToDownload(updateVer);
            } else {
                mLayoutDownload.setEnabled(true);
                mLayoutDownload.setOnClickListener(mDownloadListener);
            }
        }
    }

    /**
     * Returns true and locks the download area when the installed version is at least the released
     * one; otherwise it leaves the UI untouched and returns false.
     */
    private boolean checkInstalled() {
        boolean isInstall = false;
        if (isInstalled()) {
            isInstall = true;
            mLayoutDownload.setEnabled(false);
            mTvDownload.setText("已安装");
        }
        return isInstall;
    }

    /**
     * Takes the file name from the last segment of the URL: "a/b/app.apk" gives "app.apk", "a/b/"
     * gives "b" because split drops trailing empty strings, and "/" yields an empty array, so null
     * is returned.
     */
    private String getLocalPath(final UpdateVer updateVer) {
        String url = updateVer.getUrl();
        if (!TextUtils.isEmpty(url)) {
            String[] split = url.split("/");
            if (split != null && split.length > 0) {
                String filename = split[split.length - 1];
                return FileShareUtil.getDownloadFilePath(getActivity(), filename);
            }
        }

        return null;
    }


    private void tryToDownload(final UpdateVer updateVer) {

        // Kept in the field as well as passed on, because the install listener runs later and
        // needs the same path.
        mLocalPath = getLocalPath(updateVer);
        if (TextUtils.isEmpty(mLocalPath)) {
            Toast.makeText(getActivity(), "无效的文件下载地址", Toast.LENGTH_SHORT).show();
            return;
        }

        // Permission and connectivity are checked inside flatMap, so a refused permission or an
        // offline device becomes an exception that reaches onError and is shown as a message.
        new RxPermissions(getActivity()).request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean granted) {
                        Log.e(TAG, "request permission in thread" + Thread.currentThread().getName());
                        if (!granted) {
                            throw new PermissionException("不具备读写权限");
                        }

                        if (!DeviceUtil.isOnLine(getActivity())) {
                            throw new RuntimeException("当前无网络连接");
                        }
                        // network type 3 is treated as Wi-Fi
                        return Observable.just(DeviceUtil.getNetWorkType(getActivity()) == 3);
                    }
                }).subscribe(new DefaultSubscriber<Boolean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ucux.frame.util.AppUtil.showExceptionMsg(getActivity(), ExceptionUtil.getMessage(e));
            }

            @Override
            public void onNext(Boolean isWifi) {
                // On Wi-Fi the download starts directly; on any other connection the user must
                // confirm it in a dialog first.
                if (isWifi) {
                    startDownload(updateVer, mLocalPath);
                } else {
                    promptWhetherDownload(updateVer, mLocalPath);
                }
            }
        });
    }

    private void promptWhetherDownload(final UpdateVer updateVer, final String localPath) {
        // Cancelling only closes the dialog; the download area keeps whatever state it already
        // had.
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setContentText("当前处于非Wifi网络下，是否继续下载？")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        startDownload(updateVer, localPath);
                    }
                }).setCancelText("取消")
                .show();
    }

    private void startDownload(final UpdateVer updateVer, String localPath) {
        // Type 0, a notification and auto-open are fixed here; the display name shown by the
        // service is the app name from the record.
        TaskParams params = new TaskParams.Builder().remoteUrl(updateVer.getUrl())
                .localUrl(localPath).type(0)
                .showNotify(true).autoOpen(true)
                .fileDisplayName(updateVer.getApkName()).build();

        DownloadService.startDownload(getActivity(), params);
    }

    /**
     * The tag must match the one DownloadService posts with, or this method is never called.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "tag_down_progress_event")
    public void handleProgress(DownProgressEvent event) {
        mLayoutDownload.setEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);
        // Event progress is a fraction of 1; for 0.427 the bar and the label both show 42, because
        // the cast truncates.
        mProgressBar.setProgress((int) (event.progress * 100.0));
        mTvDownload.setText("正在下载(" + String.valueOf((int) (event.progress * 100.0)) + "% )");
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "tag_down_complete_event")
    public void handleComplete(String url) {
        mProgressBar.setVisibility(View.GONE);
        // Max and progress are both reset to 0 after completion.
        mProgressBar.setMax(0);
        mProgressBar.setProgress(0);

        // If the installer has already finished, checkInstalled shows the installed state;
        // otherwise the install action is offered, and its listener is attached to the text view
        // rather than the frame.
        if (!checkInstalled()) {
            mLayoutDownload.setEnabled(true);
            mTvDownload.setText("立即安装");
            mTvDownload.setOnClickListener(mInstallListener);
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "tag_down_error_event")
    public void handleError(DownErrorEvent event) {
        // A failed download re-enables the area and routes its click back through tryToDownload,
        // which asks for permission and checks the network again.
        mLayoutDownload.setEnabled(true);
        mTvDownload.setText("重新下载");
        mLayoutDownload.setOnClickListener(mDownloadListener);
    }

    private boolean isInstalled() {
        // Returns false while the record is still unknown; otherwise it compares the installed
        // version name with the released one using VersionUtil.compare.
        if (mAppInfo != null) {
            String appVersionName = getAppVersionName(getActivity(), mAppInfo.getPackageName());
            if (VersionUtil.compare(appVersionName, mAppInfo.getCurAppVer()) >= 0) {
                return true;
            }
        }
        return false;
    }

    private View.OnClickListener mDownloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored until the version record has arrived.
            if (mAppInfo != null) tryToDownload(mAppInfo);
        }
    };

    private View.OnClickListener mInstallListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Does nothing unless a download path was worked out earlier by tryToDownload.
            if (!TextUtils.isEmpty(mLocalPath)) {
                PBIntentUtl.installApk(getActivity(), mLocalPath);
            }
        }
    };


    private View.OnClickListener mMarketListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Needs a package name from the record, because the market is opened by package.
            if (mAppInfo != null && !TextUtils.isEmpty(mAppInfo.getPackageName())) {
                PBIntentUtl.installApkFromMarket(getActivity(), mAppInfo.getPackageName());
            }
        }
    };

    /**
     * Returns the version name of the given package. If the package is not installed,
     * NameNotFoundException is caught and the empty initial value is returned.
     */
    private static String getAppVersionName(Context context, String pk) {
        String versionName = "";
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(pk, 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
