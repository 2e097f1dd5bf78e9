/*
 * Reads and stores rooms locally and builds the FBlog topic URLs, none of which carry a token.
 */
package ucux.app.biz;

import ucux.entity.dao.RoomDao;
import ucux.entity.session.blog.Room;
import ucux.frame.api.FBlogApi;
import ucux.mgr.db.DBManager;

/**
 * 圈子
 */
public class FBlogBiz {

    private static RoomDao dao() {
        return DBManager.instance().getDaoSession().getRoomDao();
    }

    public static Room getRoom(long roomId) {
        return dao().load(roomId);
    }

    public static Room getRoomByGid(long gid) {
        // limit(1) stops unique() from failing when several rooms share a GID. It returns the
        // first such room, or null when there is none.
        return dao().queryBuilder().where(RoomDao.Properties.GID.eq(gid)).limit(1).unique();
    }

    public static void saveRoom(Room room) {
        dao().insertOrReplace(room);
    }

    /**
     * 精华话题：minID 为 0 取最新一页，否则取比它早的一页
     */
    public static String GetPerfectTopics(long roomId, long minId) {
        // For roomId 5 and minId 0 the path is FBlog/GetPerfectTopics?roomID=5&minID=0&size=
        // followed by TOPIC_PAGE_SIZE.
        return PBBiz.getFBlogCompleteUrl("FBlog/GetPerfectTopics?roomID=" + roomId + "&minID=" + minId
                + "&size=" + FBlogApi.TOPIC_PAGE_SIZE, false);
    }

    public static String getAddTopicUrl() {
        return PBBiz.getFBlogCompleteUrl("FBlog/AddTopic", false);
    }
}
