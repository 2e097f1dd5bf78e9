/*
 * Declares Retrofit endpoints for account, contact, settings, verification-code, push,
 * system-message and file-upload calls, and Retrofit generates the implementation from the
 * annotations. Every method takes path and v first, and these fill the {path}/{v} prefix of the
 * relative URL. Retrofit percent-encodes each of them as a single segment, so a slash inside
 * either is sent as %2F. Other arguments become query-string pairs, with null objects left out,
 * unless marked @Body; those are serialized by the converter registered on the Retrofit instance.
 * Each call yields an rx Observable of ApiResult wrapping the payload type.
 */
package ucux.frame.api.impl;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import ucux.entity.base.AttachmentApi;
import ucux.entity.base.DeviceApiModel;
import ucux.entity.base.SysMsg;
import ucux.entity.base.UpdateVer;
import ucux.entity.common.BasePushMsg;
import ucux.entity.common.ValueListApiModel;
import ucux.entity.common.fileshare.OSSConfig;
import ucux.entity.content.WebPageContent;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.User;
import ucux.entity.relation.user.UserAddrBookMatchExtApiModel;
import ucux.entity.relation.user.UserAddrBookMatchModel;
import ucux.entity.relation.user.UserSetting;
import ucux.frame.bean.AppLog;
import ucux.frame.network.ApiResult;
import ucux.pb.PageViewModel;

/**
 * 公共接口服务
 */
public interface BaseApiService {

    /**
     * Everything travels in the query string of a bodyless POST. With path "api" and v "v3",
     * addUserFriend("api", "v3", 42, null, "hi") requests
     * api/v3/User/AddUserFriend?fuid=42&desc=hi against the base URL, and the null remark is
     * dropped.
     */
    @POST("{path}/{v}/User/AddUserFriend")
    Observable<ApiResult<UserFriend>> addUserFriend(@Path("path") String path, @Path("v") String v,
                                                    @Query("fuid") long fuid, @Query("remark") String remark, @Query("desc") String desc);
    /**
     * msg goes in the query string and the list of strings is serialized as the request body.
     * Passing a null list makes Retrofit throw IllegalArgumentException instead of sending
     * anything.
     */
    @POST("{path}/{v}/User/BatchInviteRegister")
    Observable<ApiResult<Object>> batchInviteRegister(@Path("path") String path, @Path("v") String v,
                                                                   @Query("msg") String msg, @Body List<String> model);
    /**
     * The Java parameter vcode is sent under the key verifyCode. changeTel,
     * validateEmailVerifyCode and validateVerifyCode use the same mapping.
     */
    @POST("{path}/{v}/Auth/ChangeEmail")
    Observable<ApiResult<Object>> changeEmail(@Path("path") String path, @Path("v") String v,
                                                           @Query("email") String email, @Query("verifyCode") String vcode);
    @POST("{path}/{v}/Auth/ChangePassword")
    Observable<ApiResult<Object>> changePassword(@Path("path") String path, @Path("v") String v,
                                                              @Query("oldPwd") String oldPwd, @Query("newPwd") String newPwd);

    @POST("{path}/{v}/Auth/ChangeTel")
    Observable<ApiResult<Object>> changeTel(@Path("path") String path, @Path("v") String v,
                                                         @Query("tel") String tel, @Query("verifyCode") String vcode);

    @GET("{path}/{v}/Auth/CheckUserCode")
    Observable<ApiResult<Boolean>> checkUserCode(@Path("path") String path, @Path("v") String v,
                                                         @Query("code") String code);

    /**
     * <p>获取地址簿匹配信息</p>
     */
    @GET("{path}/{v}/User/GetUserAddrBookExtInfo")
    Observable<ApiResult<UserAddrBookMatchExtApiModel>> getUserAddrBookExtInfo(@Path("path") String path, @Path("v") String v);

    /**
     * pageSize is declared before pageIndex, the reverse of getValueList, so positional int
     * arguments must follow this signature. The page comes back wrapped in PageViewModel.
     */
    @GET("{path}/{v}/User/GetUserAddrBookMatches")
    Observable<ApiResult<PageViewModel<UserAddrBookMatchModel>>> getUserAddrBookMatches(@Path("path") String path,
                                                                                        @Path("v") String v,@Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);


    //添加客户端日志
    @POST("{path}/{v}/Common/SetAppLogs")
    Observable<ApiResult<Object>> setAppLogs(@Path("path") String path, @Path("v") String v, @Body AppLog body);

    @POST("{path}/{v}/User/SetUserSetting")
    Observable<ApiResult<Object>> setUserSetting(@Path("path") String path, @Path("v") String v, @Body List<UserSetting> settings);

    /**
     * fuid is a primitive long, so it can never be omitted: 0 is sent literally as fuid=0.
     * delAddress treats addrID the same way.
     */
    @POST("{path}/{v}/User/DeleteBlackList")
    Observable<ApiResult<Object>> deleteBlackList(@Path("path") String path, @Path("v") String v,
                                                           @Query("fuid") long fuid);
    @POST("{path}/{v}/User/DeleteUserAddress")
    Observable<ApiResult<Object>> delAddress(@Path("path") String path, @Path("v") String v,
                                                          @Query("addrID") long addrID);


    @GET("{path}/{v}/Auth/GetEmailVerifyCode")
    Observable<ApiResult<Object>> getEmailVerifyCode(@Path("path") String path, @Path("v") String v,
                                                                  @Query("verifyCodeType") int type, @Query("email") String email, @Query("smsMsg") String smsMsg);

    @GET("{path}/{v}/Common/GetOSSAccessToken")
    Observable<ApiResult<OSSConfig>> getOSSAccessToken(@Path("path") String path, @Path("v") String v);

    /**
     * The Java name ends in FullPath but the endpoint is GetOSSFileFullFileName. With count 3 the
     * URL carries count=3 next to modulePath, and attachType is filled from the parameter named
     * type. The payload is parsed as a List of String.
     */
    @GET("{path}/{v}/Common/GetOSSFileFullFileName")
    Observable<ApiResult<List<String>>> getOSSFileFullPath(@Path("path") String path, @Path("v") String v,
                                                                        @Query("count") int count, @Query("modulePath") String modulePath, @Query("attachType") String type);

    /**
     * A POST with only query parameters: lastMaxID, firstGet (sent as true or false) and cnt. No
     * body is attached.
     */
    @POST("{path}/{v}/Common/GetPushConfirmList")
    Observable<ApiResult<List<BasePushMsg>>> getPushConfirmList(@Path("path") String path, @Path("v") String v,
                                                                             @Query("lastMaxID") long lastMaxID, @Query("firstGet") boolean firstGet, @Query("cnt") int cnt);

    @GET("{path}/{v}/Common/GetSysMsg")
    Observable<ApiResult<List<SysMsg>>> getSysMsg(@Path("path") String path, @Path("v") String v);

    @GET("{path}/{v}/Auth/GetUpdateVers")
    Observable<ApiResult<UpdateVer>> getUpdateVers(@Path("path") String path, @Path("v") String v,
                                                                @Query("devType") int devType );

    /**
     * The url argument is a query value, so Retrofit percent-encodes reserved characters such as &
     * and = inside it before appending it.
     */
    @GET("{path}/{v}/Common/GetUrlWebPage")
    Observable<ApiResult<WebPageContent>> getUrlWebPage(@Path("path") String path, @Path("v") String v,
                                                                @Query("url") String url);

    @GET("{path}/{v}/User/GetUserInfo")
    Observable<ApiResult<User>> getUserInfo(@Path("path") String path, @Path("v") String v,
                                                     @Query("uid") long uid);

    @GET("{path}/{v}/User/GetUserSetting")
    Observable<ApiResult<List<UserSetting>>> getUserSetting(@Path("path") String path, @Path("v") String v);

    @GET("{path}/{v}/Common/GetValueList")
    Observable<ApiResult<PageViewModel<ValueListApiModel>>> getValueList(@Path("path") String path, @Path("v") String v,
                                                                         @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * Takes verifyCodeType as an int, then devSN, tel and smsMsg as strings, all as query
     * parameters. The three strings sit next to each other, so swapping devSN and tel still
     * compiles but sends each value under the wrong key.
     */
    @GET("{path}/{v}/Auth/GetVerifyCode")
    Observable<ApiResult<Object>> getVerifyCode(@Path("path") String path, @Path("v") String v,
                                                             @Query("verifyCodeType") int type, @Query("devSN") String devSN, @Query("tel") String tel, @Query("smsMsg") String smsMsg);

    @POST("{path}/{v}/User/InviteRegister")
    Observable<ApiResult<Object>> inviteRegister(@Path("path") String path, @Path("v") String v,
                                                               @Query("tel") String tel, @Query("msg") String msg, @Query("inviteOnly") boolean inviteOnly);

    /**
     * isBind is sent as isBind=true or isBind=false. The same endpoint is used for both values,
     * with pushUID alongside unless it is null.
     */
    @POST("{path}/{v}/Common/PushBind")
    Observable<ApiResult<Object>> pushBind(@Path("path") String path, @Path("v") String v,@Query("isBind") boolean isBind,
                                                        @Query("pushUID") String pushUID);

    /**
     * 重置密码方案
     * @param tel 手机号码
     * @param newPwd 新密码
     * @param verifyCode 验证码
     */
    @POST("{path}/{v}/Auth/ResetPassword")
    Observable<ApiResult<User>> resetPassword(@Path("path") String path, @Path("v") String v, @Query("tel") String tel,
                                                         @Query("newPwd") String newPwd, @Query("verifyCode") String verifyCode);
    /**
     * Overload of resetPassword that hits the same endpoint and adds an int type query parameter.
     * The five-argument form sends no type key at all.
     */
    @POST("{path}/{v}/Auth/ResetPassword")
    Observable<ApiResult<User>> resetPassword(@Path("path") String path, @Path("v") String v, @Query("tel") String tel,
                                                         @Query("newPwd") String newPwd, @Query("verifyCode") String verifyCode, @Query("type") int type);

    @POST("{path}/{v}/Auth/ResetPasswordByInitCode")
    Observable<ApiResult<User>> resetPasswordByInitCode(@Path("path") String path, @Path("v") String v,
                                                        @Query("uid") long uid,@Query("newPwd") String newPwd);
    /**
     * 文件上传
     */
    @Multipart
    @POST("{path}/{v}/Common/UploadAttachment")
    Observable<ApiResult<AttachmentApi>> uploadAttachment(@Path("path") String path, @Path("v") String v,
                                                                       @Query("attachmentStr") String attachmentStr, @Part MultipartBody.Part file);


    @GET("{path}/{v}/Auth/ValidateEmailVerifyCode")
    Observable<ApiResult<Object>> validateEmailVerifyCode(@Path("path") String path, @Path("v") String v,
                                                                       @Query("email") String email, @Query("verifyCode") String vcode);


    @GET("{path}/{v}/Auth/ValidateVerifyCode")
    Observable<ApiResult<Object>> validateVerifyCode(@Path("path") String path, @Path("v") String v,
                                                                  @Query("tel") String tel, @Query("verifyCode") String vcode);

    /**
     * The DeviceApiModel is serialized as the body. A null model throws before any request is
     * made.
     */
    @POST("{path}/{v}/User/SetUserDevice")
    Observable<ApiResult<Object>> setUserDevice(@Path("path") String path, @Path("v") String v,@Body DeviceApiModel model);

    /**
     * A bodyless POST whose only argument, the primitive long maxMsgID, is always present in the
     * query string.
     */
    @POST("{path}/{v}/Common/DelSysMsg")
    Observable<ApiResult<Object>> delSysMsg(@Path("path") String path, @Path("v") String v,@Query("maxMsgID") long maxMsgID);

}
