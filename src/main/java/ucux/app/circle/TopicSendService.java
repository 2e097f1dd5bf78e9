/*
 * Publishes a circle topic in the background, uploading its local images first. The IntentService
 * takes the Topic from the "extra_data" extra and starts a TopicSendTask. The task saves a draft,
 * then counts images that were already uploaded as done and uploads the rest asynchronously. Each
 * finished upload writes server URLs into the shared InfoContent and into the draft, and raises a
 * shared counter. When the counter reaches the number of images, checkImageTaskFinish POSTs the
 * topic JSON. Success and failure are posted as circle events, and the draft is then deleted or
 * marked with status 2.
 */
package ucux.app.circle;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ms.tool.BitmapUtil2;

import okhttp3.Request;

import ucux.app.UXApp;
import ucux.app.biz.DraftBoxBiz;
import ucux.app.biz.FBlogBiz;
import ucux.app.managers.AttachmentManager;
import ucux.app.network.APITRequest;
import ucux.app.network.VolleyUtil;
import ucux.app.utils.AppUtil;
import ucux.app.utils.ExceptionUtil;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.AttachmentProcessInfo;
import ucux.entity.common.DraftBox;
import ucux.entity.content.ImageContent;
import ucux.entity.content.InfoContent;
import ucux.entity.session.blog.Topic;
import ucux.enums.AttachmentType;
import ucux.enums.Scence;
import ucux.frame.manager.EventCenter;
import ucux.pb.APITResult;
import ucux.util.JsonUtil;

public class TopicSendService extends IntentService {

    public TopicSendService() {
        super(TopicSendService.class.getName());
    }

    public TopicSendService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // An intent without the extra does nothing, and any exception here is swallowed
            // without notice.
            if (intent.getExtras() != null && intent.getExtras().containsKey("extra_data")) {
                Topic topic = intent.getExtras().getParcelable("extra_data");
                new TopicSendTask(topic).start();
            }
        } catch (Exception e) {

        }
    }

    public static class TopicSendTask {
        /**
         * The draft is saved once at start and rewritten after each upload, so a later send can
         * resume from the images already uploaded.
         */
        DraftBox mDraft;
        Topic mTopic;
        /**
         * The upload callbacks share this object and write into it, and the final request
         * serializes it.
         */
        InfoContent infoContent;

        /**
         * The first counts images that are done, whether skipped or uploaded; total is the image
         * count. With 3 images, where one has no local path but has a thumb, the skip makes it 1,
         * and the two uploads bring it to 3, which triggers the post.
         */
        int imageCurrentTaskIndex = 0, total = 0;
        AttachmentProcessInfo aInfo;

        public TopicSendTask(Topic topic) {
            mTopic = topic;
        }

        /**
         * Built only once for each task, and the same settings object is passed to every upload.
         */
        private void initAttachProcessInfo() {
            if (aInfo == null) {
                aInfo = new AttachmentProcessInfo();
                aInfo.setResizeMode(1);//根据宽缩放
                aInfo.setCreateThumb(true);//创建缩略图
                aInfo.setPath(Scence.Fblog.name());
                aInfo.setExtName(".jpg");
                aInfo.setJpegQuality(100);
                aInfo.setName("Picture");
                aInfo.setAttachType(AttachmentType.Picture);
            }
        }

        private void sendFailed(Exception e) {
            // The message is set on the topic before the event is posted, so the event handlers
            // can read it.
            mTopic.setSendErrorMsg(ExceptionUtil.getMessage(e));
            EventCenter.CircleEvent.postSendFailedEvent(mTopic);
            if (mDraft != null && mDraft.getId() != null) {
                mDraft.setStatus(2);
                DraftBoxBiz.update(mDraft);
            }
        }

        private void sendSuccess(Topic topic) {
            EventCenter.CircleEvent.postSendSuccessEvent(topic);
            // A draft that never got an id is not deleted.
            if (mDraft != null && mDraft.getId() != null)
                DraftBoxBiz.delete(mDraft.getId());
        }

        public void start() {
            try {
                EventCenter.CircleEvent.postSendingEvent(mTopic);
                // The draft is saved before any upload, because the upload callbacks update mDraft
                // without a null check.
                mDraft = DraftBoxBiz.save(mTopic, true, 1);
                infoContent = mTopic.getContent();

                // With no images, total and the counter are both 0, so checkImageTaskFinish posts
                // right away and keeps the cont that the topic arrived with.
                if (infoContent.getImageList() != null && infoContent.getImageList().size() > 0) {
                    initAttachProcessInfo();
                    total = infoContent.getImageList().size();
                    // Only for a single image are the sImg width and mode set here. With more
                    // images those settings are left untouched.
                    if (total == 1) {
                        aInfo.setsImgMaxWidth(300);
                        aInfo.setSImgResizeMode(1);
                    }

                    imageCurrentTaskIndex = 0;
                    for (final ImageContent ic : infoContent.getImageList()) {//如果有附件，先上传后再发送Topic请求
                        // An image with no local path but with a thumb URL is treated as uploaded
                        // already.
                        if (TextUtils.isEmpty(ic.getLocalPath()) && !TextUtils.isEmpty(ic.getThumbImg())) {
                            // Counted and checked under the task's lock, as the upload callbacks
                            // on the main thread do, so no count is lost and the topic posts once.
                            synchronized (this) {
                                imageCurrentTaskIndex++;
                                checkImageTaskFinish();
                            }
                            continue;
                        }
                        // The local file is decoded and compressed to fit within 800 by 800 at
                        // quality 80 before it is uploaded.
                        Bitmap bitmap = BitmapUtil2.getCorrectedCompressImageStream(
                                UXApp.instance(), ic.getLocalPath(), 800, 800, 80);
                        AttachmentManager.instance().uploadAttacementAsync(aInfo, "a.jpg", bitmap,
                                new AttachmentManager.ResultCallback() {
                                    @Override
                                    public void onError(Request request, Exception e) {
                                        // The failure event carries whatever URLs were filled in
                                        // so far. The counter is not raised on this path, so it
                                        // can no longer reach total and the topic is not posted.
                                        mTopic.setCont(JsonUtil.toJson(infoContent));
                                        mTopic.setInfoContent(infoContent);
                                        sendFailed(e);
                                    }

                                    @Override
                                    public void onResponse(APITResult<AttachmentApi> response) {
                                        // Clearing localPath while setting the thumb URL makes the
                                        // skip rule above treat this image as done when the draft
                                        // is sent again.
                                        ic.setThumbImg(response.getData().getThumbUrl());
                                        ic.setLUrl(response.getData().getUrl());
                                        ic.setLocalPath("");
                                        ic.setSchemaPath("");
                                        ic.setWidth(response.getData().getSWidth());
                                        ic.setHeight(response.getData().getSHeight());
                                        //此时需要将InfoContent保存到本地草稿箱
                                        mTopic.setCont(JsonUtil.toJson(infoContent));
                                        mTopic.setInfoContent(infoContent);
                                        // The draft gets the updated topic after every upload, so
                                        // the progress is kept if a later step fails.
                                        mDraft.setValue(JsonUtil.toJson(mTopic));
                                        DraftBoxBiz.update(mDraft);
                                        synchronized (TopicSendTask.this) {
                                            imageCurrentTaskIndex++;
                                            checkImageTaskFinish();
                                        }
                                    }
                                });
                    }
                } else {
                    checkImageTaskFinish();
                }
            } catch (Exception e) {
                sendFailed(e);
            }
        }

        private void checkImageTaskFinish() {
            // This fires only when the count equals total exactly, which happens once, after the
            // last image.
            if (imageCurrentTaskIndex == total) {//已经上传完成，开始发布Topic
                // For a topic with no images, cont is left as it arrived.
                if (total > 0) {
                    mTopic.setCont(JsonUtil.toJson(infoContent));
                }

                //创建请求监听器
                APITRequest<?> request
                        = new APITRequest<>(APITRequest.Method.POST, FBlogBiz.getAddTopicUrl(), JsonUtil.toJson(mTopic),
                        Topic.class, new Response.Listener<Topic>() {
                    @Override
                    public void onResponse(Topic response) {
                        // The toasts use the application instance, because the task has no
                        // activity.
                        AppUtil.showTostMsg(UXApp.instance(), "发布成功。");
                        // The topic returned by the server is what goes into the success event,
                        // not mTopic.
                        sendSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtil.showTostMsg(UXApp.instance(), "发布失败,原因：" + ExceptionUtil.getMessage(error));
                        sendFailed(error);
                    }
                });
                //开始发布Topic
                VolleyUtil.start(UXApp.mInstance, request);
            }
        }
    }
}
