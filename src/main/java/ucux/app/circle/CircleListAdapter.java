/*
 * Shows circle topics as text rows of content description and friendly date, and re-sorts the
 * whole list with the given comparator after every add. The type argument is taken but changes
 * nothing in the display. The last row's topic ID serves as the cursor for older pages, so the
 * comparator has to put the oldest topic last.
 */
package ucux.app.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ms.view.QuickAdapter;
import ucux.app.R;
import ucux.entity.content.InfoContent;
import ucux.entity.session.blog.Topic;
import ucux.lib.util.DateFormater;

/**
 * 圈子话题列表：正文摘要与时间，按comparator排序
 */
public class CircleListAdapter extends QuickAdapter<Topic> {

    private final Comparator<Topic> mComparator;

    /** type 为列表类型(1 精华帖)，显示方式相同 */
    public CircleListAdapter(Context context, int type, Comparator<Topic> comparator) {
        super(context);
        mComparator = comparator;
    }

    public void clearData() {
        clear();
    }

    public void changeDatas(List<Topic> datas) {
        // Goes through addDatas so the new list is sorted and the view refreshed as well.
        mDatas.clear();
        addDatas(datas);
    }

    public void addDatas(List<Topic> datas) {
        if (datas != null) mDatas.addAll(datas);
        // The full list is re-sorted on every add; a null list just re-sorts what is there.
        Collections.sort(mDatas, mComparator);
        notifyDataSetChanged();
    }

    /** 时间最早的话题ID，用于取更早的一页；没有数据时为0 */
    public long getMinIdOfMinDate() {
        return mDatas.isEmpty() ? 0 : mDatas.get(mDatas.size() - 1).getTopicID();
    }

    @Override
    public long getItemId(int position) {
        // Row IDs are topic IDs, not positions.
        return mDatas.get(position).getTopicID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_text_row, parent, false);
        Topic topic = mDatas.get(position);
        InfoContent content = topic.getContent();
        // The title view is hidden, so rows show only description and date.
        convertView.findViewById(R.id.tv_title).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_desc)).setText(content == null ? "" : content.getDesc());
        ((TextView) convertView.findViewById(R.id.tv_extra)).setText(
                topic.getDate() == null ? "" : DateFormater.toFriendlyString(topic.getDate()));
        return convertView;
    }
}
