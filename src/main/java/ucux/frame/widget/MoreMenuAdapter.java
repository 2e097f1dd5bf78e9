package ucux.frame.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * “更多”菜单的列表适配器，每项显示菜单文字
 */
public class MoreMenuAdapter extends BaseAdapter {

    public interface IMoreMenuAdapterItem {
        String getMenuText();
    }

    private final Context mContext;
    private final List<IMoreMenuAdapterItem> mItems;

    public MoreMenuAdapter(Context context, List<IMoreMenuAdapterItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public IMoreMenuAdapterItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(mContext);
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            tv.setPadding(padding, padding, padding, padding);
            tv.setTextSize(15);
        }
        tv.setText(getItem(position).getMenuText());
        return tv;
    }
}
