/*
 * Uploads the local images of an ImageContent list one by one, blocking on each, and rewrites each
 * entry in place with the returned URLs and size. The listener gets the same list on success or on
 * the first failure; after a failure, entries before the failing one are already updated.
 */
package ucux.app.components;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.List;

import ucux.entity.base.AttachmentApi;
import ucux.entity.content.ImageContent;
import ucux.enums.Scence;
import ucux.frame.api.BaseApi;

/**
 * 依次上传图片（已上传的跳过），完成后把带远程地址的图片列表交给监听器
 */
public class ImageCotnentSendRunnable implements Runnable {
    private final List<ImageContent> imageContents;
    private final Scence scence;
    private OnImageSendListener listener;

    public interface OnImageSendListener {
        void onImageSendSuccess(List<ImageContent> imageContents);

        void onImageSendFailed(Exception e, List<ImageContent> imageContents);
    }

    public ImageCotnentSendRunnable(List<ImageContent> imageContents, Scence scence) {
        this.imageContents = imageContents;
        this.scence = scence;
    }

    public void setOnImageSendListener(OnImageSendListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            for (ImageContent ic : imageContents) {
                // An empty local path marks an image as done, which is why it is cleared after
                // upload; running again after a failure only sends the rest.
                if (TextUtils.isEmpty(ic.getLocalPath())) continue;
                Bitmap bitmap = BitmapFactory.decodeFile(ic.getLocalPath());
                // A file that can't be decoded ends the whole loop; later images are not tried.
                if (bitmap == null) throw new FileNotFoundException("图片读取失败：" + ic.getLocalPath());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Every image is re-encoded as JPEG at quality 80 before upload, whatever its
                // source format.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                // single() blocks this thread and throws if the upload fails or emits nothing,
                // which ends in the catch below.
                AttachmentApi result = BaseApi.uploadFileAsync(scence, "pic.jpg", out.toByteArray()).toBlocking().single();
                ic.setThumbImg(result.getThumbUrl());
                ic.setLUrl(result.getUrl());
                ic.setWidth(result.getSWidth());
                ic.setHeight(result.getSHeight());
                ic.setLocalPath("");
            }
            // Callbacks run on whichever thread runs this task.
            if (listener != null) listener.onImageSendSuccess(imageContents);
        } catch (Exception e) {
            if (listener != null) listener.onImageSendFailed(e, imageContents);
        }
    }
}
