package ucux.frame.api.impl;

import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import ucux.frame.network.ApiResult;

/**
 * 资讯公共接口服务
 */
public interface InfoApiService {

    /**
     * 设置收藏状态
     */
    @POST("{path}/{v}/Info/SetInfoFav")
    Observable<ApiResult<Object>> setInfoFav(@Path("path") String path, @Path("v") String v,
                                             @Query("infoID") long infoID, @Query("isFav") boolean isFav);
}
