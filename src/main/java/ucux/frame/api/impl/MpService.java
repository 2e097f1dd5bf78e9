package ucux.frame.api.impl;

import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import ucux.entity.session.pm.MPAccountSDAndAppSD;
import ucux.frame.network.ApiResult;

/**
 * 订阅号
 */
public interface MpService {

    /**
     * 关注订阅号，返回订阅号及其会话
     */
    @POST("{path}/{v}/MP/FollowMPAccount")
    Observable<ApiResult<MPAccountSDAndAppSD>> followMPAccount(@Path("path") String path, @Path("v") String v,
                                                               @Query("mpID") long mpID);
}
