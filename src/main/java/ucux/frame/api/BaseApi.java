/*
 * Static entry points for the "base" module's server requests; each one returns an RxJava
 * Observable. checkService creates the Retrofit service on first use and stores it in a static
 * field that every request shares. Each request passes PATH and VERSION to the service, then
 * flatMaps the raw response through a result-check function to get the payload. Most use
 * ApiCheckResultFunc with ApiConfig.RET_DEF_HANDLER; getValueListAsync uses MSApi's check function
 * instead. updateAllValueListAsync pages through the value lists and saves them locally before
 * emitting. Uploads send an AttachmentProcessInfo as a JSON string next to a multipart file part.
 */
package ucux.frame.api;

import java.io.File;
import java.util.List;

import ms.frame.network.MSApi;
import ms.frame.network.MSFileUploader;

import okhttp3.MultipartBody;

import rx.Observable;
import rx.functions.Func1;

import ucux.entity.base.AttachmentApi;
import ucux.entity.base.AttachmentProcessInfo;
import ucux.entity.base.SysMsg;
import ucux.entity.base.UpdateVer;
import ucux.entity.common.BasePushMsg;
import ucux.entity.common.ValueListApiModel;
import ucux.entity.common.fileshare.OSSConfig;
import ucux.entity.content.WebPageContent;
import ucux.entity.relation.user.User;
import ucux.enums.AttachmentType;
import ucux.enums.Scence;
import ucux.frame.api.impl.BaseApiService;
import ucux.frame.api.request.PageRequest;
import ucux.frame.api.request.PageRequestCreator;
import ucux.frame.bean.AppLog;
import ucux.frame.biz.AttachmentBiz;
import ucux.frame.biz.BaseBiz;
import ucux.frame.biz.CommonBiz;
import ucux.frame.network.ApiCheckResultFunc;
import ucux.frame.network.ApiClient;
import ucux.frame.network.ApiConfig;
import ucux.pb.PageViewModel;
import ucux.util.BLConst;
import ucux.util.JsonUtil;

/**
 * <p>
 * BaseApi
 * base模块接口类
 * </p>
 */
public class BaseApi {
    /**
     * Public and static, so code outside this class can read or replace it; checkService only
     * fills it when it is null.
     */
    public static BaseApiService service;

    protected static final String PATH = "base";
    protected static final String VERSION = "v3";

    /**
     * Each request method calls this before using service; updateAllValueListAsync reaches it
     * through getValueListAsync.
     */
    protected static void checkService() {
        if (service == null) {
            service = ApiClient.getInstance().getRetrofit().create(BaseApiService.class);
        }
    }

    /**
     * 获取更新版本信息
     *
     * @return UpdateVer
     */
    public static Observable<UpdateVer> getUpdateVersAsync() {
        checkService();
        // DEV_TYPE_ANDROID tells the server which platform's versions to return.
        return service.getUpdateVers(PATH, VERSION, CommonBiz.DEV_TYPE_ANDROID).flatMap(new ApiCheckResultFunc<UpdateVer>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<WebPageContent> getUrlWebPageContentAsync(String url) {
        checkService();
        return service.getUrlWebPage(PATH, VERSION, url).flatMap(new ApiCheckResultFunc<WebPageContent>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<PageViewModel<ValueListApiModel>> getValueListAsync(int pageIndex, int pageSize) {
        checkService();
        // Checked with MSApi's function, which takes no handler, unlike the other requests here.
        return service.getValueList(PATH, VERSION, pageIndex, pageSize).flatMap(new MSApi.ApiCheckResultFunc<PageViewModel<ValueListApiModel>>());
    }

    public static Observable<List<ValueListApiModel>> updateAllValueListAsync() {
        // PageRequestCreator drives the paging: it asks for pages of PAGE_SIZE_VALUE_LIST items
        // starting at index 1, using genApiRequest for each page, and emits a List of items.
        return PageRequestCreator.create(new PageRequest<ValueListApiModel>() {

            @Override
            public int getPageSize() {
                return BLConst.PAGE_SIZE_VALUE_LIST;
            }

            @Override
            public int getOriginalIndex() {
                return 1;
            }

            @Override
            public Observable<PageViewModel<ValueListApiModel>> genApiRequest(int pageIndex, int pageSize) {
                return getValueListAsync(pageIndex, pageSize);
            }
        }).flatMap(new Func1<List<ValueListApiModel>, Observable<List<ValueListApiModel>>>() {
            @Override
            public Observable<List<ValueListApiModel>> call(List<ValueListApiModel> results) {
                // Stored through BaseBiz before the list is re-emitted, so subscribers get the
                // list only after it has been saved.
                BaseBiz.saveValueListWithClear(results);
                return Observable.just(results);
            }
        });
    }

    public static Observable<AttachmentApi> uploadFileAsync(Scence scence, String fileName, File file) {
        checkService();

        // This File overload labels the upload AttachmentType.File, while the byte[] overload that
        // builds its own info labels it Picture.
        AttachmentProcessInfo info = AttachmentBiz.createFileInfo(scence, fileName, AttachmentType.File);
        // The info travels as a JSON query string next to the multipart file body in the same
        // request.
        String queryStr = JsonUtil.toJson(info);
        MultipartBody.Part body = MSFileUploader.createRequestBodyForRetrofit(fileName, file);

        return service.uploadAttachment(PATH, VERSION, queryStr, body)
                .flatMap(new ApiCheckResultFunc<AttachmentApi>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Uses the caller's info as given, so the caller decides the scene and attachment type.
     */
    public static Observable<AttachmentApi> uploadFileAsync(AttachmentProcessInfo info, String fileName, File file) {
        checkService();

        String queryStr = JsonUtil.toJson(info);
        MultipartBody.Part body = MSFileUploader.createRequestBodyForRetrofit(fileName, file);

        return service.uploadAttachment(PATH, VERSION, queryStr, body)
                .flatMap(new ApiCheckResultFunc<AttachmentApi>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<AttachmentApi> uploadFileAsync(Scence scence, String fileName, byte[] content) {
        checkService();

        AttachmentProcessInfo info = AttachmentBiz.createFileInfo(scence, fileName, AttachmentType.Picture);
        String queryStr = JsonUtil.toJson(info);
        // The part is built from the in-memory bytes instead of a file on disk.
        MultipartBody.Part body = MSFileUploader.createRequestBodyForRetrofit(fileName, content);

        return service.uploadAttachment(PATH, VERSION, queryStr, body)
                .flatMap(new ApiCheckResultFunc<AttachmentApi>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<AttachmentApi> uploadFileAsync(AttachmentProcessInfo info, String fileName, byte[] content) {
        checkService();

        String queryStr = JsonUtil.toJson(info);
        MultipartBody.Part body = MSFileUploader.createRequestBodyForRetrofit(fileName, content);

        return service.uploadAttachment(PATH, VERSION, queryStr, body)
                .flatMap(new ApiCheckResultFunc<AttachmentApi>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> setAppLogsAsync(AppLog appLog) {
        checkService();
        return service.setAppLogs(PATH, VERSION, appLog).flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<User> getUserInfoAsync(long uid) {
        checkService();
        return service.getUserInfo(PATH, VERSION, uid).flatMap(new ApiCheckResultFunc<User>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<OSSConfig> getAliOSSConfig() {
        checkService();
        return service.getOSSAccessToken(PATH, VERSION).flatMap(new ApiCheckResultFunc<OSSConfig>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * The service takes count first, then module and type, which differs from this method's
     * parameter order.
     */
    public static Observable<List<String>> getOSSObjectKey(String module, String type, int count) {
        checkService();
        return service.getOSSFileFullPath(PATH, VERSION, count, module, type)
                .flatMap(new ApiCheckResultFunc<List<String>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<SysMsg>> getSysMsgSysAsync() {
        checkService();
        return service.getSysMsg(PATH, VERSION).flatMap(new ApiCheckResultFunc<List<SysMsg>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * maxMsgId is sent as is; this method does not touch local messages.
     */
    public static Observable<Object> delSysMsgAsync(long maxMsgId) {
        checkService();
        return service.delSysMsg(PATH, VERSION, maxMsgId).flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> pushBindAsync(boolean isBind, String pushUID) {
        checkService();
        return service.pushBind(PATH, VERSION, isBind, pushUID).flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * lastMaxID, firstGet and cnt are passed to the server unchanged; paging is left to the
     * caller.
     */
    public static Observable<List<BasePushMsg>> getPushConfirmListAsync(long lastMaxID, boolean firstGet, int cnt) {
        checkService();
        return service.getPushConfirmList(PATH, VERSION, lastMaxID, firstGet, cnt).flatMap(new ApiCheckResultFunc<List<BasePushMsg>>(ApiConfig.RET_DEF_HANDLER));
    }

}
