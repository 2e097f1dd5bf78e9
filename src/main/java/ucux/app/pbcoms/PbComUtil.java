/*
 * Entry points for the shared full-screen image viewer. The model is stored on
 * ImageScanSingleInstance's session rather than in the Intent, and then the viewer activity is
 * started.
 */
package ucux.app.pbcoms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import ms.frame.imagescan.IImageScanModel;
import ms.frame.imagescan.ImageScanModel;
import ms.frame.imagescan.ImageScanSingleInstance;
import ucux.app.pbcoms.imageprovider.ImageItem;
import ucux.app.pbcoms.imagescan.ImageScanDetailActivity;

/**
 * 公共组件入口
 */
public class PbComUtil {

    /** 以model打开全屏看图 */
    public static void runAlbumPhotoScan(Context context, IImageScanModel model) {
        // The Intent carries no extras, so the session must be set before startActivity.
        ImageScanSingleInstance.getSession().setModelListener(model);
        Intent it = new Intent(context, ImageScanDetailActivity.class);
        // Starting from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    /** 预览本机图片(不可删除) */
    public static void runAlbumPhotoScan(Context context, int firstPosition, List<ImageItem> items) {
        // Wraps local ImageItems in an ImageScanModel that opens at firstPosition.
        runAlbumPhotoScan(context, new ImageScanModel(firstPosition, null, items, false, null));
    }
}
