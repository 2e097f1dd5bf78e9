/*
 * Shows any ISingleLine items as one line of title text each, in the default or a caller-given
 * layout, with item IDs taken from getPrimaryKey.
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
import ucux.impl.ISingleLine;

/**
 * 单行文本列表，每行显示ISingleLine的标题
 */
public class SingleLineAdapter extends QuickAdapter<ISingleLine> {

    private final int mLayoutId;

    public SingleLineAdapter(Context context, List<? extends ISingleLine> datas) {
        this(context, datas, R.layout.adapter_single_text);
    }

    @SuppressWarnings("unchecked")
    public SingleLineAdapter(Context context, List<? extends ISingleLine> datas, int layoutId) {
        // The cast is unchecked, which lets a list of any ISingleLine subtype be passed. Items are
        // only read as ISingleLine here.
        super(context, (List<ISingleLine>) datas);
        mLayoutId = layoutId;
    }

    public List<ISingleLine> getDatas() {
        return mDatas;
    }

    public String getItemString(int position) {
        return mDatas.get(position).getTitle();
    }

    @Override
    public long getItemId(int position) {
        return mDatas.get(position).getPrimaryKey();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        // A layout whose root is a TextView is used directly. Otherwise the layout must contain
        // android.R.id.text1, or text is null and setText throws.
        TextView text = convertView instanceof TextView ? (TextView) convertView
                : (TextView) convertView.findViewById(android.R.id.text1);
        text.setText(getItemString(position));
        return convertView;
    }
}
