/*
 * Contract the host app implements so that frame code can open screens, share, pay, scan and react
 * to an invalid token. DelegateManager reaches it through FrameApp and forwards to part of it.
 * clearApiService is where the app nulls static service fields such as CommentApi.service, so that
 * each checkService() recreates them.
 */
package ucux.frame.delegate;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import ucux.entity.base.PayOrderSign;
import ucux.entity.content.BaseContent;
import ucux.frame.bean.ImageItem;
import ucux.frame.bean.ScanEntity;

/**
 * frame层需要由应用实现的功能
 */
public interface IUxDelegate {
    void runImageScan(Context mContext, ScanEntity entitie);

    void runSelectMultImg(Activity mActivty, int requestCode, int maxCnt);

    void runSelectMultImg(Activity mActivty, int requestCode, int maxCnt, ArrayList<ImageItem> listImgItem);

    void runInnerBrowser(Context context, String url);

    void runInnerBrowser(Activity context, String url, int requestCode);

    void shareContent(Context context, BaseContent baseContent, ShareConfig.ShareType shareType);

    void shareContent(Context context, BaseContent baseContent, ShareConfig.ShareType shareType, String sharedURI);

    void onUserTokenInvalidate(String msg);

    String getExceptionMessage(Throwable throwable);

    ILiveChatRoomManager genLiveDmHelper(String room, ILiveChatRoomListener mListener);

    void onLinkTextUrlClick(Context context, String url);

    /**
     * The boolean comes back at once, while the payment outcome arrives later through
     * WxPayCallbackListener.
     */
    boolean uxPay(Context context, PayOrderSign orderSign, WxPayCallbackListener callbackListener);

    void handleQRResult(Context context, String url);

    void clearApiService();
}
