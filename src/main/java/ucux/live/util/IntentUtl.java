/*
 * Static helpers that build an Intent for each screen of the live-course feature and start it from
 * the caller's Context, Activity or Fragment. Payloads travel under the keys "extra_data" and
 * "extra_title", or are packed by the target activity's own factory method
 * (getNewIntent/newIntent), so a receiver must read the same key with the matching type. The
 * helpers that take a requestCode use startActivityForResult, so the answer comes back to that
 * Activity's or Fragment's onActivityResult with the same code.
 */
package ucux.live.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import ucux.live.activity.MediaPlayActivity;
import ucux.live.activity.course.CourseCmtManagerActivity;
import ucux.live.activity.course.CourseListActivity;
import ucux.live.activity.detail.CourseDetailActivity;
import ucux.live.activity.detail.CourseDetailScoreActivity;
import ucux.live.activity.livepush.AddCourseLabelActivity;
import ucux.live.activity.livepush.HistoryLiveCourseActivity;
import ucux.live.activity.livepush.LivePushPlayActivity;
import ucux.live.activity.livepush.SWCodecCameraStreamingActivity;
import ucux.live.activity.livepush.SelectCourseCategoryActivity;
import ucux.live.activity.my.MyFavorCourseListActivity;
import ucux.live.activity.my.MyOrderListActivity;
import ucux.live.activity.my.MyPlayedCourseListActivity;
import ucux.live.activity.my.MySubscribeCourseListActivity;
import ucux.live.activity.raise.CreateNewCourseActivity;
import ucux.live.bean.CourseTag;
import ucux.live.bean.temp.CourseSectionPublish;

/**
 * Intent 中转页
 */

public class IntentUtl {

    /**
     * 查看某个分类的课程列表
     *
     * @param context
     * @param courseTag
     */
    public static void startCourseListActivity(Context context, CourseTag courseTag) {
        // No FLAG_ACTIVITY_NEW_TASK is added here or in the other Context-based helpers, so the
        // context is expected to be an Activity rather than the application context.
        Intent it = new Intent(context, CourseListActivity.class);
        // putExtra takes CourseTag through its Parcelable or Serializable overload, so the list
        // screen reads it back with the matching getter.
        it.putExtra("extra_data", courseTag);
        context.startActivity(it);
    }

    /**
     * 查看指定课程
     * @param sectionId 课程实例ID
     */
    public static void startCourseDetailActivity(Context context, long courseId, long sectionId) {
        // The detail screen builds its own intent, so the extra layout for both ids is decided in
        // CourseDetailActivity; the caller's context is used here only to launch it.
        Intent it = CourseDetailActivity.getNewIntent(courseId, sectionId);
        context.startActivity(it);
    }

    public static void startCourseDetailScoreActivity(Context context, long courseId) {
        Intent it = new Intent(context, CourseDetailScoreActivity.class);
        // courseId is stored as a long under "extra_data", so the score screen must use
        // getLongExtra to read it.
        it.putExtra("extra_data", courseId);
        context.startActivity(it);
    }

    /**
     * 查看我的收藏
     *
     * @param context
     */
    public static void startMyFavorCourseListActivity(Context context) {
        Intent it = new Intent(context, MyFavorCourseListActivity.class);
        context.startActivity(it);
    }

    /**
     * 查看我的预约
     *
     * @param context
     */
    public static void startMySubscribeCourseListActivity(Context context) {
        Intent it = new Intent(context, MySubscribeCourseListActivity.class);
        context.startActivity(it);
    }

    /**
     * 查看我的旁听
     *
     * @param context
     */
    public static void startMyPlayedCourseListActivity(Context context) {
        Intent it = new Intent(context, MyPlayedCourseListActivity.class);
        context.startActivity(it);
    }

    /**
     * 查看我的订单
     *
     * @param context
     */
    public static void startMyOrderCourseListActivity(Context context) {
        Intent it = new Intent(context, MyOrderListActivity.class);
        context.startActivity(it);
    }

    /**
     * 查看历史的推流列表
     * @param context
     */
    public static void startHistoryLiveCourseActivity(Context context) {
        Intent it = new Intent(context, HistoryLiveCourseActivity.class);
        context.startActivity(it);
    }

    /**
     * 启动录制和视频直播推流页面
     * @param context
     * @param bean
     */
    public static void startLivePushActivity(Context context, CourseSectionPublish bean) {
        // The streaming screen packs the publish bean itself through its newIntent factory.
        Intent it = SWCodecCameraStreamingActivity.newIntent(context, bean);
        context.startActivity(it);
    }

    /**
     * 启动课程回放或预览页面
     * @param context
     * @param publish
     * @param mediaCodec
     */
    public static void startLivePushPlayActivity(Context context, CourseSectionPublish publish, int mediaCodec) {
        // publish and mediaCodec are handed unchanged to LivePushPlayActivity.newIntent, which
        // decides how they are stored.
        Intent it = LivePushPlayActivity.newIntent(context, publish, mediaCodec);
        context.startActivity(it);
    }

    /**
     * 启动视频播放窗口
     * @param activity
     * @param title
     * @param playPath
     * @param requestCode
     */
    public static void startMediaPlayerActivity(Activity activity, String title, String playPath, int requestCode) {
        Intent it = new Intent(activity, MediaPlayActivity.class);
        // The three startMediaPlayerActivity overloads fill the same two extras: the title under
        // "extra_title" and the play path under "extra_data".
        it.putExtra("extra_title", title);
        it.putExtra("extra_data", playPath);
        activity.startActivityForResult(it, requestCode);
    }

    /**
     * 启动视频播放窗口
     * @param fragment
     * @param title
     * @param playPath
     * @param requestCode
     */
    public static void startMediaPlayerActivity(Fragment fragment, String title, String playPath, int requestCode) {
        // The Fragment's host activity serves as the Intent's context, while launching through the
        // Fragment routes the result to the Fragment's own onActivityResult; getActivity() is null
        // once the fragment is detached, so call this only while it is attached.
        Intent it = new Intent(fragment.getActivity(), MediaPlayActivity.class);
        it.putExtra("extra_title", title);
        it.putExtra("extra_data", playPath);
        fragment.startActivityForResult(it, requestCode);
    }

    /**
     * 启动视频播放窗口
     *
     * @param context
     * @param title
     * @param playPath
     */
    public static void startMediaPlayerActivity(Context context, String title, String playPath) {
        Intent it = new Intent(context, MediaPlayActivity.class);
        it.putExtra("extra_title", title);
        it.putExtra("extra_data", playPath);
        context.startActivity(it);
    }

    /**
     * 启动评论管理窗口
     * @param context
     */
    public static void startCourseCmtManagerActivity(Context context) {
        Intent it = new Intent(context, CourseCmtManagerActivity.class);
        context.startActivity(it);
    }

    /**
     * 启动创建新的直播
     *
     * @param context
     */
    public static void startCreateNewCourseActivity(Context context) {
        Intent it = new Intent(context, CreateNewCourseActivity.class);
        context.startActivity(it);
    }

    /**
     * 启动标签设置窗口
     *
     * @param context
     * @param labels
     * @param requestCode
     */
    public static void addNewCourseLabelActivity(Activity context, String[] labels, int requestCode) {
        Intent it = new Intent(context, AddCourseLabelActivity.class);
        // Null or empty labels leave the extra out entirely, so the label screen sees no
        // "extra_data" rather than an empty array.
        if (labels != null && labels.length > 0)
            it.putExtra("extra_data", labels);
        context.startActivityForResult(it, requestCode);
    }

    /**
     * 启动直播分类选择器
     *
     * @param context
     * @param tagIds
     * @param requestCode
     */
    public static void selectNewCourseCategoryActivity(Activity context, long[] tagIds, int requestCode) {
        Intent it = new Intent(context, SelectCourseCategoryActivity.class);
        // Unlike the label helper, tagIds is put even when it is null or empty.
        it.putExtra("extra_data", tagIds);
        context.startActivityForResult(it, requestCode);
    }
}
