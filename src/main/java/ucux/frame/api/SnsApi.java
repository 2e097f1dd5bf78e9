/*
 * Wraps the relation endpoints for guardians and the user's families. Each method calls
 * checkService(), which builds SnsService from ApiClient's Retrofit when the static field is null.
 * It then calls the service under PATH and VERSION and unwraps the ApiResult through
 * ApiCheckResultFunc with the default handler, so subscribers get the payload or an error.
 */
package ucux.frame.api;

import java.util.List;

import rx.Observable;

import ucux.entity.relation.contact.Member;
import ucux.entity.relation.user.UserFamilyMember;
import ucux.frame.api.impl.SnsService;
import ucux.frame.network.ApiCheckResultFunc;
import ucux.frame.network.ApiClient;
import ucux.frame.network.ApiConfig;

public class SnsApi {
    public static SnsService service;
    protected static final String PATH = "sns";
    protected static final String VERSION = "v3";

    protected static void checkService() {
        if (service == null) {
            service = ApiClient.getInstance().getRetrofit().create(SnsService.class);
        }
    }

    /**
     * 添加监护人，title为称谓
     */
    public static Observable<Member> addGuardianParent(long gid, long mid, String tel, String title) {
        checkService();
        // All four arguments go to the service in the same order, and the reply is unwrapped into
        // a single Member.
        return service.addGuardianParent(PATH, VERSION, gid, mid, tel, title).flatMap(new ApiCheckResultFunc<Member>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> removeParentAsync(long gid, long mid) {
        checkService();
        // The payload is typed as Object, so subscribers should rely only on whether the call
        // succeeded or failed, not on the emitted value.
        return service.removeParent(PATH, VERSION, gid, mid).flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<Member>> setMainGuardianParentAsync(long gid, long mid) {
        checkService();
        return service.setMainGuardianParent(PATH, VERSION, gid, mid).flatMap(new ApiCheckResultFunc<List<Member>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<UserFamilyMember>> getUserFamiliesAsync() {
        checkService();
        return service.getUserFamilies(PATH, VERSION).flatMap(new ApiCheckResultFunc<List<UserFamilyMember>>(ApiConfig.RET_DEF_HANDLER));
    }
}
