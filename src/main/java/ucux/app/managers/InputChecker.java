package ucux.app.managers;

import android.text.TextUtils;

/**
 * 登录/密码输入校验
 */
public class InputChecker {

    public static boolean isValidAccount(String account) {
        return !TextUtils.isEmpty(account);
    }

    public static String getInValidAccountTipStr() {
        return "请输入账号";
    }

    public static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password);
    }

    public static String getInvalidPsdTipStr() {
        return "请输入密码";
    }
}
