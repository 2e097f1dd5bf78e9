/*
 * Shows the photos that mGid has for a single month, built on AlbumPhotoBaseDisplayActivity. This
 * class supplies the month-based photo request, both for the base class's paging and for
 * full-screen scanning. initViews reads mGid and the month from the intent before the base sets up
 * its views, then sets the title and hides the add button and empty view. The activity is
 * registered on the event bus from onCreate until onDestroy. The more menu offers only the big and
 * small view modes, and only when the current content is editable.
 */
package ucux.app.activitys.album;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import easy.utils.ListUtil;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import ms.frame.imagescan.IImageScanItem;
import ms.tool.DateUtil;

import org.simple.eventbus.Subscriber;

import rx.Observable;

import ucux.app.pbcoms.PbComUtil;
import ucux.app.utils.AppUtil;
import ucux.entity.common.album.AlbumPhoto;
import ucux.frame.api.AlbumApi;
import ucux.frame.widget.MoreMenuAdapter;
import ucux.pb.PageViewModel;

public class AlbumPhotoMonthActivity extends AlbumPhotoBaseDisplayActivity
                                    implements View.OnClickListener
                                                ,PullToRefreshBase.OnRefreshListener2
 {
    /**
     * Read from "extra_data1", defaulting to 0 when absent; passed to every month request.
     */
    long mGid;
    /**
     * Month from "extra_data2"; used for the title and for every request.
     */
    Date mMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // Registration lets the @Subscriber-tagged methods receive bus events. It is paired
            // with unregistering in onDestroy.
            AppUtil.registEventBus(this);

        } catch (Exception e) {
            e.printStackTrace();
            ucux.frame.util.AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    @Override
    protected void initViews() {
        // Both extras are read before super.initViews, so the fields are already set when the base
        // class builds its views.
        mGid = getIntent().getLongExtra("extra_data1", 0);
        mMonth = (Date) getIntent().getSerializableExtra("extra_data2");

        super.initViews();

        // The title shows only the year and month of mMonth.
        navTitle.setText(DateUtil.toString(mMonth, "yyyy-MM"));
        lvAlbum.setLoading();
        // This screen offers no add action and no empty placeholder.
        btnAddBottom.setVisibility(View.GONE);
        vEmpty.setVisibility(View.GONE);
    }

    @Override
    protected Observable<PageViewModel<AlbumPhoto>> getApiRequest(int pageIndex) {
        // The base class calls this with each page index it needs.
        return AlbumApi.getMonthPhotosAsync(mGid, mMonth, pageIndex);
    }

    @Override
    public void scanAllImage(int firstPosition, String[] menus, List<? extends IImageScanItem> datas) {

        // The scan model receives the tapped position, the menus, the items as IImageScanItem, the
        // last page already loaded, and a listener that requests further pages from the same
        // month. This lets the scanner keep paging past the photos already on screen.
        AlbumImageScanModel model = new AlbumImageScanModel(
                firstPosition,
                menus,
                ListUtil.changeToSuperList(IImageScanItem.class, datas),
                mLastPageViewModel,
                new AlbumImageScanModel.OnAlbumImageScanPageListener() {
                    @Override
                    public Observable<PageViewModel<AlbumPhoto>> getPageObservable(int pageIndex) {
                        return AlbumApi.getMonthPhotosAsync(mGid, mMonth, pageIndex);
                    }
                });
        PbComUtil.runAlbumPhotoScan(this, model);
    }

    @Override
    protected List<MoreMenuAdapter.IMoreMenuAdapterItem> getMoreButtonMenus(boolean isCurrentCanEdit, boolean isCurrentBigMode) {
        // Starts as an immutable empty list. When editing is not allowed, no items are returned
        // and the more button is hidden.
        List<MoreMenuAdapter.IMoreMenuAdapterItem> menus = Collections.emptyList();
        if (isCurrentCanEdit) {
            navMore.setVisibility(View.VISIBLE);
            menus = AlbumUtil.getAlbumMoreMenusForTime(isCurrentCanEdit, isCurrentBigMode);
        } else {
            navMore.setVisibility(View.GONE);
        }
        return menus;
    }

    @Subscriber(tag = "ALBUM_DELETE_PHOTOS")
    public void onAlbumPhotosDelete(int deletePhotoModel) {

    }

    @Subscriber(tag = "ALBUM_ADD_PHOTOS")
    public void onAlbumPhotosAdd(List<AlbumPhoto> model) {

    }

    @Override
    protected void onMoreMenuClick(String menu) {
        try {
            // The menu labels are matched by exact text; any other label does nothing.
            if ("大图浏览".equals(menu)) {
                setBigScanMode();
            } else if ("小图浏览".equals(menu)) {
                setSmallScanMode();
            }
        } catch (Exception e) {
            ucux.frame.util.AppUtil.showExceptionMsg(this, e);
        }
    }

     @Override
     public void onPullDownToRefresh(PullToRefreshBase refreshView) {

     }
 }
