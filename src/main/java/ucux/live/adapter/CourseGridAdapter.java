/*
 * List adapter that shows courses as grid cells with cover, title, author and price, taken from
 * any ICourseDisplay. getView inflates a cell once, keeps its CourseHolder in the view's tag, and
 * rebinds the holder whenever Android recycles the cell for another position.
 */
package ucux.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ms.view.QuickAdapter;

import ucux.live.R;
import ucux.live.adapter.holder.BaseViewHolder;
import ucux.live.bean.impl.ICourseDisplay;

/**
 * 课程格子:封面、标题、讲师、价格
 */
public class CourseGridAdapter extends QuickAdapter<ICourseDisplay> {

    public CourseGridAdapter(Context context) {
        super(context);
    }

    public CourseGridAdapter(Context context, List<ICourseDisplay> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseHolder holder;
        // A recycled view already carries its holder as the tag, so the layout is inflated and its
        // children looked up only for fresh cells.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.holder_course_grid_item, parent, false);
            holder = new CourseHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CourseHolder) convertView.getTag();
        }
        holder.bindValue(getItem(position));
        return convertView;
    }

    /**
     * Caches the four child views of one cell so rebinding avoids repeated findViewById calls.
     */
    static class CourseHolder extends BaseViewHolder {
        ImageView ivCover;
        TextView tvTitle, tvAuthor, tvPrice;

        CourseHolder(View view) {
            ivCover = (ImageView) view.findViewById(R.id.iv_cover);
            tvTitle = (TextView) view.findViewById(R.id.tv_name);
            // The author text uses the layout id tv_autor as it stands.
            tvAuthor = (TextView) view.findViewById(R.id.tv_autor);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
        }

        /**
         * Every field is overwritten on each bind, so a recycled cell never keeps the previous
         * course's values.
         */
        void bindValue(ICourseDisplay data) {
            loadImage(ivCover, data.getHolderCoverUrl(), R.drawable.ph_square_img);
            tvTitle.setText(data.getHolderTitle());
            tvAuthor.setText(data.getHolderAuthor());
            tvPrice.setText(data.getHolderPrice());
        }
    }
}
