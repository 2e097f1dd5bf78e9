/*
 * Selection grid of album photos, built as a ListView adapter in which every row is a horizontal
 * LinearLayout of up to three square images. Tapping an image adds it to mChoices or removes it,
 * then redraws. deleteChoiceDataList drops the chosen items from mDatas, and getChoiceDataList
 * hands out a copy of the selection.
 */
package ucux.app.activitys.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ms.frame.imagescan.IImageScanItem;
import ucux.app.R;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.impl.IAlbumPhotoItem;

/**
 * 照片管理：每行3张，点击切换选中(选中的半透明显示)
 */
public class AlbumDetailEditGridAdapter extends BaseAdapter {

    private static final int COLUMNS = 3;

    private final Context mContext;
    private final List<IAlbumPhotoItem> mDatas = new ArrayList<>();
    private final List<IAlbumPhotoItem> mChoices = new ArrayList<>();

    public AlbumDetailEditGridAdapter(List<IAlbumPhotoItem> datas, Context context) {
        mContext = context;
        if (datas != null) mDatas.addAll(datas);
    }

    public void addAll(List<IAlbumPhotoItem> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public List<IAlbumPhotoItem> getChoiceDataList() {
        // Returns a copy, so callers cannot change the selection through it.
        return new ArrayList<>(mChoices);
    }

    /** 从列表中移除已选照片并清空选择 */
    public void deleteChoiceDataList() {
        // removeAll uses equals, so every data entry equal to a chosen item is removed.
        mDatas.removeAll(mChoices);
        mChoices.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 photos give (7+2)/3 = 3 rows, with the last row holding one image; 0
        // photos give 0 rows.
        return (mDatas.size() + COLUMNS - 1) / COLUMNS;
    }

    @Override
    public Object getItem(int position) {
        // Returns the first photo of the row, not the row itself.
        return mDatas.get(position * COLUMNS);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each cell is one third of the screen width, so the grid assumes the list spans the full
        // screen.
        int size = mContext.getResources().getDisplayMetrics().widthPixels / COLUMNS;
        // convertView is not reused, so a new row is built on every call.
        LinearLayout row = new LinearLayout(mContext);
        // Row 2 covers data indices 6 to 8, and the last row stops at the list size.
        for (int i = position * COLUMNS; i < Math.min(mDatas.size(), (position + 1) * COLUMNS); i++) {
            final IAlbumPhotoItem item = mDatas.get(i);
            ImageView img = new ImageView(mContext);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setPadding(2, 2, 2, 2);
            // Chosen photos are drawn at 40% opacity.
            img.setAlpha(mChoices.contains(item) ? 0.4f : 1f);
            // Items that are not an IImageScanItem are loaded with a null URL.
            ImageLoader.load(item instanceof IImageScanItem ? ((IImageScanItem) item).getImageScanUrl() : null, img, R.drawable.ph_square_img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns false when the item was not chosen, and the item is then
                    // added. Selection therefore depends on the items' equals.
                    if (!mChoices.remove(item)) mChoices.add(item);
                    notifyDataSetChanged();
                }
            });
            row.addView(img, new LinearLayout.LayoutParams(size, size));
        }
        return row;
    }
}
