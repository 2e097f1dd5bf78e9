/*
 * Loads every shared file for FileChoiceView off the main thread and delivers the list, the
 * loading state and any error back on the main thread. Only the latest load is kept: starting a
 * new one or detaching the view cancels the one in flight.
 */
package ucux.app.info.fileshare;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ucux.biz.FileShareBiz;
import ucux.entity.common.fileshare.FileEntity;
import ucux.frame.mvp.BasePresenter;
import ucux.frame.mvp.DefaultSubscriber;

public class FileChoicePresenter extends BasePresenter<FileChoiceView> {

    private Subscription mLoadFile;

    @Override
    public void attachView(FileChoiceView mvpView){
        super.attachView(mvpView);
    }

    public void loadFile(){
        checkViewAttached();
        // The loading dialog shown here is hidden again in onCompleted or onError.
        getMvpView().showLoading("正在加载");

        // Unsubscribing the previous load keeps its results from rendering over the newer ones.
        if(mLoadFile!=null && !mLoadFile.isUnsubscribed())
            mLoadFile.unsubscribe();

        mLoadFile = Observable.create(new Observable.OnSubscribe<List<FileEntity>>() {
            @Override
            public void call(Subscriber<? super List<FileEntity>> subscriber) {
                List<FileEntity> fileSharelist= FileShareBiz.queryAll();
                subscriber.onNext(fileSharelist);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<List<FileEntity>>() {
            @Override
            public void onCompleted() {
                // Each callback checks the view, which may have been detached by the time results
                // arrive.
                if(getMvpView()!=null)
                    getMvpView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                if(getMvpView()!=null) {
                    getMvpView().hideLoading();
                    getMvpView().showError(e.getMessage());
                }
            }

            @Override
            public void onNext(List<FileEntity> fileShareList) {
                if(getMvpView()!=null) {
                    getMvpView().renderLoadFiles(fileShareList);
                }
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        if(mLoadFile!=null && !mLoadFile.isUnsubscribed()) {
            mLoadFile.unsubscribe();
            mLoadFile = null;
        }
    }
}
