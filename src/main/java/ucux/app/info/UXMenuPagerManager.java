package ucux.app.info;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.activitys.subapp.SubAppAddListActivity;
import ucux.app.biz.SubAppBiz;
import ucux.app.managers.uri.UriResolver;
import ucux.entity.common.SubApp;

/**
 * 首页应用菜单：我的应用加"添加"入口，每页4列2行，下方圆点指示页码
 */
public class UXMenuPagerManager implements ViewPager.OnPageChangeListener {

    private static final int PAGE_SIZE = 8;

    /** 本地固定的菜单项，图标为本地资源 */
    public static class LocalSubApp extends SubApp {
        private final int mIconResId;

        public LocalSubApp(long appId, String name, int iconResId) {
            setSubAppID(appId);
            setName(name);
            mIconResId = iconResId;
        }

        public int getIconResId() {
            return mIconResId;
        }
    }

    private final Activity mActivity;
    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private final List<SubApp> mApps = new ArrayList<>();

    public UXMenuPagerManager(Activity activity, ViewPager pager, LinearLayout indicatorContainer) {
        mActivity = activity;
        mPager = pager;
        mIndicator = indicatorContainer;
        mPager.addOnPageChangeListener(this);
        refreshDatas();
    }

    public void refreshDatas() {
        mApps.clear();
        List<SubApp> mine = SubAppBiz.getMySubApps();
        if (mine != null) mApps.addAll(mine);
        mApps.add(new LocalSubApp(SubAppBiz.TEMP_APP_ID_ADD_APP, "添加", R.drawable.slt_add_small));
        mPager.setAdapter(new MenuPagerAdapter());
        mIndicator.removeAllViews();
        int pages = getPageCount();
        int size = (int) (6 * mActivity.getResources().getDisplayMetrics().density);
        for (int i = 0; pages > 1 && i < pages; i++) {
            View dot = new View(mActivity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            mIndicator.addView(dot, lp);
        }
        onPageSelected(0);
    }

    private int getPageCount() {
        return (mApps.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    private void onAppClick(SubApp app) {
        if (app.getSubAppID() == SubAppBiz.TEMP_APP_ID_ADD_APP) {
            mActivity.startActivity(new Intent(mActivity, SubAppAddListActivity.class));
        } else {
            UriResolver.resolver(mActivity, app.getAction());
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            mIndicator.getChildAt(i).setBackgroundColor(i == position ? 0xFF1E88E5 : 0xFFCCCCCC);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class MenuPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final List<SubApp> apps = mApps.subList(position * PAGE_SIZE, Math.min(mApps.size(), (position + 1) * PAGE_SIZE));
            GridView grid = new GridView(mActivity);
            grid.setNumColumns(4);
            grid.setAdapter(new MenuAdapter(apps));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    try {
                        onAppClick(apps.get(pos));
                    } catch (Exception e) {
                        ucux.frame.util.AppUtil.showExceptionMsg(mActivity, e);
                    }
                }
            });
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private class MenuAdapter extends BaseAdapter {
        private final List<SubApp> mPageApps;

        MenuAdapter(List<SubApp> apps) {
            mPageApps = apps;
        }

        @Override
        public int getCount() {
            return mPageApps.size();
        }

        @Override
        public Object getItem(int position) {
            return mPageApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            float density = mActivity.getResources().getDisplayMetrics().density;
            LinearLayout cell = new LinearLayout(mActivity);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, (int) (8 * density), 0, (int) (8 * density));
            ImageView icon = new ImageView(mActivity);
            SubAppBiz.loadAppIcon(mPageApps.get(position), icon);
            cell.addView(icon, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
            TextView name = new TextView(mActivity);
            name.setSingleLine();
            name.setText(mPageApps.get(position).getName());
            cell.addView(name);
            return cell;
        }
    }
}
