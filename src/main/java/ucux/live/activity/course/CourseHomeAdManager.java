/*
 * Drives an auto-advancing ad banner. setup adds a ViewPager to a host FrameLayout. setDatas swaps
 * the ad list and shows the pager only when the list is not empty. startUpdate and stopUpdate
 * schedule and cancel mNext on the pager. setup must run first, since every other method uses
 * mPager. Each page is an image of the ad's picture, and a tap opens its link in the inner browser
 * when one is set.
 */
package ucux.live.activity.course;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import ucux.frame.delegate.DelegateManager;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.impl.ICourseHomeAd;
import ucux.live.R;

/**
 * 课程首页广告轮播:图片翻页,每5秒自动切换,点击打开广告链接
 */
class CourseHomeAdManager {
    static final long INTERVAL = 5000;

    private final Context mContext;
    private ViewPager mPager;
    private List<ICourseHomeAd> mAds = new ArrayList<>();

    /**
     * Advances one page and wraps to 0 after the last, so with 3 ads page 2 goes to page 0. It
     * then reposts itself until stopUpdate. With one ad or none it only reschedules.
     */
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mAds.size() > 1) mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mAds.size(), true);
            startUpdate();
        }
    };

    CourseHomeAdManager(Context context) {
        mContext = context;
    }

    /** 在root中放入翻页控件,高度为屏宽的0.4 */
    void setup(FrameLayout root) {
        mPager = new ViewPager(mContext);
        // A 1080-pixel-wide screen gives a 432-pixel-high pager.
        int height = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.4);
        root.addView(mPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        mPager.setAdapter(mAdapter);
        mPager.setVisibility(View.GONE);
    }

    void setDatas(List<ICourseHomeAd> ads) {
        mAds = ads == null ? new ArrayList<ICourseHomeAd>() : ads;
        mAdapter.notifyDataSetChanged();
        mPager.setVisibility(mAds.isEmpty() ? View.GONE : View.VISIBLE);
    }

    void startUpdate() {
        // Removing first keeps at most one pending advance, so repeated calls do not speed up the
        // rotation.
        mPager.removeCallbacks(mNext);
        mPager.postDelayed(mNext, INTERVAL);
    }

    void stopUpdate() {
        mPager.removeCallbacks(mNext);
    }

    private final PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mAds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so a new ad list replaces the old images.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ICourseHomeAd ad = mAds.get(position);
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.load(ad.getAdPic(), iv, R.drawable.ph_square_img);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(ad.getAdUrl()))
                        DelegateManager.instance().runInnerBrowser(v.getContext(), ad.getAdUrl());
                }
            });
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };
}
