/*
 * Sends a composed Info in the background. The IntentService takes the Info from the "extra_data"
 * extra and hands it to InfoSendTask, which first saves a draft. It then uploads each local image
 * asynchronously and, once the number of finished images reaches the total, posts the Info as JSON
 * to the add-info URL with Volley. Success and failure are reported through EventCenter events and
 * toasts: success deletes the draft, and failure updates the draft's status. The upload callbacks
 * share the task's counter, content and draft.
 */
package ucux.app.info;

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
import ucux.app.biz.InfoBiz;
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
import ucux.entity.session.sd.Info;
import ucux.enums.AttachmentType;
import ucux.enums.Scence;
import ucux.frame.manager.EventCenter;
import ucux.pb.APITResult;
import ucux.util.JsonUtil;

/**
 * 发布消息后台处理
 */
public class InfoSendService extends IntentService {

    public InfoSendService() {
        // The class name is used as the worker thread's name.
        super(InfoSendService.class.getName());
    }

    /**
     * Creates an IntentService.  Invoked by your subclass's constructor.
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public InfoSendService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Intents without the extra are ignored.
            if (intent.getExtras() == null
                    || !intent.getExtras().containsKey("extra_data"))
                return;
            Info info = intent.getExtras().getParcelable("extra_data");
            // start only queues the asynchronous uploads and the request, so their callbacks run
            // after onHandleIntent has returned.
            new InfoSendTask(info).start();
        } catch (Exception ex) {
        }
    }

    public static class InfoSendTask {

        Info mInfo;
        DraftBox mDraft;
        /**
         * Counts images that are already uploaded or finished uploading; reaching total starts the
         * send.
         */
        int imageCurrentTaskIndex = 0;
        int total = 0;
        InfoContent infoContent;
        AttachmentProcessInfo aInfo;
        /**
         * Holds the subject-prefixed description once it has been built, so the error listener can
         * write it back.
         */
        String desc = "";

        public InfoSendTask(Info info) {
            mInfo = info;
        }

        private void initAttachProcessInfo() {
            // Built once per task, so every image upload shares the same settings.
            if (aInfo == null) {
                aInfo = new AttachmentProcessInfo();
                aInfo.setPath(Scence.Info.name());
                aInfo.setResizeMode(1);
                aInfo.setCreateThumb(true);
                aInfo.setExtName(".jpg");
                aInfo.setJpegQuality(100);
                aInfo.setName("Picture");
                aInfo.setAttachType(AttachmentType.Picture);
            }
        }

        private void sendFailed(Exception ex) {
            String msg = "发送失败,已保存到草稿箱,原因：" + ExceptionUtil.getMessage(ex);
            mInfo.setSendErrorMsg(msg);
            EventCenter.InfoEvent.postSendFailedEvent(mInfo);

            // The status is updated only for a draft that was actually stored, that is, one with
            // an id.
            if (mDraft != null && mDraft.getId() != null) {
                mDraft.setStatus(2);
                DraftBoxBiz.update(mDraft);
            }
            AppUtil.showTostMsg(UXApp.instance(), msg);
        }

        private void sendSuccess(Info info) {
            AppUtil.showTostMsg(UXApp.instance(), "信息发送成功。");
            EventCenter.InfoEvent.postSendSuccessEvent(info);
            if (mDraft != null && mDraft.getId() != null)
                DraftBoxBiz.delete(mDraft.getId());
        }

        public void start() {
            try {
                EventCenter.InfoEvent.postSendingEvent(mInfo);

                // The draft is saved before any upload starts, so an interrupted send still leaves
                // the message in the draft box.
                mDraft = DraftBoxBiz.save(mInfo, true, 1);
                infoContent = mInfo.getInfoContent();

                if (infoContent.getImageList() != null && infoContent.getImageList().size() > 0)//判断是否有图片
                {
                    initAttachProcessInfo();

                    total = infoContent.getImageList().size();
                    //如果只有一张图片，则支持小图
                    if (total == 1) {
                        aInfo.setsImgMaxWidth(300);
                        aInfo.setSImgResizeMode(1);
                    }
                    imageCurrentTaskIndex = 0;
                    for (final ImageContent ic : infoContent.getImageList()) {
                        // An image with no local path but with a thumbnail was uploaded before,
                        // for example on an earlier attempt from the draft, so it is counted
                        // without another upload.
                        if (TextUtils.isEmpty(ic.getLocalPath()) && !TextUtils.isEmpty(ic.getThumbImg())) {
                            imageCurrentTaskIndex++;
                            checkImageTaskFinish();
                        } else {
                            // Scaled to at most 800 by 800 at JPEG quality 80 before it is
                            // uploaded.
                            Bitmap bitmap = BitmapUtil2.getCorrectedCompressImageStream(UXApp.instance(), ic.getLocalPath(), 800, 800, 80);
                            AttachmentManager.instance().uploadAttacementAsync(
                                    aInfo, "a.jpg", bitmap, new AttachmentManager.ResultCallback() {
                                        @Override
                                        public void onError(Request request, Exception e) {
                                            // Saves the content with the images uploaded so far
                                            // before the failure is reported.
                                            mInfo.setCont(JsonUtil.toJson(infoContent));
                                            mInfo.setInfoContent(infoContent);
                                            sendFailed(e);
                                        }

                                        @Override
                                        public void onResponse(APITResult<AttachmentApi> aResult) {
                                            // Counting in the callback means the last upload to
                                            // finish, in any order, triggers the send.
                                            imageCurrentTaskIndex++;
                                            ic.setThumbImg(aResult.getData().getThumbUrl());
                                            ic.setLUrl(aResult.getData().getUrl());
                                            ic.setLocalPath("");
                                            ic.setSchemaPath("");
                                            ic.setWidth(aResult.getData().getSWidth());
                                            ic.setHeight(aResult.getData().getSHeight());

                                            mInfo.setCont(JsonUtil.toJson(infoContent));
                                            mInfo.setInfoContent(infoContent);
                                            //每次更新草稿箱，防止异常退出导致图片重复上传问题
                                            mDraft.setValue(JsonUtil.toJson(mInfo));
                                            DraftBoxBiz.update(mDraft);
                                            checkImageTaskFinish();
                                        }
                                    }
                            );
                        }
                    } //==>for
                } else {
                    // With no images both total and the counter are 0, so the message is sent at
                    // once.
                    checkImageTaskFinish();
                }
            } catch (Exception e) {
                sendFailed(e);
            }
        }

        private void checkImageTaskFinish() {
            // Sends exactly when the counter equals total; after an upload error the count never
            // reaches total, so nothing is sent.
            if (imageCurrentTaskIndex == total) {

                // Type 11 puts the subject in front of the description: subject Math and
                // description "Read ch.1" give "[Math]Read ch.1".
                if (mInfo.getInfoTypeID() == 11) {
                    desc = String.format("[%s]%s", mInfo.getSubjectName(), infoContent.getDesc());
                    infoContent.setDesc(desc);
                }

                mInfo.setCont(JsonUtil.toJson(infoContent));
                //准备好完整消息，可以发送了。

                String url = InfoBiz.getAddInfoUrl();
                // The body is the whole Info as JSON, including Cont with the uploaded image URLs.
                APITRequest<Info> request = new APITRequest<Info>(url,
                        JsonUtil.toJson(mInfo),
                        Info.class,
                        new Response.Listener<Info>() {
                            @Override
                            public void onResponse(Info info) {
                                sendSuccess(info);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                //如果已经增加了科目名称，重新写入内容
                                if (!TextUtils.isEmpty(desc)) {
                                    infoContent.setDesc(desc);
                                    mInfo.setCont(JsonUtil.toJson(infoContent));
                                }
                                sendFailed(volleyError);
                            }
                        });
                VolleyUtil.start(UXApp.mInstance, request);
            }
        }
    }
}
