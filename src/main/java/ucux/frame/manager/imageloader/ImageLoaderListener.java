package ucux.frame.manager.imageloader;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

/**
 * 图片加载结果回调（按url加载到ImageView时）
 */
public interface ImageLoaderListener extends RequestListener<String, GlideDrawable> {
}
