package ucux.frame.api;

import java.util.List;

import rx.Observable;

import ucux.entity.relation.user.User;
import ucux.entity.relation.user.UserSetting;
import ucux.frame.api.impl.BaseApiService;
import ucux.frame.network.ApiCheckResultFunc;
import ucux.frame.network.ApiClient;
import ucux.frame.network.ApiConfig;

/**
 * 用户相关接口，User/Auth控制器在base模块下（见BaseApiService）
 */
public class UserApi {
    public static BaseApiService service;
    protected static final String PATH = "base";
    protected static final String VERSION = "v3";

    protected static void checkService() {
        if (service == null) {
            service = ApiClient.getInstance().getRetrofit().create(BaseApiService.class);
        }
    }

    public static Observable<List<UserSetting>> getUserSettingAsync() {
        checkService();
        return service.getUserSetting(PATH, VERSION).flatMap(new ApiCheckResultFunc<List<UserSetting>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> setUserSettingAsync(List<UserSetting> settings) {
        checkService();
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
