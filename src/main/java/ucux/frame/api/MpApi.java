/*
 * Exposes the follow call for subscription accounts. checkService() lazily builds MpService from
 * ApiClient's Retrofit, then followMPAccountAsync calls it under PATH and VERSION and unwraps the
 * ApiResult through ApiCheckResultFunc into the account and its session.
 */
package ucux.frame.api;

import rx.Observable;

import ucux.entity.session.pm.MPAccountSDAndAppSD;
import ucux.frame.api.impl.MpService;
import ucux.frame.network.ApiCheckResultFunc;
import ucux.frame.network.ApiClient;
import ucux.frame.network.ApiConfig;

public class MpApi {
    public static MpService service;
    protected static final String PATH = "mp";
    protected static final String VERSION = "v3";

    protected static void checkService() {
        // A null service, whether at first use or after it was cleared, is rebuilt from
        // ApiClient's current Retrofit.
        if (service == null) {
            service = ApiClient.getInstance().getRetrofit().create(MpService.class);
        }
    }

    public static Observable<MPAccountSDAndAppSD> followMPAccountAsync(long mpID) {
        checkService();
        return service.followMPAccount(PATH, VERSION, mpID).flatMap(new ApiCheckResultFunc<MPAccountSDAndAppSD>(ApiConfig.RET_DEF_HANDLER));
    }
}
