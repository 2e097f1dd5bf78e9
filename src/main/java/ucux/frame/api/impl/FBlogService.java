/*
 * Declares Retrofit endpoints for FBlog: recommended and followed rooms, a single room by id or by
 * group, following a room, paged main topics, one topic, its comments, and adding a comment. As in
 * the other services, path and v fill the URL prefix and the remaining arguments become query
 * parameters. addComment is the exception: it sends the Comment as the serialized body and gets a
 * Comment back. Paging differs per list. Followed rooms and comments take maxID and cnt, while
 * main topics take firstPage plus idOfMinRplDate.
 */
package ucux.frame.api.impl;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import ucux.entity.session.Comment;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.RoomAndTopics;
import ucux.entity.session.blog.Topic;
import ucux.frame.network.ApiResult;

/**
 * fblog子系统
 */
public interface FBlogService {

    /**
     * 获取推荐的官方列表
     */
    @GET("{path}/{v}/FBlog/GetRecommendRooms")
    Observable<ApiResult<List<Room>>> getRecommendRooms(@Path("path") String path, @Path("v") String v,
                                                        @Query("cnt") int cnt);

    /**
     * 获取我关注官号列表
     */
    @GET("{path}/{v}/FBlog/GetMyFollowRooms")
    Observable<ApiResult<List<Room>>> getMyFollowRooms(@Path("path") String path, @Path("v") String v,
                                                       @Query("maxID") long maxID, @Query("cnt") int cnt);

    /**
     * 获取指定的官号详细信息
     */
    @GET("{path}/{v}/FBlog/GetRoom")
    Observable<ApiResult<Room>> getRoom(@Path("path") String path, @Path("v") String v,
                                        @Query("roomID") long roomID);

    /**
     * Returns the same Room payload as getRoom, but it is keyed by a group id sent under the key
     * gID, case as written, instead of roomID.
     */
    @GET("{path}/{v}/FBlog/GetRoomByGrp")
    Observable<ApiResult<Room>> getRoomByGrp(@Path("path") String path, @Path("v") String v,
                                             @Query("gID") long gID);

    /**
     * 申请关注官号
     */
    @POST("{path}/{v}/FBlog/ApplyFollow")
    Observable<ApiResult<Room>> applyFollow(@Path("path") String path, @Path("v") String v,
                                            @Query("roomID") long roomID);

    /**
     * 获取官号下面第一层回复
     *
     * @param roomID            官号id
     * @param firstPage         是否从首页开始获取
     * @param idOfMinRplDate    最低id获取，用于分页
     * @param cnt               获取数据量
     */
    @GET("{path}/{v}/FBlog/GetMainTopics")
    Observable<ApiResult<RoomAndTopics>> getMainTopics(@Path("path") String path, @Path("v") String v,
                                                       @Query("roomID") long roomID, @Query("firstPage") boolean firstPage,
                                                       @Query("idOfMinRplDate") long idOfMinRplDate, @Query("cnt") int cnt);

    /**
     * Fetches one Topic by topicID. getTopicCommentList then pages that topic's comments with
     * maxID and cnt.
     */
    @GET("{path}/{v}/FBlog/GetTopic")
    Observable<ApiResult<Topic>> getTopic(@Path("path") String path, @Path("v") String v,
                                          @Query("topicID") long topicID);

    /**
     * 获取评论列表
     */
    @GET("{path}/{v}/FBlog/GetTopicComments")
    Observable<ApiResult<List<Comment>>> getTopicCommentList(@Path("path") String path, @Path("v") String v,
                                                             @Query("topicID") long topicID, @Query("maxID") long maxID, @Query("cnt") int cnt);

    /**
     * 评论给本条创建的主题添加一条评论
     */
    @POST("{path}/{v}/FBlog/AddComment")
    Observable<ApiResult<Comment>> addComment(@Path("path") String path, @Path("v") String v,
                                              @Body Comment body);
}
