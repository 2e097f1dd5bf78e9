/*
 * Base screen for paging through album photos. Each pull-up, or a manual refresh from
 * AlbumListView, asks the subclass's getApiRequest for the next page. Every page is appended to
 * two PhotoAdapters, one showing a photo per row and one showing three per row, so switching
 * between big and small mode only swaps adapters and never reloads. mLastPageViewModel keeps the
 * last page received and decides the next page index. Subclasses supply the more-menu items, their
 * click handling and the image viewer, and can hook onRequestStart and onRequestCallBack;
 * initViews must run first because it creates both adapters.
 */
package ucux.app.activitys.album;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ms.frame.imagescan.IImageScanItem;
import ms.frame.network.MSApi;
import rx.Observable;
import rx.Subscriber;
import ucux.app.R;
import ucux.app.pbcoms.imagescan.ImageScanDetailActivity;
import ucux.entity.common.album.AlbumPhoto;
import ucux.frame.activity.base.BaseActivity;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.frame.widget.MoreMenuAdapter;
import ucux.pb.PageViewModel;

/**
 * 相册照片浏览基类：上拉分页加载，大图(每行1张)/小图(每行3张)两种显示，更多菜单由子类提供
 */
public abstract class AlbumPhotoBaseDisplayActivity extends BaseActivity
        implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    /** 照片列表：手动刷新(setRefreshing/setLoading)也调用宿主的上拉加载，以加载第一页 */
    public static class AlbumListView extends PullToRefreshListView {
        public AlbumListView(Context context) {
            super(context);
        }

        public AlbumListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Starts a manual refresh, which onRefreshing turns into a first-page load.
         */
        public void setLoading() {
            setRefreshing(true);
        }

        @Override
        protected void onRefreshing(boolean doScroll) {
            super.onRefreshing(doScroll);
            // Limited to MANUAL_REFRESHING, so a user's pull, which already reaches
            // onPullUpToRefresh through the listener set in initViews, does not load twice.
            if (getState() == State.MANUAL_REFRESHING && getContext() instanceof OnRefreshListener2) {
                ((OnRefreshListener2) getContext()).onPullUpToRefresh(this);
            }
        }
    }

    protected TextView navTitle;
    protected View navMore;
    protected AlbumListView lvAlbum;
    protected View grpUploadState, vEmpty, btnAddEmpty, grpBottom, btnAddBottom;
    protected TextView tvProcessLabel, tvProgress;
    /**
     * Both adapters always receive the same photos in the same order: mListAdapter shows 1 per
     * row, mGridApdater shows 3.
     */
    protected PhotoAdapter mListAdapter, mGridApdater;
    /**
     * Null until the first page arrives, which makes the first request ask for page 1.
     */
    protected PageViewModel<AlbumPhoto> mLastPageViewModel;
    /**
     * Starts false, matching mGridApdater being set as the adapter in initViews.
     */
    private boolean mIsBigMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_photo_display);
        initViews();
    }

    protected void initViews() {
        findViewById(R.id.nav_back).setOnClickListener(this);
        navTitle = (TextView) findViewById(R.id.nav_title);
        navMore = findViewById(R.id.nav_more);
        ((TextView) navMore).setText("更多");
        navMore.setOnClickListener(this);
        grpUploadState = findViewById(R.id.grp_upload_state);
        tvProcessLabel = (TextView) findViewById(R.id.tv_process_label);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        vEmpty = findViewById(R.id.v_empty);
        btnAddEmpty = findViewById(R.id.btn_add_empty);
        grpBottom = findViewById(R.id.grp_bottom);
        btnAddBottom = findViewById(R.id.btn_add_bottom);
        btnAddEmpty.setOnClickListener(this);
        btnAddBottom.setOnClickListener(this);

        mListAdapter = new PhotoAdapter(1);
        mGridApdater = new PhotoAdapter(3);
        lvAlbum = (AlbumListView) findViewById(R.id.lv_album);
        // Only pulling at the end of the list triggers loading, which fits append-only paging.
        lvAlbum.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lvAlbum.setOnRefreshListener(this);
        lvAlbum.setAdapter(mGridApdater);
    }

    @Override
    public void onClick(View v) {
        // Exceptions from any click path, including subclass handlers, are shown as a message
        // rather than crashing the screen.
        try {
            if (v.getId() == R.id.nav_back) finish();
            else if (v.getId() == R.id.nav_more) showMoreMenus(v);
            else onUploadOrEmptyUploadClick(v);
        } catch (Exception e) {
            ucux.frame.util.AppUtil.showExceptionMsg(this, e);
        }
    }

    private void showMoreMenus(View anchor) {
        // hasDisplayData is read from mListAdapter, which holds the same photos as the grid
        // adapter.
        final List<MoreMenuAdapter.IMoreMenuAdapterItem> menus = getMoreButtonMenus(mListAdapter.getDatas().size() > 0, mIsBigMode);
        // A null or empty menu list means no popup is shown at all.
        if (menus == null || menus.isEmpty()) return;
        final ListPopupWindow popup = new ListPopupWindow(this);
        popup.setAnchorView(anchor);
        // 140dp converted to pixels, e.g. a density of 2.0 gives 280 px.
        popup.setWidth((int) (140 * getResources().getDisplayMetrics().density));
        popup.setAdapter(new MoreMenuAdapter(this, menus));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                // The subclass gets the menu text, not a position, so it must match on the same
                // strings it returned from getMoreButtonMenus.
                onMoreMenuClick(menus.get(position).getMenuText());
            }
        });
        popup.show();
    }

    /** 上传按钮(空白页或底部)被点击 */
    protected void onUploadOrEmptyUploadClick(View v) {
    }

    protected abstract List<MoreMenuAdapter.IMoreMenuAdapterItem> getMoreButtonMenus(boolean hasDisplayData, boolean isCurrentBigMode);

    protected abstract void onMoreMenuClick(String menu);

    protected abstract Observable<PageViewModel<AlbumPhoto>> getApiRequest(int pageIndex);

    /** 打开看图，datas为当前全部照片 */
    public abstract void scanAllImage(int firstPosition, String[] menus, List<? extends IImageScanItem> datas);

    protected void setBigScanMode() {
        mIsBigMode = true;
        // No reload is needed, because this adapter already holds every loaded photo.
        lvAlbum.setAdapter(mListAdapter);
    }

    protected void setSmallScanMode() {
        mIsBigMode = false;
        lvAlbum.setAdapter(mGridApdater);
    }

    protected void onRequestStart() {
    }

    /**
     * An override that skips super leaves both adapters unchanged.
     */
    protected void onRequestCallBack(List<AlbumPhoto> datas) {
        mListAdapter.addAll(datas);
        mGridApdater.addAll(datas);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        onRequestStart();
        // For example, if the last page index was 2 this requests 3; before any page arrives it
        // requests 1.
        int pageIndex = mLastPageViewModel == null ? 1 : mLastPageViewModel.getPageIndex() + 1;
        getApiRequest(pageIndex).compose(new MSApi.ApiSchedulers<PageViewModel<AlbumPhoto>>())
                .subscribe(new Subscriber<PageViewModel<AlbumPhoto>>() {
                    @Override
                    public void onCompleted() {
                        // Called on both completion and error, so the refresh indicator always
                        // stops.
                        lvAlbum.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        lvAlbum.onRefreshComplete();
                        ucux.frame.util.AppUtil.showToast(AlbumPhotoBaseDisplayActivity.this, e);
                    }

                    @Override
                    public void onNext(PageViewModel<AlbumPhoto> page) {
                        // Stored for every page, even an empty one, so the next pull asks for the
                        // following index.
                        mLastPageViewModel = page;
                        List<AlbumPhoto> list = page.getViewModelList();
                        // A null list becomes an empty one, so onRequestCallBack can always call
                        // addAll.
                        onRequestCallBack(list == null ? new ArrayList<AlbumPhoto>() : list);
                    }
                });
    }

    /** 照片列表，每行columns张 */
    protected class PhotoAdapter extends BaseAdapter {
        /**
         * Photos per row; getCount, getItem and getView all derive rows from it.
         */
        private final int mColumns;
        private final List<AlbumPhoto> mDatas = new ArrayList<>();

        PhotoAdapter(int columns) {
            mColumns = columns;
        }

        public List<AlbumPhoto> getDatas() {
            return mDatas;
        }

        public void add(AlbumPhoto photo) {
            // Inserts at the front, while addAll appends pages at the end.
            mDatas.add(0, photo);
            notifyDataSetChanged();
        }

        public void addAll(List<AlbumPhoto> photos) {
            mDatas.addAll(photos);
            notifyDataSetChanged();
        }

        public void deleteData(List<Long> photoIds) {
            // Removes every photo whose PhotoID is in photoIds; ids not found are ignored.
            for (Iterator<AlbumPhoto> it = mDatas.iterator(); it.hasNext(); ) {
                if (photoIds.contains(it.next().PhotoID)) it.remove();
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Ceiling division, e.g. 7 photos in 3 columns give (7+2)/3 = 3 rows.
            return (mDatas.size() + mColumns - 1) / mColumns;
        }

        @Override
        public Object getItem(int position) {
            // Returns only the first photo of the row.
            return mDatas.get(position * mColumns);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each image is square, e.g. a width of 1080 px with 3 columns gives 360 px.
            int size = getResources().getDisplayMetrics().widthPixels / mColumns;
            // convertView is not reused; a new row is built on every call.
            LinearLayout row = new LinearLayout(AlbumPhotoBaseDisplayActivity.this);
            // The last row may be short: with 7 photos, row 2 covers only index 6.
            for (int i = position * mColumns; i < Math.min(mDatas.size(), (position + 1) * mColumns); i++) {
                // The listener needs an effectively final copy of the loop index.
                final int index = i;
                ImageView img = new ImageView(AlbumPhotoBaseDisplayActivity.this);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setPadding(2, 2, 2, 2);
                ImageLoader.load(mDatas.get(i).getImageScanUrl(), img, R.drawable.ph_square_img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the photo's index across the whole list along with all loaded
                        // photos, so the viewer can page through everything.
                        scanAllImage(index, new String[]{ImageScanDetailActivity.IMAGE_SCAN_MENU_SAVE}, mDatas);
                    }
                });
                row.addView(img, new LinearLayout.LayoutParams(size, size));
            }
            return row;
        }
    }
}
