/*
 * Feeds a browser "more" menu list from two parallel arrays of icons and labels, each position
 * using the same index in both. The menu type sets how many leading entries are shown: none, the
 * first four, or all seven. Changing the type redraws the list. A tapped position is mapped back
 * to an action URI built by InnerBrowserActionHelper.
 */
package ucux.app.browser;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ucux.app.R;

public class InnerBrowserMenuAdapter extends BaseAdapter
{
	Context context;

	/**
	 * The order must match menus item by item, since getView and getMenuUri both index by
	 * position.
	 */
	int[] drawables = {
			R.drawable.contact_set,
			R.drawable.menu_back,
			R.drawable.menu_goahead,
			R.drawable.menu_clear,
			R.drawable.menu_forward,
			R.drawable.menu_copy,
			R.drawable.menu_browser };

	String[] menus = {
			"刷新",
			"后退",
			"前进",
			"清除缓存",
			"转发/分享",
			"复制",
			"浏览器打开" };

	/**
	 * This is cached from getCountByType whenever the type changes, and getCount and getView read
	 * it.
	 */
	int count = 0;
    /**
     * The constructor overwrites this default with whatever it is given.
     */
    String menuType = "1"; 

	public InnerBrowserMenuAdapter(Context context,String menuType)
	{
		this.context = context;
		this.menuType = menuType;
		count = getCountByType(this.menuType);
	}

	public void changeMenuTyle(String type)
	{
		// The type comparison ignores case, and an unchanged type skips the redraw.
		if (!this.menuType.equalsIgnoreCase(type))
		{
			this.menuType = type;
			this.count = getCountByType(this.menuType);
			notifyDataSetChanged();
		}
	}
	
	public Uri getMenuUri(int position)
	{
	    // The label, not the position, picks the action, so reordering the arrays keeps each
	    // label's action.
	    String menu = (String)getItem(position);
	    
	    Uri uri = null;
	    if("刷新".equals(menu))
	    {
	        String uriStr = InnerBrowserActionHelper.genAction("refresh");
	        uri = Uri.parse(uriStr);	    
	    }
	    else if ("后退".equals(menu))
        {
            String uriStr = InnerBrowserActionHelper.genAction("back");
            uri = Uri.parse(uriStr);                
        }
	    else if ("前进".equals(menu))
        {
            String uriStr = InnerBrowserActionHelper.genAction("ahead");
            uri = Uri.parse(uriStr);                
        }
	    else if ("清除缓存".equals(menu))
        {
            String uriStr = InnerBrowserActionHelper.genAction("clearcache");
            uri = Uri.parse(uriStr);                
        }
	    else if ("转发/分享".equals(menu))
        {
            String uriStr = InnerBrowserActionHelper.genAction("forward");
            uri = Uri.parse(uriStr);                
        }
	    else if ("复制".equals(menu))
        {
            String uriStr = InnerBrowserActionHelper.genAction("copylink");
            uri = Uri.parse(uriStr);                
        }
	    else if ("浏览器打开".equals(menu))
        {
            String uriStr = InnerBrowserActionHelper.genAction("sysBrowser");
            uri = Uri.parse(uriStr);                
        }
	    
	    // The result is null when the label matches none of the branches.
	    return uri;
	}
	
	/**
	 * Besides returning the count, this also writes it to the count field. For example, type "1"
	 * or any unknown type gives 4, so only the first four entries show.
	 */
	private int getCountByType(String type)
    {
        
        if("0".equalsIgnoreCase(type))
        {
            count = 0;
        }
        else if("2".equalsIgnoreCase(type))
        {
            count = drawables.length;
        }
        else
        {
            count = 4;
        }
        
        return count;
    }

	@Override
	public int getCount()
	{
		return count;
	}

	@Override
	public Object getItem(int position)
	{
		return menus[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_inner_browser_menu, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.iconImgV);
		TextView name = (TextView) convertView.findViewById(R.id.nameTxt);
		img.setImageResource(drawables[position]);
		name.setText(menus[position]);
		
		View divider = convertView.findViewById(R.id.divider_view);
		// The first row gets the top-rounded background. When count is 1 it also takes this
		// branch, so it gets no bottom rounding.
		if (position == 0)
		{
			convertView.setBackgroundResource(R.drawable.slt_conner_top_dark_theme_blue);
			divider.setVisibility(View.VISIBLE);
		}
		else if (position == count - 1)
		{
			convertView.setBackgroundResource(R.drawable.slt_conner_bottom_dark_theme_blue);
			divider.setVisibility(View.GONE);
		}
		else
		{
			convertView.setBackgroundResource(R.drawable.slt_deep_theme_to_theme_blue);
			divider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
