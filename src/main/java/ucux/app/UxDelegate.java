/*
 * Implementation of IUxDelegate that UXApp.getUxDelegate hands to the frame layer, letting it
 * reach app-level screens and services. Most methods forward to app helpers: PBIntentUtl for
 * image, browser and share screens, UriResolver for links and QR results, PayManager for WeChat
 * pay and ExceptionUtil for error messages. Token invalidation is turned into a token-deny event
 * through EventCenter rather than acted on here, and clearApiService drops the cached API service
 * objects.
 */
package ucux.app;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import ucux.app.managers.chatroom.LiveChatRoomHelper;
import ucux.app.managers.pay.PayManager;
import ucux.app.managers.uri.UriResolver;
import ucux.app.utils.ExceptionUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.entity.base.PayOrderSign;
import ucux.entity.content.BaseContent;
import ucux.frame.api.BaseApi;
import ucux.frame.api.CommentApi;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.InfoApi;
import ucux.frame.api.MpApi;
import ucux.frame.api.OtherApi;
import ucux.frame.api.PmApi;
import ucux.frame.api.PublicApi;
import ucux.frame.api.SessionApi;
import ucux.frame.api.SnsApi;
import ucux.frame.api.SubAppApi;
import ucux.frame.api.UserApi;
import ucux.frame.bean.ImageItem;
import ucux.frame.bean.ScanEntity;
import ucux.frame.delegate.ILiveChatRoomListener;
import ucux.frame.delegate.ILiveChatRoomManager;
import ucux.frame.delegate.IUxDelegate;
import ucux.frame.delegate.ShareConfig;
import ucux.frame.delegate.WxPayCallbackListener;
import ucux.frame.manager.EventCenter;

public class UxDelegate implements IUxDelegate {
    @Override
    public void runImageScan(Context mContext, ScanEntity entitie) {
        PBIntentUtl.runImageScan(mContext, entitie);
    }

    @Override
    public void runSelectMultImg(Activity mActivty, int requestCode, int maxCnt) {
        PBIntentUtl.runSelectMultImg(mActivty, requestCode, maxCnt);
    }

    @Override
    public void runSelectMultImg(Activity mActivty, int requestCode, int maxCnt, ArrayList<ImageItem> listImgItem) {
        PBIntentUtl.runSelectMultImg(mActivty, requestCode, maxCnt, listImgItem);
    }

    @Override
    public void runInnerBrowser(Context context, String url) {
        PBIntentUtl.runInnerBrowser(context, url);
    }

    @Override
    public void runInnerBrowser(Activity context, String url, int requestCode) {
        PBIntentUtl.runInnerBrowser(context, url, requestCode);
    }

    @Override
    public void shareContent(Context context, BaseContent baseContent, ShareConfig.ShareType shareType) {
        PBIntentUtl.shareContent(context, baseContent, shareType);
    }

    @Override
    public void shareContent(Context context, BaseContent baseContent, ShareConfig.ShareType shareType, String sharedURI) {
        PBIntentUtl.shareContent(context, baseContent, shareType, sharedURI);
    }

    @Override
    public void onUserTokenInvalidate(String msg) {
        // No logout happens here; the message is only posted as a token-deny event through
        // EventCenter.
        EventCenter.OtherEvent.postTokenDeny(msg);
    }

    @Override
    public String getExceptionMessage(Throwable throwable) {
        return ExceptionUtil.getMessage(throwable);
    }

    @Override
    public ILiveChatRoomManager genLiveDmHelper(String room, ILiveChatRoomListener mListener) {
        // A new helper is created on each call, bound to the given room and listener.
        return new LiveChatRoomHelper(room, mListener);
    }

    @Override
    public void onLinkTextUrlClick(Context context, String url) {
        // Null or empty urls are ignored; handleQRResult below passes its url to UriResolver
        // without this check.
        if (!TextUtils.isEmpty(url)) {
            UriResolver.resolver(context, url);
        }
    }

    @Override
    public boolean uxPay(Context context, PayOrderSign orderSign, WxPayCallbackListener callbackListener) {
        // Returns PayManager's result unchanged.
        return PayManager.wxPay(context, orderSign, callbackListener);
    }

    @Override
    public void handleQRResult(Context context, String url) {
        UriResolver.resolver(context, url);
    }

    @Override
    public void clearApiService() {
        // Sets the static service field of each of the thirteen API classes to null, including the
        // live module's LiveApi; an API class added to the app needs a line here for its service
        // to be cleared too.
        BaseApi.service = null;
        CommentApi.service = null;
        FBlogApi.service = null;
        InfoApi.service = null;
        MpApi.service = null;
        OtherApi.service = null;
        PmApi.service = null;
        PublicApi.service = null;
        SessionApi.service = null;
        SnsApi.service = null;
        SubAppApi.service = null;
        UserApi.service = null;
        ucux.live.api.LiveApi.service = null;
    }
}
