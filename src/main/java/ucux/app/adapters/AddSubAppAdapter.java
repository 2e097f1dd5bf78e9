/*
 * List adapter for sub-apps. It sorts its items with Comparators.SNO_CPT_ASC whenever data is set.
 * A divider is shown above each item whose type differs from the item before it, and an optional
 * checkbox writes the selection back into the item. The adapter holds and sorts the caller's list
 * itself. Items are cast to SubApp in bindValues and getSelectedApps, so each ISubAppView must be
 * a SubApp.
 */
package ucux.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ms.view.RoundImageView;

import ucux.app.R;
import ucux.app.biz.SubAppBiz;
import ucux.entity.common.SubApp;
import ucux.impl.ISubAppView;
import ucux.mgr.cpt.Comparators;

public class AddSubAppAdapter extends BaseAdapter {

    private List<ISubAppView> datas;
    private Context mContext;
    private boolean selectable = false;

    public AddSubAppAdapter(Context context, List<ISubAppView> list, boolean selectable) {
        mContext = context;
        // The given list is kept by reference and sorted in place, so the caller sees the new
        // order; null becomes an empty list.
        datas = list == null ? new ArrayList<ISubAppView>() : list;
        this.selectable = selectable;
        if(datas.size() > 1)
            Collections.sort(datas, Comparators.SNO_CPT_ASC);
    }

    public AddSubAppAdapter(Context context, boolean selectable) {
        this(context, new ArrayList<ISubAppView>(), selectable);
    }

    public <T extends ISubAppView> void changeDatas(List<T> list) {
        datas.clear();
        // Because datas is cleared and refilled, it keeps the list object passed to the
        // constructor.
        datas.addAll(list == null ? new ArrayList<T>() : list);
        if(datas.size() > 1)
            Collections.sort(datas, Comparators.SNO_CPT_ASC);
        notifyDataSetChanged();
    }

    /**
     * The selection flag is set by the checkbox listener in bindValues, so this reflects what the
     * user has ticked.
     */
    public List<SubApp> getSelectedApps() {
        List<SubApp> subApps = new ArrayList<>();
        for (ISubAppView s : datas) {
            if (s.isSelected())
                subApps.add((SubApp) s);
        }

        return subApps;
    }

    public void remove(int position) {
        // A position outside 0..size-1 is ignored without notifying the list.
        if (position >= 0 && position <= datas.size() - 1) {
            datas.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_add_subapp, null);
            holder.dividerView = convertView.findViewById(R.id.divider_view);
            holder.appImage = (RoundImageView) convertView.findViewById(R.id.app_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.app_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ISubAppView curData = datas.get(position);
        boolean isDivider;
        // The first row always gets a divider, and later rows get one only when their type differs
        // from the row above. For example, the types A, A, B give dividers on rows 0 and 2.
        if (position == 0) {
            isDivider = true;
        } else {
            ISubAppView preData = datas.get(position - 1);
            if (curData.getType() == preData.getType()) {
                isDivider = false;
            } else
                isDivider = true;
        }
        if (isDivider)
            holder.dividerView.setVisibility(View.VISIBLE);
        else
            holder.dividerView.setVisibility(View.GONE);
        bindValues(holder, curData);
        return convertView;
    }

    private void bindValues(ViewHolder holder, final ISubAppView subApp) {
        SubApp app = (SubApp) subApp;
        SubAppBiz.loadAppIcon2(app,holder.appImage);
        holder.nameText.setText(subApp.getName());
        if (selectable) {
            holder.checkBox.setTag(subApp);
            // A new listener is set on every bind, before setChecked, so a recycled checkbox never
            // writes into the item it showed before. The setChecked call below then only re-stores
            // this item's own value.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        ((SubApp) subApp).setSelected(isChecked);
                    } catch (Exception e) {
                    }
                }
            });
            if (holder.checkBox.getVisibility() != View.VISIBLE)
                holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(subApp.isSelected());
        } else {
            if (holder.checkBox.getVisibility() != View.GONE)
                holder.checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row's child views in the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    private static class ViewHolder {
        public RoundImageView appImage;
        public TextView nameText;
        public CheckBox checkBox;
        public View dividerView;
    }
}
