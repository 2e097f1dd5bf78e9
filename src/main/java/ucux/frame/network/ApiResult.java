package ucux.frame.network;

import ms.frame.network.MSApiResult;

/**
 * 接口统一返回：Ret（0成功，3凭证失效）、Msg、Data
 */
public class ApiResult<T> extends MSApiResult<T> {
}
