/*
 * Turns a list of Favorite records into rows showing title, description and a friendly date. It
 * pages by ID: setBeans replaces the list with the first page, addBeans appends each later page,
 * and getMinId supplies the smallest loaded ID for the next request.
 */
package ucux.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ms.view.QuickAdapter;
import ucux.app.R;
import ucux.entity.common.Favorite;
import ucux.lib.util.DateFormater;

/**
 * 我的收藏列表：标题、摘要、收藏时间；按收藏ID分页
 */
public class CollctionsAdapter extends QuickAdapter<Favorite> {

    public CollctionsAdapter(Context context) {
        super(context);
    }

    public void setBeans(List<Favorite> beans) {
        replaceAll(beans);
    }

    public void addBeans(List<Favorite> beans) {
        addAll(beans);
    }

    /** 已加载收藏中最小的ID，用于取下一页 */
    public long getMinId() {
        // 0 means nothing has been seen yet, so the first ID is always taken. For IDs 12, 7 and 9
        // the result is 7. An empty list returns 0, which getUserFavoritesUrl's comment treats as
        // the newest page.
        long min = 0;
        for (Favorite fav : mDatas) {
            if (min == 0 || fav.getID() < min) min = fav.getID();
        }
        return min;
    }

    @Override
    public long getItemId(int position) {
        return mDatas.get(position).getID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A given convertView is reused, so every field is set on each call. A null date becomes
        // empty text so a recycled row never keeps the previous favorite's date.
        if (convertView == null) convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_text_row, parent, false);
        Favorite fav = mDatas.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(fav.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_desc)).setText(fav.getDesc());
        ((TextView) convertView.findViewById(R.id.tv_extra)).setText(
                fav.getDate() == null ? "" : DateFormater.toFriendlyString(fav.getDate()));
        return convertView;
    }
}
