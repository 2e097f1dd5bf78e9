/*
 * Static entry points for the "public" module: shared files, group files, payment signing and APK
 * versions. checkService creates the Retrofit service once and keeps it in a shared static field.
 * Each request passes PATH and VERSION. File and group-file requests unwrap results with
 * ApiCheckResultFunc and the default handler. The payment and APK requests use MSApi's check
 * function instead.
 */
package ucux.frame.api;

import java.util.List;

import ms.frame.network.MSApi;

import rx.Observable;

import ucux.entity.base.PayOrderSign;
import ucux.entity.base.UpdateVer;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.GroupFile;
import ucux.frame.api.impl.PublicApiService;
import ucux.frame.biz.CommonBiz;
import ucux.frame.network.ApiCheckResultFunc;
import ucux.frame.network.ApiClient;
import ucux.frame.network.ApiConfig;
import ucux.pb.PageViewModel;

public class PublicApi {

  public static PublicApiService service;

  protected static final String PATH = "public";
  protected static final String VERSION = "v3";

  protected static void checkService() {
    if (service == null) {
      service = ApiClient.getInstance().getRetrofit().create(PublicApiService.class);
    }
  }

  public static Observable<FileEntity> getFileByHashCode(String hash) {
    checkService();
    // Looks up an uploaded file by its content hash, so an existing file can be reused.
    return service.getFileByHashCode(PATH, VERSION, hash).flatMap(new ApiCheckResultFunc<FileEntity>(ApiConfig.RET_DEF_HANDLER));
  }

  public static Observable<FileEntity> addFile(FileEntity fe) {
    checkService();
    return service.addFile(PATH, VERSION, fe).flatMap(new ApiCheckResultFunc<FileEntity>(ApiConfig.RET_DEF_HANDLER));
  }

  public static Observable<FileEntity> addGroupFiles(long gid, List<FileEntity> dataLst) {
    checkService();
    // The whole list goes in one request, and the result is one FileEntity, not a list.
    return service.addGroupFile(PATH, VERSION, gid, dataLst).flatMap(new ApiCheckResultFunc<FileEntity>(ApiConfig.RET_DEF_HANDLER));
  }

  public static Observable<PageViewModel<GroupFile>> getGroupFiles(long gid, int pageSize, int pageIndex) {
    checkService();
    // pageSize comes before pageIndex here, the reverse of BaseApi.getValueListAsync.
    return service.getGroupFiles(PATH, VERSION, gid, pageSize, pageIndex).flatMap(new ApiCheckResultFunc<PageViewModel<GroupFile>>(ApiConfig.RET_DEF_HANDLER));
  }

  public static Observable<Object> removeGroupFiles(List<Long> gFidlst) {
    checkService();
    // All ids are removed in one request; the list is sent as given.
    return service.removeGroupFiles(PATH, VERSION, gFidlst).flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
  }

  public static Observable<Object> renameGroupFile(long gfid, String newName) {
    checkService();
    return service.renameGroupFile(PATH, VERSION, gfid, newName).flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
  }


  public static Observable<PayOrderSign> getPayOrderSignAsync(long orderID) {
    checkService();
    // Checked with MSApi's function, which takes no handler argument.
    return service.getPayOrderSign(PATH, VERSION, orderID).flatMap(new MSApi.ApiCheckResultFunc<PayOrderSign>());
  }

  public static Observable<UpdateVer> getApkVersAsync(long apkId) {
    checkService();
    // Like BaseApi.getUpdateVersAsync, this sends DEV_TYPE_ANDROID, but it also names the APK by
    // apkId.
    return service.getApkVers(PATH, VERSION, CommonBiz.DEV_TYPE_ANDROID, apkId).flatMap(new MSApi.ApiCheckResultFunc<UpdateVer>());
  }
}
