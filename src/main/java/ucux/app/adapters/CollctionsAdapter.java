package ucux.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.entity.common.Favorite;
import ucux.lib.util.DateFormater;

/**
 * 我的收藏列表：标题、摘要、收藏时间；按收藏ID分页
 */
public class CollctionsAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<Favorite> mBeans = new ArrayList<>();

    public CollctionsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setBeans(List<Favorite> beans) {
        mBeans.clear();
        addBeans(beans);
    }

    public void addBeans(List<Favorite> beans) {
        if (beans != null) mBeans.addAll(beans);
        notifyDataSetChanged();
    }

    public void remove(Favorite fav) {
        mBeans.remove(fav);
        notifyDataSetChanged();
    }

    /** 已加载收藏中最小的ID，用于取下一页 */
    public long getMinId() {
        long min = 0;
        for (Favorite fav : mBeans) {
            if (min == 0 || fav.getID() < min) min = fav.getID();
        }
        return min;
    }

    @Override
    public int getCount() {
        return mBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mBeans.get(position).getID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = mInflater.inflate(R.layout.adapter_text_row, parent, false);
        Favorite fav = mBeans.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(fav.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_desc)).setText(fav.getDesc());
        ((TextView) convertView.findViewById(R.id.tv_extra)).setText(
                fav.getDate() == null ? "" : DateFormater.toFriendlyString(fav.getDate()));
        return convertView;
    }
}
