/*
 * Collects up to 20 local images, shows them as a square-cell grid under a header naming the
 * target album and holding a description, then hands them to a background upload. onCreate opens a
 * picker session in AlbumImageProviderHelper and launches the picker at once; its result is cloned
 * into choiceItems and shown by the adapter. The grid's last cell reopens the picker seeded with a
 * copy of the current choices, and the other cells open a scan view that can delete photos. A
 * second request code lets the user switch to another album in the same group, and the picker
 * session is cleared when the screen is destroyed.
 */
package ucux.app.activitys.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ms.frame.imagescan.IImageScanItem;
import ms.frame.imagescan.IImageScanListener;
import ms.frame.imagescan.ImageScanModel;
import ms.tool.ResourceUtil;
import ms.view.HeaderGridView;
import ms.widget.QuickAdapter;

import ucux.app.R;
import ucux.app.pbcoms.PbComUtil;
import ucux.app.pbcoms.imageprovider.ImageItem;
import ucux.entity.common.album.AlbumDisplay;
import ucux.frame.activity.base.BaseActivity;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.frame.util.AppUtil;

/**
 * 相片添加
 */

public class AlbumAddPhotoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The same cap goes both to the picker session and to the adapter.
     */
    private static final int MAX_IMG_COUNT = 20;

    /**
     * Request codes that tell onActivityResult whether the album chooser or the image picker
     * returned.
     */
    private static final int REQUEST_CODE_ALBUM = 100;
    private static final int REQUEST_CODE_IMAGE_PROVIDER = 200;

    TextView navBack, navTitle, navMore;
    HeaderGridView gvAlbum;
    AlbumDisplay mAlbumModel;
    AlbumAddGridAdapter mAdapter;
    /**
     * Stays null until the first successful picker result; onCommitClick treats null and empty
     * alike.
     */
    List<ImageItem> choiceItems;
    //Header
    TextView tvAlbumName;
    RelativeLayout grpTpAlbum;
    EditText etDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_album_add_photo);
            mAlbumModel = (AlbumDisplay) getIntent().getSerializableExtra("extra_data");
            initViews();
            // The session must exist before the picker starts, because the picker result is read
            // back from this helper rather than from the Intent.
            AlbumImageProviderHelper.newSession(true, MAX_IMG_COUNT);
            AlbumUtil.runAlbumImageProviderActivity(this, REQUEST_CODE_IMAGE_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the picker session so its selection does not outlive this screen.
        AlbumImageProviderHelper.clearSession();
    }

    private void initViews() {
        navBack = (TextView) this.findViewById(R.id.nav_back);
        navTitle = (TextView) this.findViewById(R.id.nav_title);
        navMore = (TextView) this.findViewById(R.id.nav_more);

        navTitle.setText("传照片");
        navMore.setText("上传");

        navBack.setOnClickListener(this);
        navMore.setOnClickListener(this);

        gvAlbum = (HeaderGridView) this.findViewById(R.id.gv_album);

        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_album_add_photo_header, null);
        gvAlbum.addHeaderView(headerView);

        tvAlbumName = (TextView) headerView.findViewById(R.id.tv_album_name);
        tvAlbumName.setText(mAlbumModel.Name);
        grpTpAlbum = (RelativeLayout) headerView.findViewById(R.id.grp_to_album);
        grpTpAlbum.setOnClickListener(this);
        etDesc = (EditText) headerView.findViewById(R.id.et_desc);

        // Cells are a third of the screen width minus 24dp of spacing: on a 1080px-wide screen at
        // density 3, 24dp is 72px, giving (1080 - 72) / 3 = 336px squares.
        int spcaing = ResourceUtil.dip2px(this, 24);
        int itemWidth = (getResources().getDisplayMetrics().widthPixels - spcaing) / 3;

        // Starting with no data leaves only the add cell in the grid until the picker returns.
        mAdapter = new AlbumAddGridAdapter(this, null, MAX_IMG_COUNT, itemWidth);
        gvAlbum.setAdapter(mAdapter);
        gvAlbum.setOnItemClickListener(this);
    }

    /**
     * Returns deep copies so that the picker and this screen never share ImageItem objects; any
     * item whose clone() returns null is dropped silently.
     */
    private List<ImageItem> cloneList(List<ImageItem> datas) {
        List<ImageItem> result = new ArrayList<>();
        for (ImageItem item : datas) {
            ImageItem data = (ImageItem) item.clone();
            if (data != null) {
                result.add(data);
            }
        }
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The id is treated as the adapter position: with three photos getCount is 4, so id 3
            // is the appended add cell and reopens the picker.
            if (id == mAdapter.getCount() - 1) {
                List<ImageItem> temp = cloneList(choiceItems);
                // The picker starts from a copy of the current choices, so deselecting there
                // cannot change choiceItems unless the user confirms.
                AlbumImageProviderHelper.instance().setChoiceItems(temp);
                AlbumUtil.runAlbumImageProviderActivity(this, REQUEST_CODE_IMAGE_PROVIDER);
            } else {
                // Opens the full-screen viewer at the tapped photo; its delete callback removes
                // the item from the adapter, and the returned flag tells the viewer whether that
                // worked.
                ImageScanModel model = new ImageScanModel((int) id, null, choiceItems, true, new IImageScanListener() {
                    @Override
                    public boolean onImageScanDeleteItem(IImageScanItem item) {
                        if (item instanceof ImageItem) {
                            ImageItem data = (ImageItem) item;
                            return mAdapter.removeItem(data);
                        }
                        return false;
                    }
                });
                PbComUtil.runAlbumPhotoScan(this, model);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.nav_back:
                    finish();
                    break;
                case R.id.nav_more:
                    onCommitClick();
                    break;
                case R.id.grp_to_album:
                    // Only albums of the current album's group are offered.
                    AlbumUtil.runChoiceAlbumActivity(this, mAlbumModel.GID, REQUEST_CODE_ALBUM);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    private void onCommitClick() {
        // Null or empty selection shows an alert and keeps the screen open.
        if (choiceItems == null || choiceItems.size() == 0) {
            AppUtil.showAlertMsg(this, "请选择需要上传的照片.");
        } else {
            // Upload runs in the helper, so the screen finishes immediately without waiting for
            // it.
            AlbumImageUploadHelper.startUpload(etDesc.getText().toString(), mAlbumModel.AlbumID, choiceItems);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == REQUEST_CODE_IMAGE_PROVIDER) {
                // Cancelling the picker closes this screen only when nothing has been chosen yet,
                // as on the first launch; later cancels keep the current selection.
                if (resultCode == RESULT_CANCELED) {
                    if (choiceItems == null || choiceItems.size() <= 0) {
                        this.finish();
                    }
                } else if (resultCode == RESULT_OK) {
                    onAlbumImageSelect();
                }
            } else if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK) {
                // Swapping the model changes the AlbumID the commit will upload to.
                mAlbumModel = (AlbumDisplay) data.getSerializableExtra("extra_data");
                tvAlbumName.setText(mAlbumModel.Name);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    private void onAlbumImageSelect() {
        List<ImageItem> tempDatas = AlbumImageProviderHelper.instance().getChoiceItems();
        // The helper's list is cloned again so that later picker sessions cannot alter what this
        // screen shows.
        choiceItems = cloneList(tempDatas);
        mAdapter.replaceAll(choiceItems);
    }

    class AlbumAddGridAdapter extends QuickAdapter<ImageItem, VHolder> {

        /**
         * Square layout params shared by every cell: lp sizes the cell inside the grid, and
         * itemImgLp sizes the image inside the cell's FrameLayout.
         */
        FrameLayout.LayoutParams itemImgLp;
        AbsListView.LayoutParams lp;
        private int maxImgCnt;

        public AlbumAddGridAdapter(Context context, List<ImageItem> datas, int maxCnt, int itemWidth) {
            super(context, datas);
            prepare(context, maxCnt, itemWidth);
        }

        private void prepare(Context context, int maxCnt, int itemWidth) {
            mContext = context;
            maxImgCnt = maxCnt;
            lp = new AbsListView.LayoutParams(itemWidth, itemWidth);
            itemImgLp = new FrameLayout.LayoutParams(itemWidth, itemWidth);
        }

        public boolean removeItem(ImageItem item) {
            // Removal relies on ImageItem equality; on success the grid redraws and the count,
            // including the add cell, shrinks by one.
            if (mDatas.remove(item)) {
                notifyDataSetChanged();
                return true;
            }
            return false;
        }

        // one extra cell for the "add image" button
        @Override
        public int getCount() {
            // One cell past the data is always reserved for the add button, so an empty list still
            // yields 1.
            int cnt = super.getCount();
            return cnt + 1;
        }

        @Override
        public VHolder onCreateViewHolder(ViewGroup parent, int position) {
            FrameLayout vhParent = new FrameLayout(mContext);
            vhParent.setLayoutParams(lp);
            vhParent.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));

            ImageView ivCover = new ImageView(mContext);
            ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            vhParent.addView(ivCover, itemImgLp);

            VHolder holder = new VHolder(vhParent);
            holder.ivCover = ivCover;
            return holder;
        }

        @Override
        public void onBindViewHolder(VHolder holder, int position) {
            // Positions beyond the last photo are the add cell: cancelling any pending load keeps
            // a recycled view from being overwritten by an old photo, and FIT_XY stretches the
            // icon to the square.
            if (position > mDatas.size() - 1) {
                ImageLoader.cancel(holder.ivCover);
                holder.ivCover.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.ivCover.setImageResource(R.drawable.ic_add_image);
            } else {
                holder.bindValue((ImageItem) getItem(position));
            }
        }
    }

    class VHolder extends QuickAdapter.ViewHolder {

        public ImageView ivCover;

        public VHolder(View itemView) {
            super(itemView);
        }

        public void bindValue(ImageItem item) {
            // The scale type is reset on every bind because a recycled add cell may still be set
            // to FIT_XY.
            ivCover.setScaleType(ImageView.ScaleType.CENTER);
            ImageLoader.loadLocalNoAnim(item.getThumbImageUrl(), ivCover, R.drawable.ph_square_img);
        }
    }
}
