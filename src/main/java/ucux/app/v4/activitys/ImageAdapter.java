/*
 * Horizontal list adapter that shows image URLs, one fixed-size ImageView per item. setImgList
 * replaces the contents and refreshes the whole list, and each bound view loads its URL through
 * ImageLoader with a default placeholder.
 */
package ucux.app.v4.activitys;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.frame.manager.imageloader.ImageLoader;

/**
 * 应用截图横向列表
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.VH> {

    private final Context mContext;
    private final List<String> mImgList = new ArrayList<>();

    public ImageAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies into the adapter's own list, so later changes to imgList don't show up; null clears
     * the list.
     */
    public void setImgList(List<String> imgList) {
        mImgList.clear();
        if (imgList != null) mImgList.addAll(imgList);
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = mContext.getResources().getDisplayMetrics().density;
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 160 x 280 dp scaled by density; at density 2.0 that is 320 x 560 px with a 16 px right
        // gap.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams((int) (160 * density), (int) (280 * density));
        lp.rightMargin = (int) (8 * density);
        iv.setLayoutParams(lp);
        return new VH(iv);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The holder's itemView is the ImageView created above, so the cast always holds.
        ImageLoader.load(mImgList.get(position), (ImageView) holder.itemView, R.drawable.default_image);
    }

    @Override
    public int getItemCount() {
        return mImgList.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        VH(ImageView itemView) {
            super(itemView);
        }
    }
}
