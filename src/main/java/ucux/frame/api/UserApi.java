/*
 * Wraps the user setting and password reset calls on the service inherited from BaseApi. Each
 * method runs the inherited checkService() before touching service, then unwraps the ApiResult
 * through ApiCheckResultFunc with the default handler.
 */
package ucux.frame.api;

import java.util.List;

import rx.Observable;

import ucux.entity.relation.user.User;
import ucux.entity.relation.user.UserSetting;
import ucux.frame.network.ApiCheckResultFunc;
import ucux.frame.network.ApiConfig;

/**
 * 用户相关接口，User/Auth控制器在base模块下（见BaseApiService）
 */
public class UserApi extends BaseApi {

    public static Observable<List<UserSetting>> getUserSettingAsync() {
        checkService();
        return service.getUserSetting(PATH, VERSION).flatMap(new ApiCheckResultFunc<List<UserSetting>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> setUserSettingAsync(List<UserSetting> settings) {
        checkService();
        // The whole settings list goes out in one request; the payload is typed as Object, so only
        // success or error matters.
        return service.setUserSetting(PATH, VERSION, settings).flatMap(new ApiCheckResultFunc<Object>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * newPwd is already MD5-encoded by the caller.
     */
    public static Observable<User> resetPasswordAsync(String tel, String newPwd, String verifyCode) {
        checkService();
        return service.resetPassword(PATH, VERSION, tel, newPwd, verifyCode).flatMap(new ApiCheckResultFunc<User>(ApiConfig.RET_DEF_HANDLER));
    }
}
