/*
 * Shows ads as ViewPager pages, one ImageView each. The constructor installs an adapter that reads
 * mAds directly; setAds swaps the list, rebuilds the pages and hides the pager when there are no
 * ads. startUpdate reloads the UXTop ads from local storage through OtherBiz. Tapping a page opens
 * the ad's URL through UriResolver.
 */
package ucux.app.info;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.biz.OtherBiz;
import ucux.app.managers.uri.UriResolver;
import ucux.entity.common.AD;
import ucux.enums.ADType;
import ucux.frame.manager.imageloader.ImageLoader;

/**
 * 首页顶部广告轮播：没有广告时隐藏，点击打开广告链接
 */
public class InfoHomeAdsManager {

    private final Activity mActivity;
    private final ViewPager mPager;
    /**
     * Shared with AdsAdapter and changed only in setAds, which notifies the adapter right after.
     */
    private final List<AD> mAds = new ArrayList<>();

    public InfoHomeAdsManager(Activity activity, ViewPager pager) {
        mActivity = activity;
        mPager = pager;
        mPager.setAdapter(new AdsAdapter());
    }

    public void setAds(List<AD> ads) {
        mAds.clear();
        if (ads != null) mAds.addAll(ads);
        mPager.getAdapter().notifyDataSetChanged();
        // An empty or null list hides the pager; any ad shows it again.
        mPager.setVisibility(mAds.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** 页面可见时按本地广告刷新(轮播随页面显示自动进行) */
    public void startUpdate() {
        setAds(OtherBiz.getAdsList(ADType.UXTop.getValue()));
    }

    /** 轮播由AutoScrollViewPager只在附着窗口期间进行，这里没有其他需要停止的 */
    public void stopUpdate() {
    }

    public void hideView() {
        mPager.setVisibility(View.GONE);
    }

    private class AdsAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mAds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView itself, so it is compared with the view directly.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so a replaced list never keeps an old ad's image.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final AD ad = mAds.get(position);
            ImageView img = new ImageView(mActivity);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The placeholder shows until the picture loads.
            ImageLoader.load(ad.getPic(), img, R.drawable.ph_square_img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ads without a URL do nothing when tapped.
                    if (!TextUtils.isEmpty(ad.getUrl())) UriResolver.resolver(mActivity, ad.getUrl());
                }
            });
            container.addView(img);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }
}
