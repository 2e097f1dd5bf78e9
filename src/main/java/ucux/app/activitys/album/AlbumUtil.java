/*
 * Extends AlbumApi to reuse its service, PATH and VERSION, and adds three album requests, the
 * Intent builders that open album screens, and the more-menu lists. Every request calls
 * checkService before touching service and passes the response through ApiCheckResultFunc before
 * subscribers see it. Screens receive their input under "extra_data"; AlbumCreateOrEditActivity
 * also reads "extra_type" to choose its mode. Menu items carry only their text, which display
 * screens match when a menu is clicked.
 */
package ucux.app.activitys.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import ucux.entity.common.album.AlbumComplex;
import ucux.entity.common.album.AlbumDisplay;
import ucux.entity.common.album.AlbumPhoto;
import ucux.entity.common.album.AlbumPhotoUpload;
import ucux.frame.api.AlbumApi;
import ucux.frame.network.ApiCheckResultFunc;
import ucux.frame.network.ApiConfig;
import ucux.frame.widget.MoreMenuAdapter;
import ucux.pb.PageViewModel;

/**
 * 相册页面跳转、更多菜单，以及AlbumApi之外用到的相册接口
 */
public class AlbumUtil extends AlbumApi {

    /**
     * Fixed page size for the group album request, so each page holds at most 20 albums.
     */
    private static final int PAGE_SIZE = 20;

    //region 接口
    public static Observable<PageViewModel<AlbumDisplay>> getGroupAlbumsAsync(long gid, int pageIndex) {
        checkService();
        return service.getGroupAlbums(PATH, VERSION, gid, PAGE_SIZE, pageIndex)
                .flatMap(new ApiCheckResultFunc<PageViewModel<AlbumDisplay>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<AlbumPhoto>> getAllTimeAxisPhotosAsync(long gid) {
        checkService();
        // Not paged: the whole list comes in one response, and AlbumTimeListFragment groups it by
        // month.
        return service.getAllTimeAxisPhotos(PATH, VERSION, gid)
                .flatMap(new ApiCheckResultFunc<List<AlbumPhoto>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<AlbumComplex> uploadAlbumPhotosAsync(boolean isLast, AlbumPhotoUpload body) {
        checkService();
        // isLast is forwarded unchanged to the service call.
        return service.uploadAlbumPhotos(PATH, VERSION, isLast, body)
                .flatMap(new ApiCheckResultFunc<AlbumComplex>(ApiConfig.RET_DEF_HANDLER));
    }
    //endregion

    //region 页面
    public static void runAlbumImageProviderActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AlbumImageFolderListActivity.class), requestCode);
    }

    public static void runChoiceAlbumActivity(Activity activity, long gid, int requestCode) {
        Intent it = new Intent(activity, AlbumListToChoiceActivity.class);
        it.putExtra("extra_data", gid);
        activity.startActivityForResult(it, requestCode);
    }

    /**
     * Shared by both create variants, which differ only in the type constant and in whether a
     * result is awaited.
     */
    private static Intent createIntent(Context context, int type, long gid) {
        Intent it = new Intent(context, AlbumCreateOrEditActivity.class);
        it.putExtra("extra_type", type);
        it.putExtra("extra_data", gid);
        return it;
    }

    public static void runCreateAlbumActivity(Context context, long gid) {
        context.startActivity(createIntent(context, AlbumCreateOrEditActivity.TYPE_NORMAL, gid));
    }

    public static void runCreateAlbumForResultActivity(Activity activity, long gid, int requestCode) {
        activity.startActivityForResult(createIntent(activity, AlbumCreateOrEditActivity.TYPE_FOR_RESULT, gid), requestCode);
    }

    public static void runEditAlbumActivity(Context context, AlbumDisplay album) {
        Intent it = new Intent(context, AlbumCreateOrEditActivity.class);
        it.putExtra("extra_type", AlbumCreateOrEditActivity.TYPE_EDIT);
        // In edit mode "extra_data" carries the whole AlbumDisplay instead of a gid, so its type
        // depends on "extra_type".
        it.putExtra("extra_data", album);
        context.startActivity(it);
    }

    public static void runAlbumManagerActivity(Context context, AlbumDisplay album) {
        Intent it = new Intent(context, AlbumPhotoManagerActivity.class);
        it.putExtra("extra_data", album);
        context.startActivity(it);
    }

    public static void runAlbumPhotoActivity(Context context, AlbumDisplay album) {
        Intent it = new Intent(context, AlbumPhotoActivity.class);
        it.putExtra("extra_data", album);
        context.startActivity(it);
    }
    //endregion

    //region 更多菜单
    private static MoreMenuAdapter.IMoreMenuAdapterItem menu(final String text) {
        // Each anonymous item captures its text and carries nothing else.
        return new MoreMenuAdapter.IMoreMenuAdapterItem() {
            @Override
            public String getMenuText() {
                return text;
            }
        };
    }

    /**
     * For example, with data, small mode and a manager this gives 编辑相册, 管理照片, 大图浏览. A non-manager
     * with no data gets an empty list, for which showMoreMenus shows no popup. The toggle names
     * the mode to switch to.
     */
    public static List<MoreMenuAdapter.IMoreMenuAdapterItem> getAlbumMoreMenus(boolean hasData, boolean isBigMode, boolean isManagerOrTeacher) {
        List<MoreMenuAdapter.IMoreMenuAdapterItem> menus = new ArrayList<>();
        if (isManagerOrTeacher) {
            menus.add(menu("编辑相册"));
            if (hasData) menus.add(menu("管理照片"));
        }
        if (hasData) menus.add(menu(isBigMode ? "小图浏览" : "大图浏览"));
        return menus;
    }

    public static List<MoreMenuAdapter.IMoreMenuAdapterItem> getAlbumMoreMenusForTime(boolean hasData, boolean isBigMode) {
        // The time view never offers edit or manage items.
        return getAlbumMoreMenus(hasData, isBigMode, false);
    }
    //endregion
}
