/*
 * Keeps the home session list in order: pinned sessions by SNO descending, then the rest newest
 * first. Every insert, replace or reload ends in updateBySort, which re-sorts the whole list and
 * refreshes the view. Sessions are matched by SDID, so addItem both inserts and replaces.
 * getNextUnreadPosition works on the sorted list, so the positions it returns match what is shown.
 */
package ucux.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ms.view.QuickAdapter;
import ucux.app.R;
import ucux.entity.session.sd.AppSD;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.lib.util.DateFormater;

/**
 * 首页会话列表：置顶(SNO大的在前)，其余按时间倒序
 */
public class SessionAdapter extends QuickAdapter<AppSD> {

    /**
     * A higher SNO sorts first. With equal SNO the later date comes first, and a null date counts
     * as time 0 so it sinks to the end. Example: SNO 2, then SNO 1, then two SNO 0 sessions at
     * 10:00 and 09:00 in that order.
     */
    private static final Comparator<AppSD> SORT = new Comparator<AppSD>() {
        @Override
        public int compare(AppSD a, AppSD b) {
            if (a.getSNO() != b.getSNO()) return b.getSNO() - a.getSNO();
            long ta = a.getDate() == null ? 0 : a.getDate().getTime();
            long tb = b.getDate() == null ? 0 : b.getDate().getTime();
            // The longs are compared rather than subtracted, because the difference of two
            // timestamps would not fit the int result.
            return tb > ta ? 1 : (tb < ta ? -1 : 0);
        }
    };

    public SessionAdapter(Context context, List<AppSD> datas) {
        super(context);
        changeItems(datas);
    }

    public void changeItems(List<AppSD> datas) {
        mDatas.clear();
        // A null list leaves the adapter empty instead of failing.
        if (datas != null) mDatas.addAll(datas);
        updateBySort();
    }

    private int indexOf(AppSD sd) {
        for (int i = 0; i < mDatas.size(); i++) {
            // Identity is SDID, not object equality, so a new copy of an already listed session is
            // found.
            if (mDatas.get(i).getSDID() == sd.getSDID()) return i;
        }
        return -1;
    }

    /** 已存在则替换 */
    public void addItem(AppSD sd) {
        int index = indexOf(sd);
        // Replacing in place and then re-sorting lets a session move when its date or SNO changed.
        if (index >= 0) mDatas.set(index, sd);
        else mDatas.add(sd);
        updateBySort();
    }

    public void updateItem(AppSD sd) {
        // Updates share the insert path, so updating an unknown session adds it.
        addItem(sd);
    }

    public void delete(AppSD sd) {
        int index = indexOf(sd);
        if (index >= 0) {
            // Removing one row keeps the rest in order, so no re-sort is needed.
            mDatas.remove(index);
            notifyDataSetChanged();
        }
    }

    public void updateBySort() {
        Collections.sort(mDatas, SORT);
        notifyDataSetChanged();
    }

    public int getMaxSNO() {
        int max = 0;
        // Starts at 0, so an empty list or one with no pinned session returns 0.
        for (AppSD sd : mDatas) max = Math.max(max, sd.getSNO());
        return max;
    }

    /** 从currentIndex之后循环查找下一个有未读的会话，没有时返回currentIndex */
    public int getNextUnreadPosition(int currentIndex) {
        // Checks size positions starting after currentIndex and wrapping around, so currentIndex
        // itself is checked last. With 5 sessions, unread only at 1, and currentIndex 3, it checks
        // 4, then 0, then 1, and returns 1. An empty list skips the loop, so there is no modulo by
        // zero.
        int size = mDatas.size();
        for (int i = 1; i <= size; i++) {
            int index = (currentIndex + i) % size;
            if (mDatas.get(index).getUnReadCnt() > 0) return index;
        }
        return currentIndex;
    }

    @Override
    public long getItemId(int position) {
        return mDatas.get(position).getSDID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The ViewHolder is stored as the row's tag so recycled rows skip the findViewById
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_session, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppSD sd = mDatas.get(position);
        ImageLoader.load(sd.getPic(), holder.head, R.drawable.ph_avatar);
        holder.name.setText(sd.getName());
        holder.desc.setText(sd.getDesc());
        holder.time.setText(sd.getDate() == null ? "" : DateFormater.toFriendlyString(sd.getDate()));
        int unread = sd.getUnReadCnt();
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // The badge is hidden at 0 or below, and counts above 99 read 99+.
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        // Pinned rows (SNO above 0) are grey. White must be set explicitly too, because a recycled
        // pinned row would otherwise stay grey.
        convertView.setBackgroundColor(sd.getSNO() > 0 ? 0xFFF4F4F4 : 0xFFFFFFFF);
        return convertView;
    }

    static class ViewHolder {
        final ImageView head;
        final TextView name, desc, time, unread;

        ViewHolder(View v) {
            head = (ImageView) v.findViewById(R.id.img_head);
            name = (TextView) v.findViewById(R.id.tv_name);
            desc = (TextView) v.findViewById(R.id.tv_desc);
            time = (TextView) v.findViewById(R.id.tv_time);
            unread = (TextView) v.findViewById(R.id.tv_unread);
        }
    }
}
