/*
 * Sends feedback. It uploads each log file one at a time, collects the returned URLs into an
 * AppLog record, and then submits that record. uploadAll builds the upload stream.
 * startUploadAndRequest chains the record submission after it. startAppLogRequest subscribes and
 * maps start, completion and error onto ILogFileUploaderListener. Upload progress is posted to the
 * application's main-thread Handler as each file finishes.
 */
package ucux.frame.manager;

import java.io.File;
import java.util.List;

import ms.frame.network.MSApi;

import rx.Observable;
import rx.Subscriber;

import ucux.enums.AttachmentType;
import ucux.frame.api.BaseApi;
import ucux.frame.bean.AppLog;
import ucux.frame.biz.AttachmentBiz;
import ucux.frame.biz.CommonBiz;
import ucux.lib.LibApp;

/**
 * 意见反馈：上传日志文件，再提交反馈记录（AppLog）。进度与结果通过监听在主线程回调
 */
public class LogFileUploader {

    /**
     * Start, completion and error come from one subscription. Progress reports a 1-based count of
     * uploaded files out of the total.
     */
    public interface ILogFileUploaderListener {
        void onLogFileUploadStart();

        void onLogFileUploadProcess(int current, int total);

        void onLogFileUploadFinish();

        void onLogFileUploadError(Throwable e);
    }

    /**
     * Passed to LogManager.getLogFiles when the stream is subscribed. When it is null, only
     * crash.log is considered.
     */
    private final String mHxRelatePath;
    private final ILogFileUploaderListener mListener;
    private final String mDesc;
    private final String mTel;
    private final String mModule;

    /**
     * @param hxRelatePath 环信日志目录，为null时只上传应用日志
     */
    public LogFileUploader(String hxRelatePath, ILogFileUploaderListener listener, String desc, String tel, String module) {
        mHxRelatePath = hxRelatePath;
        mListener = listener;
        mDesc = desc;
        mTel = tel;
        mModule = module;
    }

    /**
     * Uploads every log file (LogManager.getLogFiles) one after another when subscribed, reporting
     * progress, and emits the feedback record holding the uploaded file URLs.
     */
    public Observable<AppLog> uploadAll() {
        // defer lists the files and creates a new counter at subscription time. Each subscription
        // therefore sees the current log files and counts from 0.
        return Observable.defer(() -> {
            final List<File> files = LogManager.getLogFiles(mHxRelatePath);
            final int[] done = {0};
            // concatMap uploads strictly one file after another in list order, so progress rises
            // 1, 2, 3. One failed upload ends the stream with that error and no AppLog is emitted.
            return Observable.from(files)
                    .concatMap(f -> BaseApi.uploadFileAsync(
                            AttachmentBiz.createFileInfo("AppLog", f.getName(), AttachmentType.File), f.getName(), f))
                    .map(attach -> {
                        // The count is copied into a final local so that each posted callback
                        // carries its own value. For 3 files the listener receives (1,3), (2,3)
                        // and (3,3).
                        final int current = ++done[0];
                        LibApp.instance().getHandler().post(() -> mListener.onLogFileUploadProcess(current, files.size()));
                        return attach.getUrl();
                    })
                    .toList()
                    .map(urls -> {
                        AppLog log = CommonBiz.createAppLogBean(mTel, mDesc, mModule);
                        log.setLogFiles(urls);
                        return log;
                    });
        });
    }

    /**
     * 上传日志文件后提交反馈记录
     */
    public void startUploadAndRequest(Observable<AppLog> upload) {
        // Nothing is uploaded or sent until startAppLogRequest subscribes. The record from the
        // upload stream is passed to BaseApi.setAppLogsAsync.
        startAppLogRequest(upload.flatMap(BaseApi::setAppLogsAsync));
    }

    /**
     * 提交反馈记录
     */
    public void startAppLogRequest(Observable<Object> request) {
        // The MSApi.ApiSchedulers transformer is applied before subscribing. Only completion or
        // error reach the listener, and the emitted value is ignored.
        request.compose(new MSApi.ApiSchedulers<Object>()).subscribe(new Subscriber<Object>() {
            @Override
            public void onStart() {
                // RxJava calls Subscriber.onStart on the thread that calls subscribe, before any
                // item arrives.
                mListener.onLogFileUploadStart();
            }

            @Override
            public void onCompleted() {
                mListener.onLogFileUploadFinish();
            }

            @Override
            public void onError(Throwable e) {
                mListener.onLogFileUploadError(e);
            }

            @Override
            public void onNext(Object o) {
            }
        });
    }
}
