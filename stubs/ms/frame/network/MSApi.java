// Stand-in for the ms.frame library: Rx helpers for API calls (threading, result check, API error).
package ms.frame.network;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MSApi {
    /** 在 IO 线程请求，在主线程回调 */
    public static class ApiSchedulers<T> implements Observable.Transformer<T, T> {
        @Override
        public Observable<T> call(Observable<T> observable) {
            return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

    /** Ret 为 0 时发出 Data，否则以 ApiException 结束 */
    public static class ApiCheckResultFunc<T> implements Func1<MSApiResult<T>, Observable<T>> {
        @Override
        public Observable<T> call(MSApiResult<T> result) {
            return result.getRet() == 0 ? Observable.just(result.getData()) : Observable.<T>error(new ApiException(result));
        }
    }

    public static class ApiException extends RuntimeException {
        public ApiException(MSApiResult<?> result) {
            super(result.getMsg());
        }
    }
}
