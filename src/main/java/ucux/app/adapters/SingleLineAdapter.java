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
import ucux.impl.ISingleLine;

/**
 * 单行文本列表，每行显示ISingleLine的标题
 */
public class SingleLineAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<ISingleLine> mDatas;
    private final int mLayoutId;

    public SingleLineAdapter(Context context, List<? extends ISingleLine> datas) {
        this(context, datas, R.layout.adapter_single_text);
    }

    @SuppressWarnings("unchecked")
    public SingleLineAdapter(Context context, List<? extends ISingleLine> datas, int layoutId) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas == null ? new ArrayList<ISingleLine>() : (List<ISingleLine>) datas;
        mLayoutId = layoutId;
    }

    public List<ISingleLine> getDatas() {
        return mDatas;
    }

    public String getItemString(int position) {
        return mDatas.get(position).getTitle();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mDatas.get(position).getPrimaryKey();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = mInflater.inflate(mLayoutId, parent, false);
        TextView text = convertView instanceof TextView ? (TextView) convertView
                : (TextView) convertView.findViewById(android.R.id.text1);
        text.setText(getItemString(position));
        return convertView;
    }
}
