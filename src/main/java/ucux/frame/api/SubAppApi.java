/*
 * Wraps the sub-app and chat plugin endpoints. checkService() lazily creates SubAppService from
 * ApiClient's Retrofit when the static field is null. Every method then calls it with PATH and
 * VERSION and unwraps the ApiResult through ApiCheckResultFunc, so subscribers get the payload or
 * an error. The selection queries and save calls come in pairs: a user-level version and a
 * group-level version that adds gid. Each save sends the whole list and receives a list back.
 */
package ucux.frame.api;

import java.util.List;

import rx.Observable;

import ucux.entity.common.ExtPlugin;
import ucux.entity.common.SubApp;
import ucux.frame.api.impl.SubAppService;
import ucux.frame.network.ApiCheckResultFunc;
import ucux.frame.network.ApiClient;
import ucux.frame.network.ApiConfig;

public class SubAppApi {
    public static SubAppService service;
    // SubApp控制器在public模块下（同PublicApi的SubApp/GetApkVers）
    protected static final String PATH = "public";
    protected static final String VERSION = "v3";

    protected static void checkService() {
        if (service == null) {
            // A null service, at first use or after clearing, is rebuilt from ApiClient's current
            // Retrofit, so checkService() must run before every use.
            service = ApiClient.getInstance().getRetrofit().create(SubAppService.class);
        }
    }

    /**
     * 地址是否可信，整个url作为hostUrl发送
     */
    public static Observable<Boolean> isTrustUrlAsync(String url) {
        checkService();
        return service.isTrustHost(PATH, VERSION, url).flatMap(new ApiCheckResultFunc<Boolean>(ApiConfig.RET_DEF_HANDLER));
    }

    /** 聊天的扩展插件 */
    public static Observable<List<ExtPlugin>> getExtPluginsAsync() {
        checkService();
        return service.getExtPlugins(PATH, VERSION).flatMap(new ApiCheckResultFunc<List<ExtPlugin>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<SubApp>> getUserForSelectedSubAppsAsync() {
        checkService();
        return service.getUserForSelectedSubApps(PATH, VERSION).flatMap(new ApiCheckResultFunc<List<SubApp>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<SubApp>> getGroupForSelectedSubAppsAsync(long gid) {
        checkService();
        return service.getGroupForSelectedSubApps(PATH, VERSION, gid).flatMap(new ApiCheckResultFunc<List<SubApp>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<SubApp>> saveUserSubAppsAsync(List<SubApp> subApps) {
        checkService();
        // The complete list is sent in one request, so it should hold every selected sub-app and
        // not only the changed ones.
        return service.saveUserSubApps(PATH, VERSION, subApps).flatMap(new ApiCheckResultFunc<List<SubApp>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<SubApp>> saveGroupSubAppsAsync(long gid, List<SubApp> subApps) {
        checkService();
        return service.saveGroupSubApps(PATH, VERSION, gid, subApps).flatMap(new ApiCheckResultFunc<List<SubApp>>(ApiConfig.RET_DEF_HANDLER));
    }
}
