// Stand-in for the ms.widget library: a list BaseAdapter in RecyclerView style (create / bind a ViewHolder, recycled through the row's tag).
package ms.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class QuickAdapter<T, VH extends QuickAdapter.ViewHolder> extends ms.view.QuickAdapter<T> {

    public QuickAdapter(Context context) {
        super(context);
    }

    public QuickAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            holder = onCreateViewHolder(parent, getItemViewType(position));
            holder.itemView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        holder.mPosition = position;
        onBindViewHolder(holder, position);
        return holder.itemView;
    }

    public void remove(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public final View itemView;
        int mPosition;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public int getPosition() {
            return mPosition;
        }
    }
}
