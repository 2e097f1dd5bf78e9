/*
 * After a subscription account is followed, saves its session and posts it on the EventBus under
 * EVENT_ADD_SESSION. A null result or session does nothing.
 */
package ucux.app.biz;

import org.simple.eventbus.EventBus;

import ucux.entity.session.pm.MPAccountSDAndAppSD;
import ucux.entity.session.sd.AppSD;

/**
 * 订阅号
 */
public class MPBiz {

    /**
     * 关注订阅号后：保存其会话并加入首页
     */
    public static void onMpAccountAndAppSdResult(MPAccountSDAndAppSD result) {
        AppSD sd = result == null ? null : result.getAppSD();
        if (sd == null) return;
        SessionBiz.insertOrReplaceSD(sd);
        EventBus.getDefault().post(sd, "EVENT_ADD_SESSION");
    }
}
