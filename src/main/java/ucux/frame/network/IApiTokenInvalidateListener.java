/*
 * Callback for API results reporting an invalid token (ret 3).
 */
package ucux.frame.network;

/**
 * Desc: token失效处理接口
 */
public interface IApiTokenInvalidateListener {
    void onApiTokenInvalidate(ApiResult apiResult);
}
