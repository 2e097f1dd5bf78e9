/*
 * Adapter for a popup menu of ExtPlugin entries. Each row is inflated fresh and its icon is set to
 * 50 by 50 layout pixels. The icon comes from the resource id when that id is nonzero, and
 * otherwise is loaded from the icon value through ImageLoader.loadProfile. The background and
 * divider depend on where the row sits: the first row gets the top-rounded style, the last gets
 * the bottom-rounded style with no divider, and the others get the middle style.
 */
package ucux.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.entity.common.ExtPlugin;
import ucux.frame.manager.imageloader.ImageLoader;

public class ChatPopWindowAdapter extends BaseAdapter {
	private List<ExtPlugin> list = new ArrayList<ExtPlugin>();
	private Context context;
	private LayoutInflater mInflater;

	public ChatPopWindowAdapter(Context context, List<ExtPlugin> list) {
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.list = list;

	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView still expect a non-null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row.
		View view = mInflater.inflate(R.layout.adapter_inner_browser_menu,
				null);
		ImageView img = (ImageView) view.findViewById(R.id.iconImgV);
		TextView name = (TextView) view.findViewById(R.id.nameTxt);
		View divider=view.findViewById(R.id.divider_view);
		try {
			LinearLayout.LayoutParams linearParams=(LinearLayout.LayoutParams) img.getLayoutParams();
			// Layout params are in raw pixels, so the icon is 50 pixels square at any screen
			// density.
			linearParams.height=50;
			linearParams.width=50;
			img.setLayoutParams(linearParams);
			if (this.list.get(position).getResId()!=0) {
				img.setImageResource(this.list.get(position).getResId());
			}else{
				ImageLoader.loadProfile(this.list.get(position).getIcon(),img);
			}
			name.setText(this.list.get(position).getName());
			// Position 0 is checked first, so a one-item list gets the top style with a visible
			// divider. With three items, the rows get top, middle and bottom styles.
			if (position == 0) {
				view.setBackgroundResource(R.drawable.slt_conner_top_dark_theme_blue);
				divider.setVisibility(View.VISIBLE);
			} else if (position == list.size()-1){
				view.setBackgroundResource(R.drawable.slt_conner_bottom_dark_theme_blue);
				divider.setVisibility(View.GONE);
			}else {
				view.setBackgroundResource(R.drawable.slt_deep_theme_to_theme_blue);
				divider.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}
