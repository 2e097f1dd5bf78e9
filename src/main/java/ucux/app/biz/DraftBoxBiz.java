/*
 * Stores notice and topic drafts for the current user as JSON in one table. save serialises the
 * bean, marks it type 1 for Info and 2 otherwise, and can first drop an identical draft. getDrafts
 * lists one type, newest first.
 */
package ucux.app.biz;

import com.alibaba.fastjson.JSON;

import java.util.Date;
import java.util.List;

import ucux.entity.common.DraftBox;
import ucux.entity.dao.DraftBoxDao;
import ucux.entity.session.sd.Info;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

/**
 * 草稿箱：TypeID 1 通知、2 圈子话题；Status 1 发送中、2 未发送/发送失败
 */
public class DraftBoxBiz {

    private static DraftBoxDao dao() {
        return DBManager.instance().getDaoSession().getDraftBoxDao();
    }

    public static List<DraftBox> getDrafts(int typeId) {
        return dao().queryBuilder().where(DraftBoxDao.Properties.UID.eq(AppDataCache.instance().getUID()),
                DraftBoxDao.Properties.TypeID.eq(typeId)).orderDesc(DraftBoxDao.Properties.Date).list();
    }

    /**
     * 保存通知或话题为草稿；replaceSame 时先删去内容相同的旧草稿
     */
    public static DraftBox save(Object bean, boolean replaceSame, int status) {
        DraftBox draft = new DraftBox();
        draft.setUID(AppDataCache.instance().getUID());
        // Any bean that is not an Info is stored as type 2.
        draft.setTypeID(bean instanceof Info ? 1 : 2);
        draft.setValue(JSON.toJSONString(bean));
        draft.setStatus(status);
        draft.setDate(new Date());
        // Sameness means exactly equal JSON text, so a draft saved again unchanged replaces its
        // old copy. Any field difference makes a new row.
        if (replaceSame) {
            dao().queryBuilder().where(DraftBoxDao.Properties.UID.eq(draft.getUID()),
                    DraftBoxDao.Properties.TypeID.eq(draft.getTypeID()),
                    DraftBoxDao.Properties.Value.eq(draft.getValue()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        dao().insert(draft);
        return draft;
    }

    public static void update(DraftBox draft) {
        // Refreshing the date moves an updated draft to the top of getDrafts' newest-first order.
        draft.setDate(new Date());
        dao().update(draft);
    }

    public static void delete(Long id) {
        dao().deleteByKey(id);
    }
}
