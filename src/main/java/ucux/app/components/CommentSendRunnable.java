/*
 * Sends a comment to the server, uploading any attached images first. run checks the image list:
 * if it has entries, an ImageCotnentSendRunnable uploads them on the thread pool, and its success
 * callback rewrites the comment and posts it through sendCommentSync on another pool thread; with
 * no images the comment is posted directly on the current thread. Every outcome reaches the
 * OnCommentSendListener on whichever thread finishes the work, not necessarily the main thread.
 */
package ucux.app.components;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;

import java.util.List;

import ucux.app.UXApp;
import ucux.app.biz.InfoBiz;
import ucux.app.managers.TheadPoolManager;
import ucux.app.network.APITRequest;
import ucux.app.network.VolleyUtil;
import ucux.entity.content.ImageContent;
import ucux.entity.session.Comment;
import ucux.enums.Scence;
import ucux.util.JsonUtil;

public class CommentSendRunnable implements Runnable {

    /**
     * Changed in place: after upload its image list and cont are replaced, so the caller's object
     * reflects the returned images whether sending succeeds or fails.
     */
    Comment comment;
    OnCommentSendListener listener;
    /**
     * Used only to configure the image upload.
     */
    Scence scence;

    public CommentSendRunnable(Comment comment,OnCommentSendListener listener,Scence scence){
        this.comment = comment;
        this.listener = listener;
        this.scence = scence;
    }

    @Override
    public void run() {
        try{
            List<ImageContent> imageContents = comment.getInfoCmtContent().getImageList();
            // A null or empty list skips the upload and goes straight to the blocking send.
            if(imageContents != null && imageContents.size() > 0){
                ImageCotnentSendRunnable imgRunnable = new ImageCotnentSendRunnable(imageContents,scence);
                imgRunnable.setOnImageSendListener(new ImageCotnentSendRunnable.OnImageSendListener() {
                    @Override
                    public void onImageSendSuccess(final List<ImageContent> imageContents) {
                        // sendCommentSync blocks until the server replies, so it runs on a pool
                        // thread instead of inside the upload callback.
                        TheadPoolManager.getInstance().start(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    comment.getInfoCmtContent().setImageList(imageContents);
                                    // cont carries the JSON form of the content object, so it must
                                    // be rebuilt after the image list changes or the post would
                                    // carry the old image data.
                                    comment.setCont(JsonUtil.toJson(comment.getInfoCmtContent()));
                                    sendCommentSync(comment);
                                }catch (Exception e){
                                    // The failure path makes the same update before reporting,
                                    // keeping the comment consistent with the returned image list.
                                    comment.getInfoCmtContent().setImageList(imageContents);
                                    comment.setCont(JsonUtil.toJson(comment.getInfoCmtContent()));
                                    listener.onCommentSendFailed(e,comment);
                                }
                            }
                        });

                    }

                    @Override
                    public void onImageSendFailed(Exception e, List<ImageContent> imageContents) {
                        try {
                            comment.getInfoCmtContent().setImageList(imageContents);
                            comment.setCont(JsonUtil.toJson(comment.getInfoCmtContent()));
                            listener.onCommentSendFailed(e, comment);
                        }catch (Exception ex){}

                    }
                });
                TheadPoolManager.getInstance().start(imgRunnable);
            }else{
                sendCommentSync(comment);
            }
        }catch (Exception e){
            // Reports failures that occur before the upload starts or during a direct send.
            listener.onCommentSendFailed(e,comment);
        }
    }

    /**
     * Posts the bean as JSON and blocks until Volley answers; the RequestFuture serves as both
     * success and error listener. It must not run on the main thread, where Volley delivers
     * responses, or get() would never return.
     */
    protected void sendCommentSync(Comment bean) {
        try{
            String url =  InfoBiz.getAddCommentUrl();
            RequestFuture<Comment> future = RequestFuture.newFuture();
            Request<?> request = new APITRequest<>(
                    Request.Method.POST, url, JSON.toJSONString(bean), Comment.class, future, future);
            VolleyUtil.addToQueue(UXApp.instance(), request);
            // A request error is rethrown here as an ExecutionException and passed to
            // onCommentSendFailed below.
            Comment result = future.get();
            listener.onCommentSendSuccess(result);
        }catch (Exception e){
            listener.onCommentSendFailed(e,comment);
        }
    }

    public interface OnCommentSendListener{
        public void onCommentSendSuccess(Comment comment);
        public void onCommentSendFailed(Exception e,Comment comment);
    }
}
