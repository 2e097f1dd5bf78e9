/*
 * The custom-address environment. The site is read from and written to a private SharedPreferences
 * file, and it also serves as the description. The secret comes from the static APP_SECRET when
 * set. All other parameters come from the base class, which reads the PRD array for DEF.
 */
package ucux.lib.env;

import android.content.Context;

import ucux.lib.LibApp;

/**
 * 自定义地址环境：站点地址由登录页长按Logo输入，保存在偏好设置中；
 * 应用参数沿用正式版，密钥为最近一次切换环境时的密钥
 */
public class AppEnvDef extends AppEnvBase {

    private static final String PREF_FILE = "app_env_def";
    private static final String KEY_WEB_SITE = "web_site";

    /**
     * While this stays null, getAppSecret falls back to the PRD array's secret.
     */
    public static String APP_SECRET = null;

    /**
     * Package-private, so instances come only from AppEnvBase.instance(AppEnvType.DEF).
     */
    AppEnvDef() {
        super(AppEnvType.DEF);
    }

    public void setWEB_SITE(String webSite) {
        // apply() writes to disk asynchronously, but the in-memory preferences update at once, so
        // the next getWebSite call sees the new value.
        LibApp.instance().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
                .edit().putString(KEY_WEB_SITE, webSite).apply();
    }

    @Override
    public String getWebSite() {
        // Read from preferences on every call and never cached. It returns an empty string until a
        // site is saved.
        return LibApp.instance().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
                .getString(KEY_WEB_SITE, "");
    }

    @Override
    public String getDesc() {
        return getWebSite();
    }

    @Override
    public String getAppSecret() {
        return APP_SECRET == null ? super.getAppSecret() : APP_SECRET;
    }
}
