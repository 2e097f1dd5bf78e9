package ucux.app.info.fileshare.upload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

import org.simple.eventbus.EventBus;

/**
 * OSS断点续传上传，进度与失败通过EventBus发出(以本地路径区分)
 */
public class ResuambleUpload {

    public static final String TAG_PROGRESS = "tag_upprogress_event";
    public static final String TAG_ERROR = "tag_uperror_event";

    private final OSS mOss;
    private final String mBucket, mObjectKey, mLocalPath, mRecordDir;

    public ResuambleUpload(OSS oss, String bucketName, String objectKey, String uploadFilePath, String recordDirectory) {
        mOss = oss;
        mBucket = bucketName;
        mObjectKey = objectKey;
        mLocalPath = uploadFilePath;
        mRecordDir = recordDirectory;
    }

    public OSSAsyncTask resumableUploadWithRecordPathSetting() {
        ResumableUploadRequest request = new ResumableUploadRequest(mBucket, mObjectKey, mLocalPath, mRecordDir);
        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest r, long currentSize, long totalSize) {
                // 1.0只在成功回调里发出，避免重复完成
                if (totalSize > 0 && currentSize < totalSize)
                    EventBus.getDefault().post(new UpProgressEvent(mLocalPath, (double) currentSize / totalSize), TAG_PROGRESS);
            }
        });
        return mOss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest r, ResumableUploadResult result) {
                EventBus.getDefault().post(new UpProgressEvent(mLocalPath, 1.0), TAG_PROGRESS);
            }

            @Override
            public void onFailure(ResumableUploadRequest r, ClientException clientEx, ServiceException serviceEx) {
                Exception e = clientEx != null ? clientEx : serviceEx;
                EventBus.getDefault().post(new UpErrorEvent(mLocalPath, e), TAG_ERROR);
            }
        });
    }
}
