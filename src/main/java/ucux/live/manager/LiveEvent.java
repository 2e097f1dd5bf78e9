/*
 * Posts course events on the default EventBus under string tags, and subscribers match both the
 * tag and the payload type: a CourseSave for info changes, or Boolean.TRUE when the detail view
 * needs a refresh.
 */
package ucux.live.manager;

import org.simple.eventbus.EventBus;

import ucux.live.bean.temp.CourseSave;

/**
 * 直播模块的事件通知
 */
public class LiveEvent {
    /** 课程信息(含章节)变更,内容为CourseSave */
    public static final String COURSE_INFO_CHANGED = "COURSE_INFO_CHANGED";
    /** 课程详情需刷新(如支付后),内容为Boolean */
    public static final String COURSE_DETAIL_CHANGED = "COURSE_DETAIL_CHANGED";

    public static void postCourseInfoChanged(CourseSave course) {
        EventBus.getDefault().post(course, COURSE_INFO_CHANGED);
    }

    public static void postCourseDetailChanged() {
        EventBus.getDefault().post(Boolean.TRUE, COURSE_DETAIL_CHANGED);
    }
}
