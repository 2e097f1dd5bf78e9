/*
 * Posts app-wide events on the default EventBus under fixed tag strings, with nested classes
 * grouping them by feature. A subscriber receives an event only when both its tag and its
 * parameter type match. Many events carry a dummy payload of 0, which boxes to Integer, while gid
 * payloads box to Long. Send failures post a second event so the home header can react.
 */
package ucux.frame.manager;

import org.simple.eventbus.EventBus;

import ucux.entity.base.UpdateVer;
import ucux.entity.session.blog.Topic;
import ucux.entity.session.sd.Info;

/**
 * 全局事件：按固定tag投递到EventBus，订阅方按tag和参数类型接收（如UXApp）
 */
public class EventCenter {

    private static void post(Object event, String tag) {
        // Every method goes through here, so the default bus is the only one used.
        EventBus.getDefault().post(event, tag);
    }

    /**
     * 全局提示（UXApp以Toast显示，1秒内只显示一次）
     */
    public static void postToastInfoMsg(String msg) {
        // Tags must match the subscriber annotations exactly; a tag changed on only one side
        // reaches no one and raises no error.
        post(msg, "TOAST_INFO_MSG");
    }

    /**
     * 通知发送
     */
    public static class InfoEvent {
        public static void postSendingEvent(Info info) {
            post(info, "INFO_SENDING");
        }

        public static void postSendSuccessEvent(Info info) {
            post(info, "INFO_SEND_SUCCESS");
        }

        public static void postSendFailedEvent(Info info) {
            // The failure event and the header event are two separate posts; 259 is boxed to
            // Integer, so the header subscriber must accept Integer.
            post(info, "INFOSEND__FAILED");
            post(259, "ux_header_show"); // 首页显示"有消息发送失败"
        }
    }

    /**
     * 班级圈
     */
    public static class CircleEvent {
        public static void postSendingEvent(Topic topic) {
            post(topic, "TOPIC_SENDING");
        }

        public static void postSendSuccessEvent(Topic topic) {
            post(topic, "TOPIC_SEND_SUCCESS");
        }

        public static void postSendFailedEvent(Topic topic) {
            post(topic, "TOPIC_SEND__FAILED");
            post(259, "ux_header_show"); // 首页显示"有消息发送失败"
        }

        public static void postUpdateMyRoomsEvent() {
            // The 0 payload only satisfies the type match, and subscribers should ignore its
            // value.
            post(0, "EVENT_UPDATE_MY_ROOMS");
        }

        public static void postUpdateRecommendRoomsEvent() {
            post(0, "EVENT_UPDATE_RECOMMEND_ROOMS");
        }
    }

    /**
     * 通讯录
     */
    public static class ContactEvent {
        /**
         * Posts the group id as a Long.
         */
        public static void updateMemberEvent(long gid) {
            post(gid, "EVENT_UPDATE_MEMEBER");
        }
    }

    /**
     * 订阅号/群聊
     */
    public static class MPorPM {
        /**
         * 会话已被删除（如群聊解散），msg为提示
         */
        public static void deleteMPChat(String msg) {
            post(msg, "EVENT_DELETE_MP_CHAT");
        }
    }

    public static class OtherEvent {
        public static void updateUserSubAppEvent() {
            post(0, "EVENT_UPDATE_USER_APP");
        }

        public static void updateGroupSubAppEvent(long gid) {
            // gid is a long parameter, so it is delivered as a Long and the subscriber must
            // declare Long.
            post(gid, "EVENT_UPDATE_GROUP_APP");
        }

        public static void updateFoundSubAppEvent() {
            post(0, "EVENT_UPDATE_FOUND_APP");
        }

        public static void postUpdateVersionSuggest(UpdateVer ver) {
            post(ver, "EVENT_UPDATE_VERSION_SUGGEST");
        }

        public static void postUpdateVersionForced(UpdateVer ver) {
            // The suggested and forced updates carry the same UpdateVer payload and differ only by
            // tag.
            post(ver, "EVENT_UPDATE_VERSION_FORCED");
        }

        public static void postGoUpdateActivity() {
            post(0, "EVENT_GO_UPDATE_ACTIVITY");
        }

        public static void postRelogin() {
            post(0, "EVENT_RELOGIN");
        }

        /**
         * 凭证失效，重新登录时保留密码
         */
        public static void postTokenDeny(String msg) {
            post(msg, "EVENT_TOKEN_DENY");
        }

        /**
         * 凭证失效，重新登录时清除密码
         */
        public static void postTokenDeny2(String msg) {
            post(msg, "EVENT_TOKEN_DENY2");
        }
    }
}
