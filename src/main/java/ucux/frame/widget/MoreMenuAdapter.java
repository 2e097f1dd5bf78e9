/*
 * Adapter for the "more" menu. It shows each item's getMenuText in a plain TextView and reuses
 * recycled views.
 */
package ucux.frame.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ms.view.QuickAdapter;

/**
 * “更多”菜单的列表适配器，每项显示菜单文字
 */
public class MoreMenuAdapter extends QuickAdapter<MoreMenuAdapter.IMoreMenuAdapterItem> {

    public interface IMoreMenuAdapterItem {
        String getMenuText();
    }

    public MoreMenuAdapter(Context context, List<IMoreMenuAdapterItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast is valid because this adapter only ever returns TextViews.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(mContext);
            // 12 dp converted to pixels and truncated. At density 2.0 that is 24 px on every side.
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            tv.setPadding(padding, padding, padding, padding);
            // setTextSize(float) takes scaled pixels (sp).
            tv.setTextSize(15);
        }
        tv.setText(getItem(position).getMenuText());
        return tv;
    }
}
