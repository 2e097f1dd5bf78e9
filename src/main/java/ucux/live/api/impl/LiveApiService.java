/*
 * Retrofit interface declaring the live-course HTTP endpoints. Every URL starts with {path}/{v},
 * filled by LiveApi with its fixed segments, followed by a controller (Course, Lecturer, Section,
 * Order, Camera) and an action name. Arguments go as query parameters, except the course saves,
 * which send a JSON body. Every response is an ApiResult wrapper emitted as an rx Observable.
 */
package ucux.live.api.impl;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import ucux.frame.network.ApiResult;
import ucux.live.activity.course.CourseCmtManagerActivity;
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
 * 直播课程接口服务
 */
public interface LiveApiService {

    /**
     * With LiveApi's values this resolves to live/v3/Course/GetHomePageData, relative to the
     * Retrofit base URL.
     */
    @GET("{path}/{v}/Course/GetHomePageData")
    Observable<ApiResult<HomePageData>> getHomePageData(@Path("path") String path, @Path("v") String v);

    @GET("{path}/{v}/Course/GetCourseTags")
    Observable<ApiResult<List<CourseTag>>> getCourseTags(@Path("path") String path, @Path("v") String v);

    /**
     * Adds ?pageIndex=N to the URL, for example pageIndex=2 for the second call when paging from
     * 1.
     */
    @GET("{path}/{v}/Course/GetHotCourses")
    Observable<ApiResult<PageViewModel<CourseDisplay>>> getHotCourses(@Path("path") String path, @Path("v") String v,
                                                                     @Query("pageIndex") int pageIndex);

    @GET("{path}/{v}/Course/GetLiveCourses")
    Observable<ApiResult<PageViewModel<CourseDisplay>>> getLiveCourses(@Path("path") String path, @Path("v") String v,
                                                                      @Query("pageIndex") int pageIndex);

    /**
     * The query key is tagID with capital ID, matching the server's parameter name instead of the
     * Java argument name.
     */
    @GET("{path}/{v}/Course/GetCoursesByTag")
    Observable<ApiResult<PageViewModel<CourseDisplay>>> getCoursesByTag(@Path("path") String path, @Path("v") String v,
                                                                       @Query("tagID") long tagID, @Query("pageIndex") int pageIndex);

    /**
     * Retrofit URL-encodes the keyword, so spaces and non-ASCII text are safe to pass.
     */
    @GET("{path}/{v}/Course/SearchCourses")
    Observable<ApiResult<List<CourseDisplay>>> searchCourses(@Path("path") String path, @Path("v") String v,
                                                            @Query("keyword") String keyword);

    /**
     * type: 1 收藏, 2 观看记录, 3 订阅
     */
    @GET("{path}/{v}/Course/GetMyCourses")
    Observable<ApiResult<PageViewModel<CourseDisplay>>> getMyCourses(@Path("path") String path, @Path("v") String v,
                                                                    @Query("type") int type, @Query("pageIndex") int pageIndex);

    /**
     * Both ids are required ints in the query; there is no optional form.
     */
    @GET("{path}/{v}/Course/GetCourseDetail")
    Observable<ApiResult<CourseDisplay>> getCourseDetail(@Path("path") String path, @Path("v") String v,
                                                        @Query("courseID") long courseID, @Query("sectionID") long sectionID);

    /**
     * A POST that still sends its arguments as query parameters, with no body.
     */
    @POST("{path}/{v}/Course/AddScore")
    Observable<ApiResult<Object>> addScore(@Path("path") String path, @Path("v") String v,
                                           @Query("courseID") long courseID, @Query("score") int score);

    @GET("{path}/{v}/Course/GetMyCourseComments")
    Observable<ApiResult<List<CourseCmtManagerActivity.Cmt>>> getMyCourseComments(@Path("path") String path, @Path("v") String v);

    /**
     * The comment is removed by id only; ownership is left to the server.
     */
    @POST("{path}/{v}/Course/DeleteComment")
    Observable<ApiResult<Object>> deleteComment(@Path("path") String path, @Path("v") String v,
                                                @Query("cmtID") long cmtID);

    /**
     * The CourseSave body is serialized by Retrofit's configured converter. The response is a
     * display model, not a CourseSave.
     */
    @POST("{path}/{v}/Course/AddCourse")
    Observable<ApiResult<CourseDisplay>> addCourse(@Path("path") String path, @Path("v") String v, @Body CourseSave course);

    /**
     * GET counterpart of the save calls, returning the same CourseSave shape the form edits.
     */
    @GET("{path}/{v}/Course/GetCourseSave")
    Observable<ApiResult<CourseSave>> getCourseSave(@Path("path") String path, @Path("v") String v,
                                                   @Query("courseID") long courseID);

    /**
     * The same CourseSave type goes up as the body and comes back as the payload.
     */
    @POST("{path}/{v}/Course/SaveCourseAndSections")
    Observable<ApiResult<CourseSave>> saveCourseAndSections(@Path("path") String path, @Path("v") String v, @Body CourseSave course);

    /**
     * The Lecturer controller uses lecturerID as its key.
     */
    @GET("{path}/{v}/Lecturer/GetLecturerDetail")
    Observable<ApiResult<LecturerDetail>> getLecturerDetail(@Path("path") String path, @Path("v") String v,
                                                           @Query("lecturerID") long lecturerID);

    /**
     * Combines the lecturer key with the common pageIndex paging.
     */
    @GET("{path}/{v}/Lecturer/GetLecturerCourses")
    Observable<ApiResult<PageViewModel<CourseDisplay>>> getLecturerCourses(@Path("path") String path, @Path("v") String v,
                                                                          @Query("lecturerID") long lecturerID, @Query("pageIndex") int pageIndex);

    /**
     * No arguments besides the path segments; the server decides which sections are offered.
     */
    @GET("{path}/{v}/Section/GetSectionsForLive")
    Observable<ApiResult<List<CourseSectionSelect>>> getSectionsForLive(@Path("path") String path, @Path("v") String v);

    /**
     * Section endpoints all take the section as sectionID.
     */
    @GET("{path}/{v}/Section/GetSectionPlay")
    Observable<ApiResult<CourseSectionPublish>> getSectionPlay(@Path("path") String path, @Path("v") String v,
                                                              @Query("sectionID") long sectionID);

    /**
     * Start and stop are POSTs keyed only by sectionID.
     */
    @POST("{path}/{v}/Section/StartLivePush")
    Observable<ApiResult<CourseSectionPublish>> startLivePush(@Path("path") String path, @Path("v") String v,
                                                             @Query("sectionID") long sectionID);

    @POST("{path}/{v}/Section/StopLivePush")
    Observable<ApiResult<Object>> stopLivePush(@Path("path") String path, @Path("v") String v,
                                               @Query("sectionID") long sectionID);

    /**
     * Unpaged list of past live sections.
     */
    @GET("{path}/{v}/Section/GetHistoryLiveSections")
    Observable<ApiResult<List<CourseSectionPublish>>> getHistoryLiveSections(@Path("path") String path, @Path("v") String v);

    /**
     * Paged with the same pageIndex query as the course lists.
     */
    @GET("{path}/{v}/Order/GetUserOrders")
    Observable<ApiResult<PageViewModel<UserOrder>>> getUserOrders(@Path("path") String path, @Path("v") String v,
                                                                 @Query("pageIndex") int pageIndex);

    /**
     * 下单,返回支付ID
     */
    @POST("{path}/{v}/Order/AddOrder")
    Observable<ApiResult<Long>> addOrder(@Path("path") String path, @Path("v") String v,
                                         @Query("courseID") long courseID, @Query("payType") int payType);

    /**
     * 为未支付的订单重新发起支付,返回支付ID
     */
    @POST("{path}/{v}/Order/PayOrder")
    Observable<ApiResult<Long>> payOrder(@Path("path") String path, @Path("v") String v,
                                         @Query("orderNo") String orderNo, @Query("payType") int payType);

    /**
     * Cancelling takes only the order number.
     */
    @POST("{path}/{v}/Order/CancelOrder")
    Observable<ApiResult<Object>> cancelOrder(@Path("path") String path, @Path("v") String v,
                                              @Query("orderNo") String orderNo);

    /**
     * 支付状态:已支付时Ret为0,否则返回错误
     */
    @GET("{path}/{v}/Order/GetOrderStatus")
    Observable<ApiResult<Object>> getOrderStatus(@Path("path") String path, @Path("v") String v,
                                                 @Query("uxPayID") long uxPayID);

    /**
     * Lowercase gid, unlike the ID-suffixed keys of the other controllers.
     */
    @GET("{path}/{v}/Camera/GetCameras")
    Observable<ApiResult<List<CameraDisplay>>> getCameras(@Path("path") String path, @Path("v") String v,
                                                         @Query("gid") long gid);

    /**
     * The camera id cid and gid are both required; the payload is the URL as a bare string.
     */
    @GET("{path}/{v}/Camera/GetCameraPlayUrl")
    Observable<ApiResult<String>> getCameraPlayUrl(@Path("path") String path, @Path("v") String v,
                                                   @Query("cid") long cid, @Query("gid") long gid);
}
