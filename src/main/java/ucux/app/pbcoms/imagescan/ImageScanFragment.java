/*
 * Runs the full-screen image pager. Page count, items, selection and click events all go through
 * the host activity, which must implement IImageScanActivity. Pages are plain ImageViews rebuilt
 * on every data change, so items the host adds while the user pages are picked up.
 * saveCurrentImage copies the current image's loaded file into the image directory asynchronously
 * and reports the result with a toast.
 */
package ucux.app.pbcoms.imagescan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import ms.frame.imagescan.IImageScanActivity;
import ms.frame.imagescan.IImageScanItem;
import ms.frame.network.MSApi;
import rx.functions.Action1;
import rx.functions.Func1;
import ucux.app.R;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.frame.util.AppUtil;
import ucux.frame.util.PathUtil;

/**
 * 全屏看图的图片翻页，数据与事件都经宿主IImageScanActivity
 */
public class ImageScanFragment extends Fragment {

    private ViewPager mPager;
    private ScanAdapter mAdapter;

    public static ImageScanFragment newInstance() {
        return new ImageScanFragment();
    }

    private IImageScanActivity host() {
        return (IImageScanActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPager = new ViewPager(getActivity());
        // A unique id lets the pager's state be saved and restored with the view hierarchy.
        mPager.setId(View.generateViewId());
        mAdapter = new ScanAdapter();
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The host hears about the new page first, then the adapter re-reads the count.
                host().onScanItemSelected(position);
                // 数据可能在翻页时增加(分页加载)
                mAdapter.notifyDataSetChanged();
            }
        });
        // Without smooth scrolling the pager jumps straight to the first page.
        int first = host().getScanFirstPosition();
        mPager.setCurrentItem(first, false);
        // Reports the initial page explicitly, because no page-change event fires when the start
        // page is already current, such as position 0.
        host().onScanItemSelected(first);
        return mPager;
    }

    /**
     * Because getItemPosition returns POSITION_NONE, this recreates every page view.
     */
    public void refreshAdapter() {
        mAdapter.notifyDataSetChanged();
    }

    /** 把当前图片保存到图片目录 */
    public void saveCurrentImage() {
        // Does nothing if the host has no item at the current page.
        IImageScanItem item = host().getScanItem(mPager.getCurrentItem());
        if (item == null) return;
        // The file is named by the current time in milliseconds, e.g. 1700000000000.jpg, so
        // repeated saves don't overwrite each other.
        final String target = PathUtil.getImagePath(getActivity(), System.currentTimeMillis() + ".jpg");
        ImageLoader.loadImageFileAsync(getActivity().getApplicationContext(), item.getImageScanUrl(), Integer.MIN_VALUE, Integer.MIN_VALUE)
                .map(new Func1<File, String>() {
                    @Override
                    public String call(File file) {
                        // Creates missing parent directories before opening the output stream.
                        File out = new File(target);
                        out.getParentFile().mkdirs();
                        try (InputStream in = new FileInputStream(file); OutputStream os = new FileOutputStream(out)) {
                            // Copies in 8 KB chunks until read returns -1; try-with-resources
                            // closes both streams even on failure.
                            byte[] buf = new byte[8192];
                            int len;
                            while ((len = in.read(buf)) != -1) os.write(buf, 0, len);
                        } catch (Exception e) {
                            // An I/O failure becomes a RuntimeException, which Rx routes to the
                            // error callback below.
                            throw new RuntimeException("保存图片失败", e);
                        }
                        return target;
                    }
                })
                .compose(new MSApi.ApiSchedulers<String>())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String path) {
                        // Shows the full saved path.
                        AppUtil.showToast(getActivity(), "图片已保存到" + path);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // A failure from the load or the copy ends here as a toast.
                        AppUtil.showToast(getActivity(), e);
                    }
                });
    }

    private class ScanAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The count is asked from the host on every call, so it follows host data growth.
            return host().getScanCount();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE forces the pager to destroy and rebuild all pages on
            // notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the ImageView itself, returned from instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView img = new ImageView(getActivity());
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            IImageScanItem item = host().getScanItem(position);
            // When the host returns no item, a null URL is passed along with the placeholder
            // drawable.
            ImageLoader.load(item == null ? null : item.getImageScanUrl(), img, R.drawable.ph_square_img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the page was built.
                    host().onScanItemClick(position);
                }
            });
            // The view must be added to the container before it is returned as the page key.
            container.addView(img);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
