/*
 * Runs the group-file requests for the list screen through RxJava: loading a page, deleting,
 * renaming and adding files. Each request runs on the io scheduler and is delivered on the main
 * thread. A page load zips the server page with the set of file ids whose local copies exist, and
 * sets each GroupFile's exist flag from it. That set is rebuilt from FileShareBiz.queryAll only on
 * pull-down; pull-up reuses the cached mLocalFidSet, which addFidToSet extends after a download.
 * Each operation keeps one Subscription: a new call cancels the previous one of the same kind, and
 * detachView cancels all four.
 */
package ucux.app.info.fileshare;

import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import ucux.biz.FileShareBiz;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.GroupFile;
import ucux.frame.api.PublicApi;
import ucux.frame.mvp.BasePresenter;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.pb.PageViewModel;

public class FileGroupListPresenter extends BasePresenter<FileGroupListView> {

    /**
     * One subscription per operation kind, so that a repeat call and detachView can cancel it.
     */
    private Subscription mGetGroupFiles, mRemoveFiles, mRenameGroupFile,mAddGroupFiles;
    /**
     * Ids of files found on disk; a rescan replaces the whole set rather than editing it.
     */
    public Set<Long> mLocalFidSet = new HashSet<Long>();

    @Override
    public void attachView(FileGroupListView mvpView) {
        super.attachView(mvpView);
    }

    /**
     * Returns the same set instance, which the fragment passes to the adapter to redraw its
     * local-file marks.
     */
    public Set addFidToSet(long fid){
        mLocalFidSet.add(fid);
        return mLocalFidSet;
    }

    /**
     * When reload is true, each stored FileEntity whose getLocalUrl names an existing file adds
     * its fid; when false, just() captures the set reference held at call time.
     */
    private Observable<Set<Long>> loadLocalFilesTask(boolean reload){
        return reload ? Observable.create(new Observable.OnSubscribe<Set<Long>>() {
            @Override
            public void call(Subscriber<? super Set<Long>> subscriber) {
                List<FileEntity> list = FileShareBiz.queryAll();
                Set<Long> set = new HashSet<Long>();
                for (int i = 0; i < list.size(); i++) {
                    FileEntity entity = list.get(i);
                    File f = new File(entity.getLocalUrl());
                    if (f.exists()) {
                        set.add(entity.fid);
                    }
                }
                // Caching the scan lets later pull-ups and addFidToSet work on it without touching
                // the database again.
                mLocalFidSet = set;
                subscriber.onNext(set);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()) : Observable.just(mLocalFidSet);
    }

    private Observable<List<GroupFile>> getGroupFilesTask(long gid, int pagesize, int currentPage){
        return PublicApi.getGroupFiles(gid, pagesize, currentPage)
                .map(new Func1<PageViewModel<GroupFile>, List<GroupFile>>() {
                    @Override
                    public List<GroupFile> call(PageViewModel<GroupFile> groupFilePageViewModel) {
                        // Only the row list is kept from the page model; it may be null, and the
                        // zip function handles that case.
                        return groupFilePageViewModel.getViewModelList();
                    }
                });
    }

    /**
     * isPullDown picks both whether local files are rescanned and how the fragment merges the
     * page.
     */
    public void getGroupFilesAsync(final long gid, final int pageSize, final int currentPage, final boolean isPullDown){
        checkViewAttached();
        // Cancelling the previous load stops a stale page from rendering; for example, a pull-down
        // made during a pending pull-up drops the pull-up.
        if (mGetGroupFiles != null && !mGetGroupFiles.isUnsubscribed()){
            mGetGroupFiles.unsubscribe();
        }
        Observable<Set<Long>> loadLocalTask = loadLocalFilesTask(isPullDown);
        Observable<List<GroupFile>> getDataTask = getGroupFilesTask(gid, pageSize, currentPage);
        // zip waits for both sources and emits one combined list; an error in either goes to
        // onError.
        mGetGroupFiles = Observable.zip(loadLocalTask, getDataTask, new Func2<Set<Long>, List<GroupFile>, List<GroupFile>>() {
            @Override
            public List<GroupFile> call(Set<Long> localFids, List<GroupFile> fileShareList) {
                // A null page becomes an empty list, so renderGroupFiles can rely on size().
                if (fileShareList == null){
                    fileShareList = new ArrayList<GroupFile>();
                }else {
                    for (int i = 0; i < fileShareList.size(); i++) {
                        GroupFile file = fileShareList.get(i);
                        // A row is marked as downloaded when its fid appears in the local set.
                        file.exist = localFids.contains(file.fid);
                    }
                }
                return fileShareList;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<List<GroupFile>>() {
                    @Override
                    public void onCompleted() {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            // The fragment's showError also stops the pull-to-refresh spinner.
                            getMvpView().showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<GroupFile> fileShareList) {
                        if (getMvpView() != null) {
                            getMvpView().renderGroupFiles(isPullDown, fileShareList);
                        }
                    }
                });
    }

    public void removeGroupFile(final long gFid){
        checkViewAttached();
        // The server call takes a list of ids, so the single id is wrapped.
        final List<Long> gFids = new ArrayList<>();
        gFids.add(gFid);
        if (mRemoveFiles != null && !mRemoveFiles.isUnsubscribed()){
            mRemoveFiles.unsubscribe();
        }
        // The progress dialog opens before subscribing; onCompleted or onError closes it.
        getMvpView().showLoading("");
        mRemoveFiles = PublicApi.removeGroupFiles(gFids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            getMvpView().showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (getMvpView() != null) {
                            // The row is removed locally by the captured gFid instead of reloading
                            // the page.
                            getMvpView().removeFileSuccess(gFid);
                            Toast.makeText(getMvpView().context(), "删除成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void renameGroupFile(final long gfid, final String name){
        checkViewAttached();
        if (mRenameGroupFile != null && !mRenameGroupFile.isUnsubscribed()){
            mRenameGroupFile.unsubscribe();
        }
        getMvpView().showLoading("");
        // The name already carries the extension, which the fragment appended.
        mRenameGroupFile = PublicApi.renameGroupFile(gfid, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            getMvpView().showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (getMvpView() != null) {
                            // Only the matching adapter row is renamed; the page is not reloaded.
                            getMvpView().renameFileSuccess(gfid, name);
                            Toast.makeText(getMvpView().context(), "重命名成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void addGroupFiles(List<FileEntity> fileShares, long gid){
        checkViewAttached();
        getMvpView().showLoading("正在添加群组文件");
       if (mAddGroupFiles != null && !mAddGroupFiles.isUnsubscribed()){
           mAddGroupFiles.unsubscribe();
       }
        // No onNext is overridden; success is reported in onCompleted, which leads the fragment to
        // reload page 1.
        mAddGroupFiles = PublicApi.addGroupFiles(gid, fileShares)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            getMvpView().addGroupFilesSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            getMvpView().showError(e.getMessage());
                        }
                    }
                });
    }



    @Override
    public void detachView() {
        super.detachView();
        // Each cancelled subscription is nulled so that nothing pending reaches the detached view.
        if (mGetGroupFiles != null && !mGetGroupFiles.isUnsubscribed()){
            mGetGroupFiles.unsubscribe();
            mGetGroupFiles = null;
        }
        if (mRemoveFiles != null && !mRemoveFiles.isUnsubscribed()){
            mRemoveFiles.unsubscribe();
            mRemoveFiles = null;

        }
        if (mRenameGroupFile != null && !mRenameGroupFile.isUnsubscribed()){
            mRenameGroupFile.unsubscribe();
            mRenameGroupFile = null;
        }
        if (mAddGroupFiles != null && !mAddGroupFiles.isUnsubscribed()){
            mAddGroupFiles.unsubscribe();
            mAddGroupFiles = null;
        }
    }
}
