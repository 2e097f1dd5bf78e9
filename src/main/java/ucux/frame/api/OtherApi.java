/*
 * Sends system commands through OtherService, which checkService() creates lazily. Unlike the
 * other API wrappers, no ApiCheckResultFunc step is applied. Ret and Msg therefore reach the
 * subscriber untouched, and a non-zero Ret does not turn into an Observable error.
 */
package ucux.frame.api;

import rx.Observable;

import ucux.frame.api.impl.OtherService;
import ucux.frame.network.ApiClient;
import ucux.frame.network.ApiResult;

public class OtherApi {
    public static OtherService service;
    protected static final String PATH = "other";
    protected static final String VERSION = "v3";

    protected static void checkService() {
        if (service == null) {
            service = ApiClient.getInstance().getRetrofit().create(OtherService.class);
        }
    }

    /**
     * The result is passed on unchecked: the caller shows its Msg as success (Ret 0) or error.
     */
    public static Observable<ApiResult> doSystemCommandAsync(String action, String params) {
        checkService();
        return service.doSystemCommand(PATH, VERSION, action, params);
    }
}
