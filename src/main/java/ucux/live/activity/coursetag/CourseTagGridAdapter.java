/*
 * Grid adapter for course tags that pads its item count up to a full row of columNum cells.
 * getView reuses each cell's ViewHolder through the view's tag. It binds the real tag at data
 * positions and a blank cell, with a hidden icon and empty name, at padding positions.
 * isDataPosition tells the two kinds of position apart.
 */
package ucux.live.activity.coursetag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ms.view.QuickAdapter;

import ucux.frame.manager.imageloader.ImageLoader;
import ucux.live.R;
import ucux.live.bean.impl.ICourseTag;

class CourseTagGridAdapter extends QuickAdapter<ICourseTag> {

    /**
     * Cells per row used to pad the count; getCount takes a remainder by it, so it must be above
     * zero.
     */
    int columNum = 4;

    public CourseTagGridAdapter(Context context) {
        super(context);
    }

    public CourseTagGridAdapter(Context context, List<ICourseTag> datas) {
        super(context, datas);
    }

    @Override
    public int getCount() {

        // With 4 columns, 6 tags give 6 % 4 = 2, so 6 + (4 - 2) = 8 cells. Eight tags stay 8, and
        // zero tags give 0.
        if (mDatas.size() % columNum != 0) {
            return mDatas.size() + (columNum - mDatas.size() % columNum);
        }
        return mDatas.size();
    }

    /**
     * True for real tags and false for padding cells past mDatas; getView applies the same test
     * before calling getItem.
     */
    public boolean isDataPosition(int position) {
        return position < mDatas.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new cell inflates a holder that stores itself as the view's tag, which the reuse
        // branch reads back.
        if (convertView == null) {
            holder = new ViewHolder(mContext);
            convertView = holder.mView;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position < mDatas.size()) {
            ICourseTag item = getItem(position);
            holder.bindValue(item);
        } else {
            // Padding cells get null, which blanks a recycled cell that may still show an earlier
            // tag.
            holder.bindValue(null);
        }
        return convertView;
    }

    static class ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;

        public View mView;

        public ViewHolder(Context context) {
            mView = LayoutInflater.from(context).inflate(R.layout.holder_course_tag_grid_item, null);
            ButterKnife.bind(this, mView);
            mView.setTag(this);
        }

        public void bindValue(ICourseTag data) {


            // The empty defaults are what a padding cell shows, so text left over from recycling
            // is always overwritten.
            String pic = "";
            String name = "";
            if (data != null) {
                pic = data.getTagPic();
                name = data.getTagName();
                ivIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so blank cells stay the same
                // size as filled ones.
                ivIcon.setVisibility(View.INVISIBLE);
            }

            ImageLoader.load(pic, ivIcon, R.drawable.ph_square_img);
            tvName.setText(name);
        }
    }
}
