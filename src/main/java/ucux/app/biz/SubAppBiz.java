/*
 * Keeps a local greenDAO table of sub-apps in step with the server and picks the icon each sub-app
 * shows. One table holds every row, split by entry type (user, group, found) and group ID. Each
 * save deletes its own slice before inserting the new list, and saveSubAppFullModel replaces the
 * whole table. The blocking fetch methods queue a Volley request, wait on a RequestFuture, store
 * the result and can then post an EventCenter update. The read methods query the same slices back,
 * and the icon helpers choose a placeholder resource before loading the remote image.
 */
package ucux.app.biz;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.greenrobot.greendao.database.Database;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.browser.WebViewJsBL;
import ucux.app.info.UXMenuPagerManager;
import ucux.app.managers.UnreadManager;
import ucux.app.network.APIListTRequest;
import ucux.app.network.APITRequest;
import ucux.app.network.VolleyUtil;
import ucux.entity.base.WebViewJsBridge;
import ucux.entity.common.LocalSubApp;
import ucux.entity.common.SubApp;
import ucux.entity.common.SubAppFullModel;
import ucux.entity.dao.SubAppDao;
import ucux.enums.EntranceType;
import ucux.frame.manager.EventCenter;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.impl.ISubAppView;
import ucux.mgr.db.DBManager;

public class SubAppBiz {

    /**
     * Fixed negative IDs for locally built entries; getGroupApps uses the send-info, homework and
     * circle IDs when it adds entries before the stored group apps.
     */
    public static final int TEMP_APP_ID_SEND_INFO = -301;

    public static final int TEMP_APP_ID_SEND_HOMEWORK = -302;

    public static final int TEMP_APP_ID_SEND_CIRCLE = -303;

    public static final int TEMP_APP_ID_APPSLIST = -304;

    public static final int TEMP_APP_ID_ADD_APP = -305;

    /**
     * Marks the found-entry row with this ID as new, but only when the row exists and is not
     * already new, so the unread reset runs only on a real change. greenDAO's unique() throws if
     * more than one row matches.
     */
    public static void addFoundAppNewTip(long subAppId) {
        SubAppDao appDao= DBManager.instance().getDaoSession().getSubAppDao();
        SubApp subApp = appDao.queryBuilder().where(SubAppDao.Properties.EntrType.eq(EntranceType.Found.getValue()),
                SubAppDao.Properties.SubAppID.eq(subAppId)).unique();
        if (subApp != null && !subApp.getIsNew()) {
            subApp.setIsNew(true);
            appDao.insertOrReplace(subApp);
            UnreadManager.instance().resetFoundAppUnread();
        }
    }

    /**
     * The placeholder comes from the local menu entry's own resource, or else from the sub-app's
     * default icon. The remote icon URL, if present, is then loaded over it.
     */
    public static void loadAppIcon(SubApp subApp, ImageView menuImg) {
        int defaultPhId = 0;
        if (subApp instanceof UXMenuPagerManager.LocalSubApp) {
            UXMenuPagerManager.LocalSubApp localApp = (UXMenuPagerManager.LocalSubApp) subApp;
            defaultPhId = localApp.getIconResId();
        } else {
            // command apps without a default icon get one derived from their JS bridge method
            if (subApp.getActType() == 1 && subApp.getDefaultIcon() == 0) {
                WebViewJsBridge jsBridge = subApp.getJsBridge();
                if (jsBridge == null) {
                    // The bridge found here is stored on the sub-app, so binding the same object
                    // again skips the lookup.
                    jsBridge = WebViewJsBL.getJsMethod(menuImg.getContext(), subApp.getAction(), subApp.getAction());
                    subApp.setJsBridge(jsBridge);
                }

                if (jsBridge == null) {
                    // With no bridge found, the generic placeholder is recorded, so
                    // getCmdAppDefResId is never called with null.
                    subApp.setDefResId(R.drawable.placeholder_icon);
                } else {
                    int defId = getCmdAppDefResId(jsBridge);
                    subApp.setDefResId(defId);
                }
            }
            defaultPhId = subApp.getDefaultIcon();
        }
        // An ID of zero or below falls back to the generic placeholder, e.g. a server app whose
        // action type is not 1 and whose default icon is 0.
        if (defaultPhId <= 0) defaultPhId = R.drawable.placeholder_icon;
        // An empty or null URL sets the resource directly. Otherwise the loader gets the URL with
        // the resource as its placeholder.
        if (TextUtils.isEmpty(subApp.getIcon())) {
            menuImg.setImageResource(defaultPhId);
        } else {
            ImageLoader.load(subApp.getIcon(), menuImg, defaultPhId);
        }
    }

    /**
     * Same selection as loadAppIcon, but it never looks up a JS bridge and never writes to the
     * sub-app. A command app without a default icon therefore gets the generic placeholder here.
     */
    public static void loadAppIcon2(SubApp subApp, ImageView menuImg) {
        int defaultPhId = 0;
        if (subApp instanceof UXMenuPagerManager.LocalSubApp) {
            UXMenuPagerManager.LocalSubApp localApp = (UXMenuPagerManager.LocalSubApp) subApp;
            defaultPhId = localApp.getIconResId();
        } else {
            defaultPhId = subApp.getDefaultIcon();
        }

        if (defaultPhId <= 0) defaultPhId = R.drawable.placeholder_icon;
        if (TextUtils.isEmpty(subApp.getIcon())) {
            menuImg.setImageResource(defaultPhId);
        } else {
            ImageLoader.load(subApp.getIcon(), menuImg, defaultPhId);
        }
    }

    /**
     * Compares the bridge method name case-insensitively. For sendinfo, the infotype parameter
     * picks the icon: 1 gives the notice icon and any other value gives homework. For example,
     * "SendInfo" with infotype 2 gives home_homework. An unknown method gives the generic
     * placeholder.
     */
    public static int getCmdAppDefResId(WebViewJsBridge jsBridge) {
        String method = jsBridge.getMethod();
        if ("sendinfo".equalsIgnoreCase(method)) {
            int infoType = jsBridge.getParamsInt("infotype");
            return infoType == 1 ? R.drawable.home_notice : R.drawable.home_homework;
        } else if ("getqrcode".equalsIgnoreCase(method)) {
            return R.drawable.home_qrcode;
        } else if ("sendfblog".equalsIgnoreCase(method) || "viewfblog".equalsIgnoreCase(method)) {
            return R.drawable.home_circle;
        } else if ("addfriend".equalsIgnoreCase(method)) {
            return R.drawable.home_addfriend;
        } else if ("sendpm".equalsIgnoreCase(method)) {
            return R.drawable.home_chat;
        } else if ("draftbox".equalsIgnoreCase(method)) {
            return R.drawable.home_draft_box;
        } else if ("groupchat".equalsIgnoreCase(method)) {
            return R.drawable.home_sys_grouptalk;
        } else if ("addmpaccount".equalsIgnoreCase(method)) {
            return R.drawable.home_sys_ding;
        }
        return R.drawable.placeholder_icon;
    }

    /**
     * Only builds the endpoint URL; getUserSavedSubAppsSync is what fetches it.
     */
    public static String getUserSavedSubApps() {
        return PBBiz.getPublicCompleteUrl("/SubApp/GetUserSavedSubApps", true);
    }

    /**
     * Blocks the calling thread until the response arrives. The future is both the success and the
     * error listener, so a failed request throws ExecutionException and the stored user apps stay
     * untouched. On success, the list replaces the user slice before the optional event is posted.
     */
    public static List<SubApp> getUserSavedSubAppsSync(boolean eventNotify) throws InterruptedException, ExecutionException {
        String url = getUserSavedSubApps();
        RequestFuture<List<SubApp>> future = RequestFuture.newFuture();
        APIListTRequest<SubApp> request = new APIListTRequest<SubApp>(url, null, SubApp.class, future, future);
        VolleyUtil.addToQueue(UXApp.instance(), request);
        List<SubApp> list = future.get();
        saveMySubApp(list);
        if (eventNotify) EventCenter.OtherEvent.updateUserSubAppEvent();
        return list;
    }

    /**
     * The group ID is appended as a query parameter.
     */
    public static String getGrpSavedSubApps(long gID) {
        return PBBiz.getPublicCompleteUrl("/SubApp/GetGrpSavedSubApps?gID=" + gID, true);
    }

    /**
     * Same pattern as the user fetch. The result goes through saveGroupSubApps, so a gid of 0
     * clears the stored apps of every group before inserting.
     */
    public static List<SubApp> getGrpSavedSubAppsSync(long gid, boolean notifyEvent) throws InterruptedException, ExecutionException {
        String url = getGrpSavedSubApps(gid);
        RequestFuture<List<SubApp>> future = RequestFuture.newFuture();
        APIListTRequest<SubApp> request = new APIListTRequest<SubApp>(url, null, SubApp.class, future, future);
        VolleyUtil.addToQueue(UXApp.instance(), request);
        List<SubApp> list = future.get();
        saveGroupSubApps(gid, list);
        if (notifyEvent) EventCenter.OtherEvent.updateGroupSubAppEvent(gid);
        return list;
    }

    public static String getFoundSubAppsUrl() {
        return PBBiz.getPublicCompleteUrl("/SubApp/GetFoundSubApps", true);
    }
    /**
     * Blocks on the future like the other sync fetches. The response replaces every found-entry
     * row, and the update event is posted only when notifyEvent is true.
     */
    public static List<SubApp> getFroundSubAppsSync(boolean notifyEvent) throws InterruptedException, ExecutionException {
        String url = getFoundSubAppsUrl();
        RequestFuture<List<SubApp>> future = RequestFuture.newFuture();
        APIListTRequest<SubApp> request = new APIListTRequest<SubApp>(url, null, SubApp.class, future, future);
        VolleyUtil.addToQueue(UXApp.instance(), request);
        List<SubApp> list = future.get();
        saveFoundSubApps(list);
        if (notifyEvent) {
            EventCenter.OtherEvent.updateFoundSubAppEvent();
        }
        return list;
    }

    /**
     * Only builds the request and does not enqueue it, so the caller must add it to a queue. On
     * success the model is saved before the listener is called; a failed save goes to the error
     * listener instead.
     */
    public static Request<?> getAllSubAppAndExtAsync(final PBBiz.OnBizSuccessListener<SubAppFullModel> successLstener, final Response.ErrorListener errorListener) {
        String url = PBBiz.getPublicCompleteUrl("/SubApp/GetAllSubAppAndExtPlugin", true);
        APITRequest<SubAppFullModel> request = new APITRequest<SubAppFullModel>(url, null, SubAppFullModel.class, new Response.Listener<SubAppFullModel>() {
            @Override
            public void onResponse(SubAppFullModel response) {
                // The save wipes the whole table. If it throws, the transaction in
                // saveSubAppFullModel has kept the old rows, and the success listener is skipped.
                try {
                    saveSubAppFullModel(response);
                } catch (Exception ex) {
                    // With a null error listener, a failed save is silent: neither listener is
                    // called.
                    if (errorListener != null) errorListener.onErrorResponse(new VolleyError(ex));
                    return;
                }
                if (successLstener != null) successLstener.onBizSuccessBack(response);
            }
        }, errorListener);
        return request;
    }

    /**
     * Blocking form of the full refresh. It uses the same endpoint as the async request and stores
     * the model before returning it, so callers see the table already replaced.
     */
    public static SubAppFullModel getAllSubAppAndExtSync() throws InterruptedException, ExecutionException {
        RequestFuture<SubAppFullModel> future = RequestFuture.newFuture();
        String url = PBBiz.getPublicCompleteUrl("/SubApp/GetAllSubAppAndExtPlugin", true);
        APITRequest<SubAppFullModel> request = new APITRequest<SubAppFullModel>(url, null, SubAppFullModel.class, future, future);
        VolleyUtil.addToQueue(UXApp.instance(), request);
        SubAppFullModel bean = future.get();

        saveSubAppFullModel(bean);
        return bean;
    }

    private static void saveSubAppFullModel(SubAppFullModel model) {
        // The wipe and the insert run in one transaction, so a failed save keeps the rows stored
        // before it.
        Database db = DBManager.instance().getDaoSession().getDatabase();
        db.beginTransaction();
        try {
            // deleteAll clears every entry type and group, so any app missing from the model
            // disappears locally.
            SubAppDao sDao = DBManager.instance().getDaoSession().getSubAppDao();
            sDao.deleteAll();

            // The lists are joined in user, group, found order, and null or empty lists are
            // skipped. For example, 3 user apps, a null group list and 2 found apps leave exactly
            // 5 rows. An all-empty model leaves the table empty after commit.
            List<SubApp> subApps = new ArrayList<>();
            List<SubApp> userApps = model.getUserSubApps();
            if (userApps != null && userApps.size() > 0) {
                subApps.addAll(userApps);
            }
            List<SubApp> gSubApps = model.getGrpSubApps();
            if (gSubApps != null && gSubApps.size() > 0) {
                subApps.addAll(gSubApps);
            }
            List<SubApp> fSubApps = model.getFoundSubApps();
            if (fSubApps != null && fSubApps.size() > 0) {
                subApps.addAll(fSubApps);
            }

            if (subApps != null && subApps.size() > 0) {
                SubAppDao dao = DBManager.instance().getDaoSession().getSubAppDao();
                // insertInTx, not insertOrReplace, is used here, so the three lists go in as one
                // batch with no merging. Any exception in this method goes to the caller, so its
                // success path does not run.
                dao.insertInTx(subApps);
            }
            // Reached only if the insert did not throw. Without it, endTransaction rolls back,
            // which also undoes deleteAll.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            throw ex;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs one query per incoming app, matching the stored SubAppID to the app's ID and its GID,
     * across all entry types. Any match sets the app selected and copies the first match's CptSNO,
     * cast to short, into SNO. Apps without a match are left as they were, not cleared.
     */
    public static void checkSubAppSelectStatus(List<SubApp> subApps) {
        SubAppDao dao = DBManager.instance().getDaoSession().getSubAppDao();
        for (SubApp subApp : subApps) {
            List<SubApp> locals = dao.queryBuilder().where(
                    SubAppDao.Properties.SubAppID.eq(subApp.getAppID()),
                    SubAppDao.Properties.GID.eq(subApp.getGID())
            ).list();
            if (locals != null && locals.size() > 0) {
                subApp.setSelected(true);
                subApp.setSNO((short) locals.get(0).getCptSNO());
            }
        }
    }

    /**
     * The user slice is GID 0 with the user entry type, sorted by ascending SNO.
     */
    public static List<SubApp> getMySubApps() {
        SubAppDao dao = DBManager.instance().getDaoSession().getSubAppDao();
        return dao.queryBuilder().where(
                SubAppDao.Properties.GID.eq(0),
                SubAppDao.Properties.EntrType.eq(EntranceType.User.getValue())
        ).orderAsc(SubAppDao.Properties.SNO).list();
    }

    /**
     * The user slice is deleted in SQL without detaching cached entities, then the new list is
     * inserted. A null or empty list leaves the slice empty.
     */
    public static void saveMySubApp(List<SubApp> subApps) {
        SubAppDao dao = DBManager.instance().getDaoSession().getSubAppDao();
        dao.queryBuilder().where(
                SubAppDao.Properties.GID.eq(0),
                SubAppDao.Properties.EntrType.eq(EntranceType.User.getValue())
        ).buildDelete().executeDeleteWithoutDetachingEntities();
        if (subApps != null && subApps.size() != 0)
            dao.insertOrReplaceInTx(subApps);
    }

    /**
     * A null argument is ignored. Otherwise the row is inserted or replaced by its key.
     */
    public static void saveSubApp(SubApp subApp) {
        if (subApp != null) {
            SubAppDao dao = DBManager.instance().getDaoSession().getSubAppDao();
            dao.insertOrReplace(subApp);
        }
    }

    /**
     * Returns the given group's apps in ascending SNO, the same order the menu pager reads for
     * user apps.
     */
    public static List<SubApp> getGroupSubApps(long gid) {
        SubAppDao dao = DBManager.instance().getDaoSession().getSubAppDao();
        return dao.queryBuilder().where(
                SubAppDao.Properties.GID.eq(gid),
                SubAppDao.Properties.EntrType.eq(EntranceType.Grp.getValue())
        ).orderAsc(SubAppDao.Properties.SNO).list();
    }

    /**
     * Uses a count query, so no rows are loaded just to test for presence.
     */
    public static boolean hasGroupSubApps(long gid) {
        SubAppDao dao = DBManager.instance().getDaoSession().getSubAppDao();
        return dao.queryBuilder().where(
                SubAppDao.Properties.GID.eq(gid),
                SubAppDao.Properties.EntrType.eq(EntranceType.Grp.getValue())
        ).count() > 0;
    }

    /**
     * A gid of 0 deletes the group rows of every group, while any other value deletes only that
     * group's rows. The new list is stored as given and is not filtered by gid.
     */
    public static void saveGroupSubApps(long gid, List<SubApp> subApps) {
        SubAppDao dao = DBManager.instance().getDaoSession().getSubAppDao();
        if (gid == 0) {
            dao.queryBuilder().where(SubAppDao.Properties.EntrType.eq(EntranceType.Grp.getValue())).buildDelete().executeDeleteWithoutDetachingEntities();
        } else {
            dao.queryBuilder().where(SubAppDao.Properties.GID.eq(gid), SubAppDao.Properties.EntrType.eq(EntranceType.Grp.getValue())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        if (subApps != null && subApps.size() != 0)
            dao.insertOrReplaceInTx(subApps);
    }


    public static void saveFoundSubApps(List<SubApp> subApps) {
        SubAppDao dao = DBManager.instance().getDaoSession().getSubAppDao();
        // The delete always runs, so an empty or null response clears all found-entry rows before
        // the early return.
        dao.queryBuilder().where(SubAppDao.Properties.EntrType.eq(EntranceType.Found.getValue())).buildDelete().executeDeleteWithoutDetachingEntities();
        if (subApps == null || subApps.size() == 0) return;
        dao.insertOrReplaceInTx(subApps);
    }

    /**
     * Found apps are neither filtered by GID nor sorted.
     */
    public static List<SubApp> getFoundSubApps() {
        SubAppDao dao = DBManager.instance().getDaoSession().getSubAppDao();
        return dao.queryBuilder().where(
                SubAppDao.Properties.EntrType.eq(EntranceType.Found.getValue())
        ).list();
    }

    /**
     * True while any found-entry row has the flag that addFoundAppNewTip sets.
     */
    public static boolean hasNewTipFoundSubApps() {
        SubAppDao dao = DBManager.instance().getDaoSession().getSubAppDao();
        return dao.queryBuilder().where(
                SubAppDao.Properties.EntrType.eq(EntranceType.Found.getValue()),
                SubAppDao.Properties.IsNew.eq(true)
        ).count() > 0;
    }

    /**
     * Deletes every row of every slice, outside any transaction.
     */
    public static void clearSubApps() {
        SubAppDao dao = DBManager.instance().getDaoSession().getSubAppDao();
        dao.deleteAll();
    }

    /**
     * URLs for the lists of apps a user or a group can still pick from. These methods only build
     * the strings.
     */
    public static String getUserUnselectUrl() {
        return PBBiz.getPublicCompleteUrl("/SubApp/GetUserForSelectedSubApps", true);
    }

    public static String getGroupUnselectUrl(long gid) {
        return PBBiz.getPublicCompleteUrl("/SubApp/GetGrpForSelectedSubApps?gID=" + gid, true);
    }

    /**
     * Filters by a raw entry-type code and sorts by descending SNO, the opposite of getMySubApps
     * and getGroupSubApps.
     */
    @Deprecated
    public static List<SubApp> getLocalApps(long gid, int entryType) {
        SubAppDao dao = DBManager.instance().getDaoSession().getSubAppDao();
        return dao.queryBuilder().where(
                SubAppDao.Properties.EntrType.eq(entryType),
                SubAppDao.Properties.GID.eq(gid)
        ).orderDesc(SubAppDao.Properties.SNO).list();
    }


    @Deprecated
    public static List<SubApp> getLocalHomeApps() {
        // Passes the raw codes 0 and 1 straight to getLocalApps.
        return getLocalApps(0, 1);
    }

    @Deprecated
    public static List<SubApp> getLocalGroupApps(long gid) {
        return getLocalApps(gid, 2);
    }

    /**
     * Builds the menu in a fixed order: optional send-info entry, optional homework entry, the
     * circle entry every time, then the stored group apps in descending SNO. For example,
     * send-info allowed, homework not, and 2 stored apps give [info, circle, app, app].
     */
    @Deprecated
    public static List<ISubAppView> getGroupApps(long gid, boolean canSendInfo, boolean canSendHomework) {
        List<ISubAppView> dataList = new ArrayList<>();

        if (canSendInfo) {
            // The entries use hardcoded labels and drawables with this group's ID, and they are
            // never saved to the database.
            LocalSubApp tempApp = new LocalSubApp(TEMP_APP_ID_SEND_INFO, gid, "发通知", R.drawable.info_sendnotice);
            dataList.add(tempApp);
        }
        if (canSendHomework) {
            LocalSubApp tempApp = new LocalSubApp(TEMP_APP_ID_SEND_HOMEWORK, gid, "发作业", R.drawable.info_sendhomework);
            dataList.add(tempApp);
        }

        LocalSubApp tempApp = new LocalSubApp(TEMP_APP_ID_SEND_CIRCLE, gid, "圈子", R.drawable.info_sendcircle);
        dataList.add(tempApp);

        List<SubApp> locaList = getLocalGroupApps(gid);
        if (locaList != null && locaList.size() > 0) {
            dataList.addAll(locaList);
        }

        return dataList;
    }
}
