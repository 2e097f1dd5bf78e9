/*
 * Base class for list holders, giving each the same image loading through ImageLoader with a
 * placeholder resource.
 */
package ucux.live.adapter.holder;

import android.widget.ImageView;

import ucux.frame.manager.imageloader.ImageLoader;

/**
 * 列表项holder基类
 */
public class BaseViewHolder {

    protected void loadImage(ImageView iv, String url, int defImgRid) {
        ImageLoader.load(url, iv, defImgRid);
    }
}
