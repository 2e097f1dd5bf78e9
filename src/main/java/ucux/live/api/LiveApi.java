/*
 * Static front for the live-course web API. Each method lazily creates the Retrofit service, calls
 * one endpoint with the fixed path and version segments, and flattens the ApiResult wrapper into
 * an Observable of its payload through ApiCheckResultFunc. Callers get cold Observables and choose
 * their own schedulers. saveCourseAndSectionsAsync alone keeps the whole wrapper.
 */
package ucux.live.api;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import ucux.frame.network.ApiCheckResultFunc;
import ucux.frame.network.ApiClient;
import ucux.frame.network.ApiResult;
import ucux.live.activity.course.CourseCmtManagerActivity;
import ucux.live.api.impl.LiveApiService;
import ucux.live.bean.CameraDisplay;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.CourseSectionSelect;
import ucux.live.bean.CourseTag;
import ucux.live.bean.HomePageData;
import ucux.live.bean.LecturerDetail;
import ucux.live.bean.UserOrder;
import ucux.live.bean.temp.CourseSave;
import ucux.live.bean.temp.CourseSectionPublish;
import ucux.pb.PageViewModel;

/**
 * 直播课程模块接口
 */
public class LiveApi {

    /**
     * Public and static, so one service instance is shared by every call and could also be
     * assigned from outside.
     */
    public static LiveApiService service;

    /**
     * Filled into the {path} and {v} placeholders of every endpoint, giving URLs that start with
     * live/v3/.
     */
    protected static final String PATH = "live";
    protected static final String VERSION = "v3";

    /** 我的课程列表类型 */
    public static final int MY_COURSE_FAVOR = 1, MY_COURSE_PLAYED = 2, MY_COURSE_SUBSCRIBE = 3;

    /**
     * Creates the service on first use from the shared Retrofit instance. Later calls reuse it, so
     * every public method calls this first.
     */
    protected static void checkService() {
        if (service == null) {
            service = ApiClient.getInstance().getRetrofit().create(LiveApiService.class);
        }
    }

    public static Observable<HomePageData> getHomePageDataAsync() {
        checkService();
        // flatMap with ApiCheckResultFunc turns each ApiResult into an Observable of its payload,
        // so subscribers get the bare data type.
        return service.getHomePageData(PATH, VERSION).flatMap(new ApiCheckResultFunc<HomePageData>());
    }

    public static Observable<List<CourseTag>> getCourseTagsAsync() {
        checkService();
        return service.getCourseTags(PATH, VERSION).flatMap(new ApiCheckResultFunc<List<CourseTag>>());
    }

    public static Observable<PageViewModel<CourseDisplay>> getMoreHotCourseListAsync(int pageIndex) {
        checkService();
        // pageIndex is passed through unchanged as a query parameter. Which index is the first
        // page is up to the server.
        return service.getHotCourses(PATH, VERSION, pageIndex).flatMap(new ApiCheckResultFunc<PageViewModel<CourseDisplay>>());
    }

    public static Observable<PageViewModel<CourseDisplay>> getLiveCourseListAsync(int pageIndex) {
        checkService();
        return service.getLiveCourses(PATH, VERSION, pageIndex).flatMap(new ApiCheckResultFunc<PageViewModel<CourseDisplay>>());
    }

    public static Observable<PageViewModel<CourseDisplay>> getCourseListByTagIdAsync(long tagId, int pageIndex) {
        checkService();
        // Pages through one tag's courses; tagId selects the tag, and each call fetches one page.
        return service.getCoursesByTag(PATH, VERSION, tagId, pageIndex).flatMap(new ApiCheckResultFunc<PageViewModel<CourseDisplay>>());
    }

    public static Observable<List<CourseDisplay>> getCourseListByKeywordAsync(String keyword) {
        checkService();
        // Search is not paged and returns a plain list of every match.
        return service.searchCourses(PATH, VERSION, keyword).flatMap(new ApiCheckResultFunc<List<CourseDisplay>>());
    }

    /**
     * @param type MY_COURSE_FAVOR / MY_COURSE_PLAYED / MY_COURSE_SUBSCRIBE
     */
    public static Observable<PageViewModel<CourseDisplay>> getMyCourseListAsync(int type, int pageIndex) {
        checkService();
        // type should be one of the MY_COURSE_ constants. Any other int is sent as is.
        return service.getMyCourses(PATH, VERSION, type, pageIndex).flatMap(new ApiCheckResultFunc<PageViewModel<CourseDisplay>>());
    }

    public static Observable<CourseDisplay> getCourseDetailAsync(long courseId, long sectionId) {
        checkService();
        // Both ids go to the server; sectionId picks which section of the course the detail refers
        // to.
        return service.getCourseDetail(PATH, VERSION, courseId, sectionId).flatMap(new ApiCheckResultFunc<CourseDisplay>());
    }

    public static Observable<Object> addScoreAsync(long courseId, int score) {
        checkService();
        // The payload is an untyped Object, so callers go only by success or error.
        return service.addScore(PATH, VERSION, courseId, score).flatMap(new ApiCheckResultFunc<Object>());
    }

    public static Observable<List<CourseCmtManagerActivity.Cmt>> getMyCourseCommentsAsync() {
        checkService();
        // Comment rows are typed with the Cmt class nested in CourseCmtManagerActivity.
        return service.getMyCourseComments(PATH, VERSION).flatMap(new ApiCheckResultFunc<List<CourseCmtManagerActivity.Cmt>>());
    }

    public static Observable<Object> deleteCommentAsync(long cmtId) {
        checkService();
        return service.deleteComment(PATH, VERSION, cmtId).flatMap(new ApiCheckResultFunc<Object>());
    }

    public static Observable<CourseDisplay> addCourseAsync(CourseSave course) {
        checkService();
        // The whole CourseSave is sent as the request body.
        return service.addCourse(PATH, VERSION, course).flatMap(new ApiCheckResultFunc<CourseDisplay>());
    }

    public static Observable<CourseSave> getCourseSaveAsync(long courseId) {
        checkService();
        // Returns the editable form of a course, which CourseUpdateActivity loads into its fields.
        return service.getCourseSave(PATH, VERSION, courseId).flatMap(new ApiCheckResultFunc<CourseSave>());
    }

    /**
     * 保存课程及其章节;成功时返回整个结果(调用方要用到Msg)
     */
    public static Observable<ApiResult<CourseSave>> saveCourseAndSectionsAsync(CourseSave course) {
        checkService();
        // Each result is first run through ApiCheckResultFunc. Its payload is then discarded and
        // the original wrapper emitted, so whatever passes the check arrives with all its fields.
        // An error from the check propagates unchanged.
        return service.saveCourseAndSections(PATH, VERSION, course).flatMap(new Func1<ApiResult<CourseSave>, Observable<ApiResult<CourseSave>>>() {
            @Override
            public Observable<ApiResult<CourseSave>> call(final ApiResult<CourseSave> result) {
                return new ApiCheckResultFunc<CourseSave>().call(result).map(new Func1<CourseSave, ApiResult<CourseSave>>() {
                    @Override
                    public ApiResult<CourseSave> call(CourseSave courseSave) {
                        return result;
                    }
                });
            }
        });
    }

    public static Observable<LecturerDetail> getLecturerDetailAsync(long lecturerId) {
        checkService();
        return service.getLecturerDetail(PATH, VERSION, lecturerId).flatMap(new ApiCheckResultFunc<LecturerDetail>());
    }

    public static Observable<PageViewModel<CourseDisplay>> getLecturerCourseListAsync(long lecturerId, int pageIndex) {
        checkService();
        // Same paging as the other list calls, limited to one lecturer's courses.
        return service.getLecturerCourses(PATH, VERSION, lecturerId, pageIndex).flatMap(new ApiCheckResultFunc<PageViewModel<CourseDisplay>>());
    }

    public static Observable<List<CourseSectionSelect>> getSectionsForLiveAsync() {
        checkService();
        // Lists sections to choose from before starting a live broadcast.
        return service.getSectionsForLive(PATH, VERSION).flatMap(new ApiCheckResultFunc<List<CourseSectionSelect>>());
    }

    public static Observable<CourseSectionPublish> getSectionPlayAsync(long sectionId) {
        checkService();
        // Fetches one section's playback data as a CourseSectionPublish.
        return service.getSectionPlay(PATH, VERSION, sectionId).flatMap(new ApiCheckResultFunc<CourseSectionPublish>());
    }

    public static Observable<CourseSectionPublish> startLivePushAsync(long sectionId) {
        checkService();
        // Start and stop push both take the section id; the start call returns the publish data
        // for that section.
        return service.startLivePush(PATH, VERSION, sectionId).flatMap(new ApiCheckResultFunc<CourseSectionPublish>());
    }

    public static Observable<Object> stopLivePushAsync(long sectionId) {
        checkService();
        return service.stopLivePush(PATH, VERSION, sectionId).flatMap(new ApiCheckResultFunc<Object>());
    }

    public static Observable<List<CourseSectionPublish>> getHistoryLiveSectionsAsync() {
        checkService();
        // Returns past live sections as a flat list, not paged.
        return service.getHistoryLiveSections(PATH, VERSION).flatMap(new ApiCheckResultFunc<List<CourseSectionPublish>>());
    }

    public static Observable<PageViewModel<UserOrder>> getUserOrdersListAsync(int pageIndex) {
        checkService();
        // Orders are paged the same way as courses.
        return service.getUserOrders(PATH, VERSION, pageIndex).flatMap(new ApiCheckResultFunc<PageViewModel<UserOrder>>());
    }

    /**
     * 下单
     *
     * @return 支付ID
     */
    public static Observable<Long> addOrderAsync(long courseId, int payType) {
        checkService();
        // The Long payload is the payment id, which getOrderStatusAsync later takes as uxPayId.
        return service.addOrder(PATH, VERSION, courseId, payType).flatMap(new ApiCheckResultFunc<Long>());
    }

    /**
     * 支付已有订单
     *
     * @return 支付ID
     */
    public static Observable<Long> payOrderAsync(String orderNo, int payType) {
        checkService();
        // Pays an existing order by its string order number instead of a course id.
        return service.payOrder(PATH, VERSION, orderNo, payType).flatMap(new ApiCheckResultFunc<Long>());
    }

    public static Observable<Object> cancelOrderAsync(String orderNo) {
        checkService();
        // The order is identified by orderNo; the Object payload carries nothing typed.
        return service.cancelOrder(PATH, VERSION, orderNo).flatMap(new ApiCheckResultFunc<Object>());
    }

    public static Observable<Object> getOrderStatusAsync(long uxPayId) {
        checkService();
        // The service treats payment as done when Ret is 0. The Object payload is untyped, so
        // callers read the outcome from success or error of the stream.
        return service.getOrderStatus(PATH, VERSION, uxPayId).flatMap(new ApiCheckResultFunc<Object>());
    }

    public static Observable<List<CameraDisplay>> getCameraListAsync(long gid) {
        checkService();
        // gid selects whose cameras are listed.
        return service.getCameras(PATH, VERSION, gid).flatMap(new ApiCheckResultFunc<List<CameraDisplay>>());
    }

    public static Observable<String> getCameraPlayUrlAsync(long cid, long gid) {
        checkService();
        // The play URL needs both the camera id and the same gid.
        return service.getCameraPlayUrl(PATH, VERSION, cid, gid).flatMap(new ApiCheckResultFunc<String>());
    }
}
