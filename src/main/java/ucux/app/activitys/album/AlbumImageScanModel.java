/*
 * Image viewer model for an album that pages in more photos as the viewer nears the end. The
 * constructor takes the last loaded page to learn the current index and whether more may follow.
 * getScanItem starts loadNextPage when the last item is requested, and the new photos are appended
 * to the datas list.
 */
package ucux.app.activitys.album;

import java.util.List;

import ms.frame.imagescan.IImageScanItem;
import ms.frame.imagescan.ImageScanModel;
import ms.frame.network.MSApi;
import rx.Observable;
import rx.Subscriber;
import ucux.entity.common.album.AlbumPhoto;
import ucux.pb.PageViewModel;

/**
 * 相册看图：浏览到最后一张时按页加载后续照片
 */
public class AlbumImageScanModel extends ImageScanModel {

    public interface OnAlbumImageScanPageListener {
        Observable<PageViewModel<AlbumPhoto>> getPageObservable(int pageIndex);
    }

    private final List<IImageScanItem> mDatas;
    private final OnAlbumImageScanPageListener mPageListener;
    private int mPageIndex;
    private boolean mHasMore, mLoading;

    public AlbumImageScanModel(int firstPosition, String[] menus, List<IImageScanItem> datas,
                               PageViewModel<AlbumPhoto> lastPage, OnAlbumImageScanPageListener listener) {
        super(firstPosition, menus, datas, false, null);
        // Keeps the same list object that was handed to the base class.
        mDatas = datas;
        mPageListener = listener;
        mPageIndex = lastPage == null ? 0 : lastPage.getPageIndex();
        // More pages are expected only when the last page was non-empty; a null page turns paging
        // off.
        mHasMore = lastPage != null && lastPage.getViewModelList() != null && !lastPage.getViewModelList().isEmpty();
    }

    private void loadNextPage() {
        // Set before subscribing, so repeated getScanItem calls during the request do not start a
        // second load.
        mLoading = true;
        mPageListener.getPageObservable(mPageIndex + 1)
                .compose(new MSApi.ApiSchedulers<PageViewModel<AlbumPhoto>>())
                .subscribe(new Subscriber<PageViewModel<AlbumPhoto>>() {
                    @Override
                    public void onCompleted() {
                        mLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error mHasMore is left unchanged, so the next request for the last
                        // item tries again.
                        mLoading = false;
                    }

                    @Override
                    public void onNext(PageViewModel<AlbumPhoto> page) {
                        mPageIndex = page.getPageIndex();
                        List<AlbumPhoto> list = page.getViewModelList();
                        // An empty page ends paging.
                        mHasMore = list != null && !list.isEmpty();
                        if (mHasMore) mDatas.addAll(list);
                    }
                });
    }

    @Override
    public IImageScanItem getScanItem(int position) {
        // With 20 items, a request for position 19 starts loading page mPageIndex+1, unless a load
        // is already running.
        if (position >= mDatas.size() - 1 && mHasMore && !mLoading && mPageListener != null) loadNextPage();
        return super.getScanItem(position);
    }
}
