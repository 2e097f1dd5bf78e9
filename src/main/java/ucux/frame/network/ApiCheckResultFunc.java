/*
 * Turns an ApiResult into an Observable: ret 0 emits the data, ret 3 notifies the token listener
 * and completes without emitting, and any other ret fails with MSApi.ApiException carrying the
 * whole result.
 */
package ucux.frame.network;

import ms.frame.network.MSApi;

import rx.Observable;
import rx.functions.Func1;

/**
 * Desc: 检查接口返回值 T
 */
public class ApiCheckResultFunc<T> implements Func1<ApiResult<T>, Observable<T>> {
    IApiTokenInvalidateListener mListener;

    /**
     * Uses ApiConfig's shared throttled handler; passing null to the other constructor skips the
     * notification.
     */
    public ApiCheckResultFunc() {
        this(ApiConfig.RET_DEF_HANDLER);
    }

    public ApiCheckResultFunc(IApiTokenInvalidateListener listener) {
        mListener = listener;
    }

    @Override
    public Observable<T> call(ApiResult<T> apiResult) {
        Observable observable;
        if (apiResult.getRet() == 0)
            observable = Observable.just(apiResult.getData());
        else if (apiResult.getRet() == 3) {
            //token凭证失效
            if (mListener != null)
                mListener.onApiTokenInvalidate(apiResult);
            observable = Observable.empty();
        } else
            observable = Observable.error(new MSApi.ApiException(apiResult));
        return observable;
    }
}
