/*
 * Static entry points for the "fblog" module: rooms, topics, comments and follows, each returned
 * as an RxJava Observable. The Retrofit service is created on first use and shared through a
 * static field. Each request passes PATH and VERSION and unwraps the response with
 * ApiCheckResultFunc using ApiConfig.RET_DEF_HANDLER. Page sizes are fixed by the constants below,
 * not chosen by callers. The two update methods save the fetched rooms through FBlogBiz before
 * emitting them. updateMyFollowRoomsAsync also posts an event so other code can reload.
 */
package ucux.frame.api;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import ucux.entity.session.Comment;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.RoomAndTopics;
import ucux.entity.session.blog.Topic;
import ucux.frame.api.impl.FBlogService;
import ucux.frame.biz.FBlogBiz;
import ucux.frame.manager.EventCenter;
import ucux.frame.network.ApiCheckResultFunc;
import ucux.frame.network.ApiClient;
import ucux.frame.network.ApiConfig;

public class FBlogApi {
    public static FBlogService service;
    static final String VERSION = "v3";
    static final String PATH = "fblog";

    /**
     * These sizes go to the server with every request: 20 comments per page, 20 topics per page,
     * and 5 recommended rooms.
     */
    public static final int COMMENT_PAGE_SIZE = 20;
    public static final int TOPIC_PAGE_SIZE = 20;
    public static final int RECOMMEND_ROOMS_SIZE = 5;

    private static void checkService() {
        if (service == null) {
            // Private here, unlike the other API classes, so only this class's methods trigger
            // creation.
            service = ApiClient.getInstance().getRetrofit().create(FBlogService.class);
        }
    }

    /**
     * 获取微博频道
     *
     * @param roomID 微博频道ID
     */
    public static Observable<Room> getRoomAsync(long roomID) {
        checkService();
        return service.getRoom(PATH, VERSION, roomID).flatMap(new ApiCheckResultFunc<Room>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 获取微博频道
     *
     * @param gid 班级ID
     */
    public static Observable<Room> getRoomByGrpAsync(long gid) {
        checkService();
        return service.getRoomByGrp(PATH, VERSION, gid).flatMap(new ApiCheckResultFunc<Room>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 获取主题评论列表
     */
    public static Observable<List<Comment>> getTopicCommentListAsync(long topicID, long maxID) {
        checkService();
        // maxID marks where the next page starts; the page size is always COMMENT_PAGE_SIZE.
        return service.getTopicCommentList(PATH, VERSION, topicID, maxID, COMMENT_PAGE_SIZE)
                .flatMap(new ApiCheckResultFunc<List<Comment>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 获取微博主题
     *
     * @param topicID 微博主题ID
     */
    public static Observable<Topic> getTopicAsync(long topicID) {
        checkService();
        return service.getTopic(PATH, VERSION, topicID).flatMap(new ApiCheckResultFunc<Topic>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 添加评论
     *
     * @param c 评论
     */
    public static Observable<Comment> addCommentAsync(Comment c) {
        checkService();
        return service.addComment(PATH, VERSION, c).flatMap(new ApiCheckResultFunc<Comment>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<RoomAndTopics> getMainTopicsAsync(long roomID, boolean isFirstPage, long idOfMinRplDate) {
        checkService();
        // isFirstPage and idOfMinRplDate select the page; TOPIC_PAGE_SIZE fixes its size.
        return service.getMainTopics(PATH, VERSION, roomID, isFirstPage, idOfMinRplDate, TOPIC_PAGE_SIZE).flatMap(new ApiCheckResultFunc<RoomAndTopics>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Room> applyFollowAsync(long roomID) {
        checkService();
        return service.applyFollow(PATH, VERSION, roomID).flatMap(new ApiCheckResultFunc<Room>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<Room>> getRecommendRoomsAsync(int cnt) {
        checkService();
        return service.getRecommendRooms(PATH, VERSION, cnt).flatMap(new ApiCheckResultFunc<List<Room>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<Room>> updateRecommendRoomsAsync() {
        // Uses map, not flatMap, because saving is synchronous and the same list is passed on
        // unchanged.
        return getRecommendRoomsAsync(RECOMMEND_ROOMS_SIZE).map(new Func1<List<Room>, List<Room>>() {
            @Override
            public List<Room> call(List<Room> rooms) {
                FBlogBiz.saveRecommendRoomsWithEvent(rooms);
                return rooms;
            }
        });
    }


    /**
     * 获取我管理和关注的频道
     *
     * @param maxId 最大ID
     * @param cnt   数量
     */
    private static Observable<List<Room>> getMyFollowRoomsAsync(long maxId, int cnt) {
        checkService();
        return service.getMyFollowRooms(PATH, VERSION, maxId, cnt).flatMap(new ApiCheckResultFunc<List<Room>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * 获取我管理和关注的频道
     */
    public static Observable<List<Room>> getMyFollowRoomsAsync() {
        // Passes 0 as maxId and Integer.MAX_VALUE as count, asking for the rooms in a single
        // request instead of pages.
        return getMyFollowRoomsAsync(0, Integer.MAX_VALUE);
    }

    public static Observable<List<Room>> updateMyFollowRoomsAsync() {
        return getMyFollowRoomsAsync().map(new Func1<List<Room>, List<Room>>() {
            @Override
            public List<Room> call(List<Room> rooms) {
                // Rooms are stored before the event is posted, so listeners that reload from
                // storage see the new rooms.
                FBlogBiz.insertOrReplaceRoom(rooms);

                EventCenter.CircleEvent.postUpdateMyRoomsEvent();
                return rooms;
            }
        });
    }
}
