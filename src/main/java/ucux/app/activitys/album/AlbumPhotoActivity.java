/*
 * Shows the photos of one album, taken from "extra_data", paging them from
 * AlbumApi.getAlbumPhotosAsync into the list and grid adapters. It also shows upload progress for
 * that album. A listener registered with AlbumImageUploadHelper and checkUploadStateView switch
 * the status bar between uploading, retry-failed and hidden. Event bus handlers keep the screen in
 * step with album edits, album deletion and photo additions or removals made elsewhere. Whether
 * the user manages or teaches the group decides which menus and add buttons appear.
 */
package ucux.app.activitys.album;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import easy.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

import ms.frame.imagescan.IImageScanItem;

import org.simple.eventbus.Subscriber;

import rx.Observable;

import ucux.app.biz.ContactsBiz;
import ucux.app.pbcoms.PbComUtil;
import ucux.app.pbcoms.imageprovider.ImageItem;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.entity.common.AlbumImageItem;
import ucux.entity.common.album.AlbumDisplay;
import ucux.entity.common.album.AlbumPhoto;
import ucux.frame.api.AlbumApi;
import ucux.frame.widget.MoreMenuAdapter;
import ucux.pb.PageViewModel;

public class AlbumPhotoActivity extends AlbumPhotoBaseDisplayActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    AlbumDisplay mAlbum;


    /**
     * Set once in initViews from the album's group id. It controls the more-menu items, the
     * empty-state add button and the bottom bar.
     */
    private boolean isManagerOrTeacher=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Registration is paired with removal in onDestroy. The callbacks compare album ids,
            // so uploads to other albums are ignored.
            AlbumImageUploadHelper.addAlbumUploaderListener(mUploadListener);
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
        AlbumImageUploadHelper.removeAlbumUploaderListener(mUploadListener);
    }

    @Override
    protected void initViews() {
        // mAlbum is read first because the permission check, the title and every API call below
        // depend on it.
        mAlbum = (AlbumDisplay) getIntent().getSerializableExtra("extra_data");
        isManagerOrTeacher=ContactsBiz.isGroupManagerOrTeacher(mAlbum.GID);
        super.initViews();
        navTitle.setText(mAlbum.Name);
        lvAlbum.setLoading();

        grpUploadState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A tap retries only when no task runs for this album and failed items exist.
                    // For example, with no task and 3 failed items, it restarts those 3 and
                    // refreshes the bar into the uploading state.
                    boolean hasTask = AlbumImageUploadHelper.isUploadTaskRunning(mAlbum.AlbumID);
                    if (!hasTask) {
                        List<AlbumImageItem> items = AlbumImageUploadHelper.getUnSuccessAlbumImageItemsList(mAlbum.AlbumID);
                        if (items != null && items.size() > 0) {
                            AlbumImageUploadHelper.startUpload(items);
                            checkUploadStateView();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ucux.frame.util.AppUtil.showExceptionMsg(AlbumPhotoActivity.this, e);
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        checkUploadStateView();
    }

    @Override
    public void scanAllImage(int firstPosition, String[] menus, List<? extends IImageScanItem> datas) {
        // The scan model gets the tapped position, the menu labels, the shown items and
        // mLastPageViewModel, plus a page callback. The viewer can then load further pages of this
        // album through the same API the list uses.
        AlbumImageScanModel model = new AlbumImageScanModel(
                firstPosition,
                menus,
                ListUtil
                        .changeToSuperList(
                                IImageScanItem.class,
                                datas), mLastPageViewModel,
                new AlbumImageScanModel.OnAlbumImageScanPageListener() {
                    @Override
                    public Observable<PageViewModel<AlbumPhoto>> getPageObservable(
                            int pageIndex) {
                        return AlbumApi.getAlbumPhotosAsync(
                                mAlbum.AlbumID, pageIndex);
                    }
                });
        PbComUtil.runAlbumPhotoScan(
                AlbumPhotoActivity.this, model);
    }


    //region ---------- 上传进度显示 -----------

    private AlbumImageUploadQueue.OnAlbumUploaderListener mUploadListener = new AlbumImageUploadQueue.OnAlbumUploaderListener() {
        @Override
        public void onAlbumUploadFinished(AlbumImageItemWrapper wrapper) {
            // Upload events arrive for every album; only this album's id refreshes the view.
            if (wrapper.AlbumId == mAlbum.AlbumID) {
                checkUploadStateView();
            }
        }

        @Override
        public void onAlbumUploadProcess(long albumId, int current, int total) {
            if (albumId == mAlbum.AlbumID) {
                // For example, current 2 of total 5 shows "2/5".
                tvProgress.setText(String.format("%d/%d", current, total));
            }
        }

        @Override
        public void onAlbumUploadItemError(AlbumImageItem item) {

        }

        @Override
        public void onAlbumUploadSuccess(AlbumImageItem item) {

        }
    };

    private AlbumUploader.OnAlbumUploaderListener listener = new AlbumUploader.OnAlbumUploaderListener() {
        @Override
        public void onAlbumUploadFinished() {
            grpUploadState.setVisibility(View.GONE);

        }

        @Override
        public void onAlbumUploadProcess(int current, int total) {
            tvProgress.setText(String.format("%d/%d", current, total));
        }

        @Override
        public void onAlbumUploadItemError(ImageItem item) {
        }

        @Override
        public void onAlbumUploadErrorItems(List<ImageItem> items,
                                            String Desc, AlbumDisplay albumDisplay) {
            checkUploadStateView();
        }

        @Override
        public void onAlbumUploadSuccess(ImageItem item) {
        }
    };

    private void checkUploadStateView() {

        boolean hasTask = AlbumImageUploadHelper.isUploadTaskRunning(mAlbum.AlbumID);
        // While a task runs, the bar shows finished/total. With no task, it shows the failed count
        // with a retry prompt, or hides when the count is 0. For example, 2 failed items show
        // "有2张照片未上传成功，点击重传" with empty progress text.
        if (hasTask) {
            grpUploadState.setVisibility(View.VISIBLE);
            tvProcessLabel.setText("正在上传照片");
            tvProgress.setText(String.format(
                    "%d/%d",
                    AlbumImageUploadHelper
                            .getFinishedTaskCount(mAlbum.AlbumID),
                    AlbumImageUploadHelper
                            .getTotalTaskCount(mAlbum.AlbumID)));
        } else {
            long count = AlbumImageUploadHelper
                    .getUnSuccessAlbumImageItemsCount(mAlbum.AlbumID);
            if (count == 0) {
                grpUploadState.setVisibility(View.GONE);
            } else {
                grpUploadState.setVisibility(View.VISIBLE);
                tvProcessLabel.setText(String.format("有%d张照片未上传成功，点击重传", count));
                tvProgress.setText("");
            }
        }
    }

    //endregion

    //region ---------- 父类的事件 -----------

    @Override
    protected void onUploadOrEmptyUploadClick(View v) {
        // Both the upload button and the empty-state add button open the add-photo screen for this
        // album.
        PBIntentUtl.runAlbumAddPhotoActivity(
                this, mAlbum);
    }

    @Override
    protected List<MoreMenuAdapter.IMoreMenuAdapterItem> getMoreButtonMenus(boolean hasDisplayData, boolean isCurrentBigMode) {
        // The menu list depends on whether data is shown, the current view mode and the user's
        // role.
        return AlbumUtil.getAlbumMoreMenus(hasDisplayData, isCurrentBigMode, isManagerOrTeacher);
    }


    /**
     * 接收到相册信息修改结果
     *
     * @param model
     */
    @Subscriber(tag = "ALBUM_INFO_CHANGE")
    public void onAlbumInfoChanged(AlbumDisplay model) {
        try {
            // Only a matching AlbumID replaces mAlbum. Later API calls and upload checks then use
            // the updated object.
            if (model.AlbumID == mAlbum.AlbumID) {
                mAlbum = model;
                navTitle.setText(mAlbum.Name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收到相册删除事件
     *
     * @param model
     */
    @Subscriber(tag = "ALBUM_DELETE")
    public void onAlbumDelete(AlbumDisplay model) {
        try {
            if (model.AlbumID == mAlbum.AlbumID) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收到相册照片删除事件
     *
     * @param deletePhotoModel
     */
    @Subscriber(tag = "ALBUM_DELETE_PHOTOS")
    public void onAlbumPhotosDelete(AlbumDeletePhotoModel deletePhotoModel) {
        try {
            if (deletePhotoModel.AlbumId == mAlbum.AlbumID) {
                // The ids are copied into two separate lists, so each adapter gets its own list
                // for deleteData.
                List<Long> listIds = new ArrayList<>(
                        deletePhotoModel.IdList.size());
                List<Long> gridIds = new ArrayList<>(
                        deletePhotoModel.IdList.size());
                for (Long item : deletePhotoModel.IdList) {
                    listIds.add(item);
                    gridIds.add(item);
                }
                mListAdapter.deleteData(listIds);
                mGridApdater.deleteData(gridIds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收到相册照片添加事件
     *
     * @param model
     */
    @Subscriber(tag = "ALBUM_ADD_PHOTOS")
    public void onAlbumPhotosAdd(List<AlbumPhoto> model) {
        try {
            // An empty or null batch is ignored. The first photo's AlbumID decides whether the
            // batch belongs to this album.
            if (model == null || model.size() == 0) {
                return;
            }
            if (model.get(0).AlbumID == mAlbum.AlbumID) {
                // Batches of more than one photo go through onRequestCallBack, which also
                // refreshes the empty state. A single photo is added to both adapters directly.
                if(model!=null&&model.size()>1){
                    onRequestCallBack(model);
                }else {
                    AlbumPhoto item = model.get(0);
                    mListAdapter.add(item);
                    mGridApdater.add(item);
                    checkAddPhotoViewState();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMoreMenuClick(String menu) {
        try {
            // Menus are matched by their label text, so these literals must match the labels from
            // getAlbumMoreMenus. Any other label does nothing.
            if ("编辑相册".equals(menu)) {
                // 修改相册属性
                AlbumUtil.runEditAlbumActivity(
                        AlbumPhotoActivity.this, mAlbum);
            }else if ("管理照片".equals(menu)) {
                // 管理照片
                AlbumUtil.runAlbumManagerActivity(this, mAlbum);
            } else if ("大图浏览".equals(menu)) {
                // 执行大图
                setBigScanMode();
            } else if ("小图浏览".equals(menu)) {
                // 执行小图
                setSmallScanMode();
            }
        } catch (Exception e) {
            ucux.frame.util.AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    protected Observable<PageViewModel<AlbumPhoto>> getApiRequest(int pageIndex) {
        // The page index goes to the API unchanged.
        return AlbumApi
                .getAlbumPhotosAsync(mAlbum.AlbumID, pageIndex);
    }

    @Override
    protected void onRequestStart() {
        super.onRequestStart();
        // The empty view is hidden while loading. checkAddPhotoViewState shows it again after the
        // callback if the list is still empty.
        vEmpty.setVisibility(View.GONE);
    }

    @Override
    protected void onRequestCallBack(List<AlbumPhoto> datas) {
        super.onRequestCallBack(datas);
        checkAddPhotoViewState();
    }

    private void checkAddPhotoViewState() {
        // With no photos, the empty view shows, the add button appears only for managers or
        // teachers, and the bottom bar hides. With photos, the bottom bar shows only for managers
        // or teachers.
        if (mListAdapter.getCount() == 0) {
            vEmpty.setVisibility(View.VISIBLE);
            if(!isManagerOrTeacher){
                btnAddEmpty.setVisibility(View.GONE);
            }else{
                btnAddEmpty.setVisibility(View.VISIBLE);
            }
            grpBottom.setVisibility(View.GONE);
        } else {
            vEmpty.setVisibility(View.GONE);
            if(isManagerOrTeacher){
                grpBottom.setVisibility(View.VISIBLE);
            }else{
                grpBottom.setVisibility(View.GONE);
            }
        }
    }

    //endregion
}
