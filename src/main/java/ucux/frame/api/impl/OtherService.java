package ucux.frame.api.impl;

import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import ucux.frame.network.ApiResult;

/**
 * 其他接口
 */
public interface OtherService {

    /**
     * 执行系统命令，调用方自己读取Ret/Msg
     */
    @POST("{path}/{v}/Other/DoSystemCommand")
    Observable<ApiResult> doSystemCommand(@Path("path") String path, @Path("v") String v,
                                          @Query("action") String action, @Query("params") String params);
}
