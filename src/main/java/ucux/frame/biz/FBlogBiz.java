/*
 * Writes class-circle room data locally. Recommended rooms go to the per-user cache, followed by a
 * refresh event; other rooms go to the database.
 */
package ucux.frame.biz;

import java.util.List;

import ucux.entity.session.blog.Room;
import ucux.frame.manager.EventCenter;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;
import ucux.mgr.db.DBManager;

/**
 * 班级圈（官号）本地数据
 */
public class FBlogBiz {

    /**
     * 保存推荐官号到用户缓存，然后通知刷新
     */
    public static void saveRecommendRoomsWithEvent(List<Room> rooms) {
        // The cache is written before the event is posted, so subscribers reacting to the event
        // already read the new list.
        UserCache.setRecommandRooms(AppDataCache.instance().getUID(), rooms);
        EventCenter.CircleEvent.postUpdateRecommendRoomsEvent();
    }

    public static void insertOrReplaceRoom(List<Room> rooms) {
        // Null or empty lists are skipped; insertOrReplaceInTx writes all rooms in one transaction
        // and replaces rows that have the same key.
        if (rooms != null && rooms.size() > 0)
            DBManager.instance().getDaoSession().getRoomDao().insertOrReplaceInTx(rooms);
    }
}
