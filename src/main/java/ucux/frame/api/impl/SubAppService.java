/*
 * Declares Retrofit endpoints for extension plugins, scenes, the sub-app selections of the current
 * user and of a group, and a host check. Each save call sends the chosen SubApp list as the body
 * and gets a SubApp list back.
 */
package ucux.frame.api.impl;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import ucux.entity.common.ExtPlugin;
import ucux.entity.common.PlugScense;
import ucux.entity.common.SubApp;
import ucux.frame.network.ApiResult;

/**
 * 子应用相关接口
 */
public interface SubAppService {

    @GET("{path}/{v}/SubApp/GetExtPlugins")
    Observable<ApiResult<List<ExtPlugin>>> getExtPlugins(@Path("path") String path, @Path("v") String v);

    @GET("{path}/{v}/SubApp/GetUserForSelectedSubApps")
    Observable<ApiResult<List<SubApp>>> getUserForSelectedSubApps(@Path("path") String path, @Path("v") String v);

    @POST("{path}/{v}/SubApp/SaveUserSubApps")
    Observable<ApiResult<List<SubApp>>> saveUserSubApps(@Path("path") String path, @Path("v") String v,
                                                        @Body List<SubApp> model);

    @GET("{path}/{v}/SubApp/GetGrpForSelectedSubApps")
    Observable<ApiResult<List<SubApp>>> getGroupForSelectedSubApps(@Path("path") String path, @Path("v") String v,
                                                                   @Query("gID") long gID);

    /**
     * Group form of saveUserSubApps: the group id goes in the query as gID and the list goes in
     * the body.
     */
    @POST("{path}/{v}/SubApp/SaveGrpSubApps")
    Observable<ApiResult<List<SubApp>>> saveGroupSubApps(@Path("path") String path, @Path("v") String v,
                                                         @Query("gID") long gID, @Body List<SubApp> model);

    @GET("{path}/{v}/SubApp/GetAllScenses")
    Observable<ApiResult<List<PlugScense>>> getAllScenses(@Path("path") String path, @Path("v") String v);

    /**
     * hostUrl is percent-encoded as a query value, and the answer is parsed as a Boolean payload.
     */
    @GET("{path}/{v}/SubApp/IsTrustHost")
    Observable<ApiResult<Boolean>> isTrustHost(@Path("path") String path, @Path("v") String v,
                                               @Query("hostUrl") String hostUrl);

}
