/*
 * Opens the notice-compose screen with the content as a forwarded notice (type 1, JSON body),
 * choosing the session from those SDBiz says can send.
 */
package ucux.app.views.share;

import android.content.Context;

import java.util.List;

import ucux.app.biz.ForwordBiz;
import ucux.app.biz.InfoBiz;
import ucux.app.biz.SDBiz;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.entity.content.BaseContent;
import ucux.entity.session.sd.AppSD;
import ucux.entity.session.sd.Info;
import ucux.util.JsonUtil;

/**
 * @文 件 名：ShareUtil
 */
public class ShareUtil {
    /**
     * 分享到通知
     */
    public static void shareToInfo(Context context,BaseContent baseContent){
        // With no sendable sessions, whether the list is null or empty, a toast is shown and
        // nothing is started.
        List<AppSD> appSdList= SDBiz.getAppSdListCanSend(0x1);
        if(appSdList == null || appSdList.size()==0){
            AppUtil.showTostMsg(context,"找不可发消息的会话。");
            return;
        }
        Info notice;
        // With exactly one session the notice is bound to its BID and opened with mode 1; with
        // several it gets BID 0 and mode 2.
        if(appSdList.size()==1){
            notice= InfoBiz.createNewInfo(appSdList.get(0).getBID());
            notice.setInfoTypeID(1);
            notice.setCont(JsonUtil.toJson(ForwordBiz.getUXForwardInfoContent(baseContent, false)));
            IntentUtil.runInfoSendActy(context, notice, 1);

        }else {
            notice= InfoBiz.createNewInfo(0);
            notice.setInfoTypeID(1);
            notice.setCont(JsonUtil.toJson(ForwordBiz.getUXForwardInfoContent(baseContent, false)));
            IntentUtil.runInfoSendActy(context, notice, 2);
        }
    }
}
