package ucux.app.managers;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import ms.frame.network.MSApi;
import okhttp3.Request;
import rx.functions.Action1;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.AttachmentProcessInfo;
import ucux.frame.api.BaseApi;
import ucux.pb.APITResult;

/**
 * 上传附件（图片），结果在主线程回调
 */
public class AttachmentManager {
    private static final AttachmentManager sInstance = new AttachmentManager();

    public interface ResultCallback {
        void onError(Request request, Exception e);

        void onResponse(APITResult<AttachmentApi> result);
    }

    public static AttachmentManager instance() {
        return sInstance;
    }

    public void uploadAttacementAsync(AttachmentProcessInfo info, String fileName, Bitmap bitmap, final ResultCallback callback) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        BaseApi.uploadFileAsync(info, fileName, out.toByteArray())
                .compose(new MSApi.ApiSchedulers<AttachmentApi>())
                .subscribe(new Action1<AttachmentApi>() {
                    @Override
                    public void call(AttachmentApi attachment) {
                        APITResult<AttachmentApi> result = new APITResult<>();
                        result.setRet(0);
                        result.setData(attachment);
                        callback.onResponse(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        callback.onError(null, e instanceof Exception ? (Exception) e : new Exception(e));
                    }
                });
    }
}
