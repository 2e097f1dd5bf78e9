/*
 * Wraps the album endpoints as Observables. Each method first calls checkService() so the service
 * inherited from PublicApi exists, then calls it with the inherited PATH and VERSION. It then
 * flatMaps the ApiResult wrapper through ApiCheckResultFunc with ApiConfig.RET_DEF_HANDLER, so
 * subscribers receive the typed payload. Both photo lists always ask for PAGE_SIZE items per page.
 */
package ucux.frame.api;

import java.util.Date;
import java.util.List;

import ms.tool.DateUtil;

import rx.Observable;

import ucux.entity.common.album.AlbumDisplay;
import ucux.entity.common.album.AlbumPhoto;
import ucux.frame.network.ApiCheckResultFunc;
import ucux.frame.network.ApiConfig;
import ucux.pb.PageViewModel;

/**
 * 班级相册：Album控制器在public模块下，共用PublicApi的service
 */
public class AlbumApi extends PublicApi {
    /**
     * Fixed for both photo queries, so callers choose only the page index and cannot change the
     * page size.
     */
    private static final int PAGE_SIZE = 20;

    public static Observable<AlbumDisplay> createAlbumAsync(AlbumDisplay model) {
        // The inherited service is created lazily by checkService(), so that call has to come
        // before service is read.
        checkService();
        return service.createAlbum(PATH, VERSION, model).flatMap(new ApiCheckResultFunc<AlbumDisplay>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<AlbumDisplay> updateAlbumAsync(AlbumDisplay model) {
        checkService();
        return service.updateAlbum(PATH, VERSION, model).flatMap(new ApiCheckResultFunc<AlbumDisplay>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> deleteAlbumAsync(long albumID) {
        checkService();
        return service.deleteAlbum(PATH, VERSION, albumID).flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<PageViewModel<AlbumPhoto>> getAlbumPhotosAsync(long albumID, int pageIndex) {
        checkService();
        return service.getAlbumPhotos(PATH, VERSION, albumID, PAGE_SIZE, pageIndex)
                .flatMap(new ApiCheckResultFunc<PageViewModel<AlbumPhoto>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * The month is sent as "yyyy-MM".
     */
    public static Observable<PageViewModel<AlbumPhoto>> getMonthPhotosAsync(long gid, Date month, int pageIndex) {
        checkService();
        // Only the year and month reach the server, so any Date inside the same month gives the
        // same request; pageIndex is passed through unchanged.
        return service.getMonthPhotos(PATH, VERSION, gid, DateUtil.toString(month, "yyyy-MM"), PAGE_SIZE, pageIndex)
                .flatMap(new ApiCheckResultFunc<PageViewModel<AlbumPhoto>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<AlbumDisplay> deleteAlbumPhotosAsync(long albumID, List<Long> photoIds) {
        checkService();
        // All photoIds go out in one request, and the reply payload is the album rather than the
        // removed photos.
        return service.deleteAlbumPhotos(PATH, VERSION, albumID, photoIds).flatMap(new ApiCheckResultFunc<AlbumDisplay>(ApiConfig.RET_DEF_HANDLER));
    }
}
