/*
 * Declares Retrofit endpoints for member search, registration by init code, guardian-parent
 * management, family lookup, and the group type, member type, permission and function-control
 * lists. Each method puts path and v in the URL prefix. Most other values are single query
 * parameters. One registration overload takes a whole map of query values instead.
 */
package ucux.frame.api.impl;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

import ucux.entity.common.FuncControl;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.GroupType;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberSearch;
import ucux.entity.relation.contact.MemberType;
import ucux.entity.relation.user.User;
import ucux.entity.relation.user.UserFamilyMember;
import ucux.frame.network.ApiResult;

/**
 * 关系系统
 */
public interface SnsService {

    /**
     * strSearchMsg is the only filter. getMembers below returns the same MemberSearch list
     * filtered by name, init code and an int type.
     */
    @GET("{path}/{v}/Sns/GetSearchMembers")
    Observable<ApiResult<List<MemberSearch>>> getSearchMembers(@Path("path") String path, @Path("v") String v,
                                                                            @Query("strSearchMsg") String strSearchMsg);


    @GET("{path}/{v}/Sns/GetMembers")
    Observable<ApiResult<List<MemberSearch>>> getMembers(@Path("path") String path, @Path("v") String v,
                                                                      @Query("strMName") String strMName, @Query("strInitCode") String strInitCode
            , @Query("type") int type);


    /**
     * Eight typed query arguments follow path and v. Null strings are left out of the URL, but mid
     * and gender are primitives, so they are always sent.
     */
    @POST("{path}/{v}/Sns/RegisterUserByInitCode")
    Observable<ApiResult<User>> registerUserByInitCode(@Path("path") String path, @Path("v") String v,
                                                       @Query("initCode") String initCode, @Query("mName") String mName,
                                                       @Query("mid") long mid, @Query("uCode") String uCode,
                                                       @Query("gender") int gender, @Query("uPwd") String uPwd,
                                                       @Query("key") String key, @Query("verifyCode") String verifyCode);


    /**
     * Map form of the same endpoint: each entry becomes one query pair, so callers can send any
     * subset of keys. Retrofit rejects a null key or null value in the map with
     * IllegalArgumentException.
     */
    @POST("{path}/{v}/Sns/RegisterUserByInitCode")
    Observable<ApiResult<User>> registerUserByInitCode(@Path("path") String path, @Path("v") String v,
                                                       @QueryMap Map<String, String> params);

    /**
     * The parent's tel and title go as query values together with gid and mid. The added parent
     * comes back as a Member.
     */
    @POST("{path}/{v}/Sns/AddParent")
    Observable<ApiResult<Member>> addGuardianParent(@Path("path") String path, @Path("v") String v,
                                                                     @Query("gid") long gid, @Query("mid") long mid, @Query("tel") String tel
            , @Query("title") String title);

    @POST("{path}/{v}/Sns/RemoveParent")
    Observable<ApiResult<Object>> removeParent(@Path("path") String path, @Path("v") String v,
                                                            @Query("gid") long gid, @Query("mid") long mid);

    /**
     * Returns a List of Member, unlike addGuardianParent and removeParent, which return one Member
     * and an untyped Object.
     */
    @POST("{path}/{v}/Sns/SetMainParent")
    Observable<ApiResult<List<Member>>> setMainGuardianParent(@Path("path") String path, @Path("v") String v,
                                                                               @Query("gid") long gid, @Query("mid") long mid);

    /**
     * isGetBySearch is a primitive boolean, so every call sends it explicitly as true or false.
     */
    @GET("{path}/{v}/Sns/GetMember")
    Observable<ApiResult<Member>> getMember(@Path("path") String path, @Path("v") String v,
                                                            @Query("gid") long gid, @Query("mid") long mid, @Query("isGetBySearch") boolean isGetBySearch);


    @GET("{path}/{v}/Sns/GetUserFamilies")
    Observable<ApiResult<List<UserFamilyMember>>> getUserFamilies(@Path("path") String path, @Path("v") String v);


    /**
     * <p>获取群主题类型列表</p>
     *
     * @return list
     */
    @GET("{path}/{v}/Sns/GetGroupType")
    Observable<ApiResult<List<GroupType>>> getGroupType(@Path("path") String path, @Path("v") String v);

    /**
     * <p>获取群成员类型列表</p>
     *
     * @return list
     */
    @GET("{path}/{v}/Sns/GetGroupMemberType")
    Observable<ApiResult<List<MemberType>>> getGroupMemberType(@Path("path") String path, @Path("v") String v);

    /**
     * <p>获取群功能权限列表</p>
     *
     *获取群功能权限列表，需要获取扩展权限时，需要指定isGetExtPer参数为true，否则不获取扩展权限列表
     * @return List<GroupPermission>
     */
    @GET("{path}/{v}/Sns/GetGroupPermissions")
    Observable<ApiResult<List<GroupPermission>>> getGroupPermissions(@Path("path") String path, @Path("v") String v, @Query("isGetExtPer") boolean isGetExtPer);

    /**
     * Takes no group id, only path and v, and the payload is a list of FuncControl.
     */
    @GET("{path}/{v}/Sns/GetGroupFuncControlInfos")
    Observable<ApiResult<List<FuncControl>>> getGroupFuncControlInfos(@Path("path") String path, @Path("v") String v);

}
