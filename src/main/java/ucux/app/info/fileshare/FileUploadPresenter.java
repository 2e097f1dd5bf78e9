/*
 * Runs the upload side of the file-sharing screen for a FileUploadView. A batch check first asks
 * the server which files it already holds, by each file's hashCode field, and returns the updated
 * list to the view. Each remaining file gets an object key and then a resumable OSS upload. Its
 * task is kept in mTaskMap by local path so it can be paused, refused when started twice and
 * cancelled when the view detaches. Progress and failure come back as EventBus events handled on
 * the main thread, and addFileToServer registers a finished file. attachView must run first, since
 * the public calls begin with checkViewAttached.
 */
package ucux.app.info.fileshare;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;

import easy.utils.ListUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

import ucux.app.UXApp;
import ucux.app.info.fileshare.upload.UpErrorEvent;
import ucux.app.info.fileshare.upload.UpProgressEvent;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.biz.FileShareBiz;
import ucux.entity.common.fileshare.FileEntity;
import ucux.frame.api.BaseApi;
import ucux.frame.api.PublicApi;
import ucux.frame.mvp.BasePresenter;
import ucux.frame.mvp.DefaultSubscriber;

public class FileUploadPresenter extends BasePresenter<FileUploadView> {

    // Written from io threads (startUpload) and the main thread.
    private Map<String,OSSAsyncTask> mTaskMap=new ConcurrentHashMap<>();

    @Override
    public void attachView(FileUploadView mvpView) {
        super.attachView(mvpView);
        // This registration pairs with the unregister in detachView; without it handleProgress and
        // handleError are never called.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Every task not already cancelled is cancelled, so no upload keeps running for a gone
        // view; the map is then emptied.
        if(!mTaskMap.isEmpty()) {
            Collection<OSSAsyncTask> values = mTaskMap.values();
            for (OSSAsyncTask task : values) {
                if(!task.isCanceled()){
                    task.cancel();
                }
            }
        }
        mTaskMap.clear();

        EventBus.getDefault().unregister(this);
    }

    public void checkFileExistInServer(List<FileEntity> fileList) {
        checkViewAttached();
        getMvpView().showLoading("正在初始化上传环境");
        // Builds one lookup per file and zips them, so the view gets a single list in the order of
        // fileList once every lookup has emitted.
        List<Observable<FileEntity>> obsList = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            obsList.add(checkFileExistInServer(fileList.get(i)));
        }

        //错误会全部中断
        Observable.zip(obsList, new FuncN<List<FileEntity>>() {
            @Override
            public List<FileEntity> call(Object... args) {
                List<FileEntity> resultList = new ArrayList<FileEntity>();
                // args holds one result per source observable, in source order.
                for (int i = 0; i < args.length; i++) {
                    resultList.add((FileEntity) args[i]);
                }
                return resultList;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<List<FileEntity>>() {
            @Override
            public void onCompleted() {
                // The view may have been detached while the request ran, so each callback checks
                // for it first.
                if(getMvpView()!=null){
                    getMvpView().hideLoading();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if(getMvpView()!=null){
                    getMvpView().showError(throwable.getMessage());
                    getMvpView().hideLoading();
                }
            }

            @Override
            public void onNext(List<FileEntity> fileEntities) {
                if(getMvpView()!=null){
                    getMvpView().checkServerFilesCompleted(fileEntities);
                }
            }
        });
    }

    private Observable<FileEntity> checkFileExistInServer(FileEntity file){

        // Any nonzero fid counts as already known and skips the request.
        if(file.getFid()!=0){
            return Observable.just(file);
        }

        // Otherwise the server is asked by the file's hashCode. The same local entity is returned
        // either way, and fid and remoteUrl are copied into it only when the server's match has a
        // positive fid.
        return PublicApi.getFileByHashCode(file.hashCode)
                .map(new Func1<FileEntity, FileEntity>() {
                    @Override
                    public FileEntity call(FileEntity serverFile) {
                        if(serverFile!=null&&serverFile.fid>0){
                            file.setFid(serverFile.fid);
                            file.setRemoteUrl(serverFile.remoteUrl);
                        }
                        return file;
                    }
                }).doOnNext(new Action1<FileEntity>() {
                    @Override
                    public void call(FileEntity fileEntity) {
                        // Only entities that now carry a server id are stored locally.
                        if(fileEntity!=null&&fileEntity.fid>0) {
                            FileShareBiz.insertOrUpdateFileByFid(file);
                        }
                    }
                });
    }


    /**
     * Finds the storage key in three steps: parse it from an existing remoteUrl, else read the key
     * cached for the file's hashCode, else request a new key from the server.
     */
    private Observable<String> getObjectKey(FileEntity fileEntity){
        String objectKey=null;
        if(!TextUtils.isEmpty(fileEntity.getRemoteUrl())){
            objectKey = AliOssManager.parseToObjectKey(fileEntity.getRemoteUrl());
        }
        if(!TextUtils.isEmpty(objectKey)){
            return Observable.just(objectKey);
        }else{
            return Observable.create(
                    new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                            // Reads the cache when subscribed, which is on the io thread that
                            // startUpload subscribes on.
                            String objectKey= FileShareUtil.getObjectKey(UXApp.instance(), fileEntity.hashCode);
                            subscriber.onNext(objectKey);
                            subscriber.onCompleted();
                        }
                    }
            ).flatMap(new Func1<String, Observable<String>>() {
                @Override
                public Observable<String> call(String objectKey) {
                    if(!TextUtils.isEmpty(objectKey)){
                        return Observable.just(objectKey);
                    }else{
                        // One key is requested. An empty answer yields an empty stream, so
                        // startUpload gets no key, no upload starts and no error reaches the view.
                        return BaseApi.getOSSObjectKey("fileshare", "", 1)
                                .flatMap(new Func1<List<String>, Observable<String>>() {
                                    @Override
                                    public Observable<String> call(List<String> strings) {
                                        if(ListUtil.isNullOrEmpty(strings)){
                                            return Observable.empty();
                                        }else{
                                            return Observable.just(strings.get(0));
                                        }
                                    }
                                }).map(new Func1<String, String>() {
                                    @Override
                                    public String call(String path) {
                                        // The new key takes the file's extension as a suffix.
                                        return path + fileEntity.getExtension();
                                    }
                                }).doOnNext(new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                        // The new key is cached by hashCode, so a later start of
                                        // the same file reuses it instead of requesting another.
                                        if(!TextUtils.isEmpty(fileEntity.hashCode)){
                                            FileShareUtil.writeObjectKey(UXApp.instance(),fileEntity.hashCode,s);
                                        }
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * The upload blocks an io thread in waitUntilFinished until the task ends. The subscription
     * never emits a value and only reports errors. On an error the row is reset and the path is
     * dropped from mTaskMap, unless its task is still running (an earlier start's).
     */
    public void startUpload(final FileEntity fileEntity) {
        checkViewAttached();
        getObjectKey(fileEntity).flatMap(new Func1<String, Observable<?>>() {
            @Override
            public Observable<?> call(final String objectKey) {

                return Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {

                        AliOssManager.getInstance().initOSSClient(UXApp.instance());
                        String remoteRoot = AliOssManager.getInstance().getRootUrl();
                        // remoteUrl becomes the root, a slash and the object key before the upload
                        // begins; addFileToServer later sends this same entity.
                        String url = String.format("%s/%s", remoteRoot, objectKey);

                        fileEntity.setRemoteUrl(url);

                        // A tracked task that is not cancelled means this path is already
                        // uploading; the throw reaches the subscriber's onError.
                        OSSAsyncTask oldTask = mTaskMap.get(fileEntity.localUrl);
                        if(oldTask!=null){
                            if(!oldTask.isCanceled()){
                                throw new RuntimeException("文件正在上传中");
                            }
                        }

                        OSSAsyncTask task = AliOssManager.getInstance().createResumableUploadTask(
                                AliOssManager.getInstance().getBucketName(),
                                objectKey,
                                fileEntity.localUrl
                        );

                        // The task is stored before the wait, so stopUpload and detachView can
                        // reach it while this thread blocks.
                        mTaskMap.put(fileEntity.localUrl,task);

                        // The view learns of progress and completion through handleProgress and
                        // handleError, not through this stream.
                        task.waitUntilFinished();
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (getMvpView() != null) {
                            getMvpView().uploadFileFail(fileEntity.getLocalUrl());
                            OSSAsyncTask task = mTaskMap.get(fileEntity.localUrl);
                            if (task == null || task.isCanceled() || task.isCompleted()) {
                                mTaskMap.remove(fileEntity.localUrl);
                            }
                            // An error without a message resets the row silently.
                            if(!TextUtils.isEmpty(throwable.getMessage())){
                                getMvpView().showError(throwable.getMessage());
                            }
                        }
                    }
                });
    }

    public void stopUpload(String path){
        // Unknown paths and already-cancelled tasks are ignored; a cancelled task is dropped from
        // the map so the path counts as idle.
        OSSAsyncTask task=mTaskMap.get(path);
        if(task!=null){
            if(!task.isCanceled()){
                task.cancel();
                mTaskMap.remove(path);
            }
        }
    }

    /**
     * Runs once a file reaches 100 percent. The server's fid, uploadDate and remoteUrl are copied
     * into the same entity, which is stored locally and passed to addFileSuccess.
     */
    public void addFileToServer(final FileEntity file) {
        checkViewAttached();
        getMvpView().showLoading("正在添加文件");
        PublicApi.addFile(file)
                .map(new Func1<FileEntity, FileEntity>() {
                    @Override
                    public FileEntity call(FileEntity serverFile) {
                        if (serverFile != null && serverFile.fid>0) {
                            file.setFid(serverFile.fid);
                            file.setUploadDate(serverFile.uploadDate);
                            file.setRemoteUrl(serverFile.remoteUrl);
                        }
                        return file;
                    }
                })
                .doOnNext(new Action1<FileEntity>() {
                    @Override
                    public void call(FileEntity fileEntity) {
                        if(fileEntity!=null&&fileEntity.fid>0){
                            FileShareBiz.insertOrUpdateFileByFid(file);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<FileEntity>() {
            @Override
            public void onCompleted() {
                if(getMvpView()!=null){
                    getMvpView().hideLoading();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if(getMvpView()!=null){
                    getMvpView().showError(throwable.getMessage());
                    getMvpView().hideLoading();
                }
            }

            @Override
            public void onNext(FileEntity fileShare) {
                if(getMvpView()!=null){
                    getMvpView().addFileSuccess(fileShare);
                }
            }
        });
    }

    @org.simple.eventbus.Subscriber(mode = ThreadMode.MAIN, tag = "tag_upprogress_event")
    public void handleProgress(UpProgressEvent progressEvent){
        if(getMvpView()!=null){
            // progress is a fraction, scaled and truncated to a whole percent, so 0.999 gives 99
            // and only 1.0 gives 100.
            getMvpView().renderProgress(progressEvent.localPath, (int) (progressEvent.progress * 100.0));
        }

        // After completion the path is untracked, so a new upload of it is not refused.
        if(progressEvent.progress==1.0){
            mTaskMap.remove(progressEvent.localPath);
        }
    }

    @org.simple.eventbus.Subscriber(mode = ThreadMode.MAIN, tag = "tag_uperror_event")
    public void handleError(UpErrorEvent errorEvent){
        // The task is looked up before the row is reset. A path already dropped, for example by
        // stopUpload, gets no message, but its buttons still reset.
        OSSAsyncTask task=mTaskMap.get(errorEvent.localPath);

        if(getMvpView()!=null) {
            if(task!=null){
                getMvpView().showError(String.format("%s:上传失败",new File(errorEvent.localPath).getName()));
                mTaskMap.remove(errorEvent.localPath);
            }
            getMvpView().uploadFileFail(errorEvent.localPath);
        }
    }
}
