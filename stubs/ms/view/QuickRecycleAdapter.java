// Stand-in for the ms.view library: a RecyclerView adapter over a list.
package ms.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class QuickRecycleAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected List<T> mDatas;

    public QuickRecycleAdapter(Context context) {
        this(context, null);
    }

    public QuickRecycleAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public void replaceAll(List<T> datas) {
        mDatas.clear();
        if (datas != null) mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public T remove(int position) {
        return mDatas.remove(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
