/*
 * Gives each environment type its site addresses and app parameters. They are read by index from a
 * string array resource chosen by type. instance caches one object per AppEnvType, using AppEnvDef
 * for DEF. The URL getters all start from getWebSite, so AppEnvDef changes every derived URL by
 * overriding that one method.
 */
package ucux.lib.env;

import java.util.EnumMap;
import java.util.Map;

import ucux.lib.LibApp;
import ucux.lib.R;

/**
 * 运行环境的地址与应用参数，取自res/values/app_env.xml：
 * 名称、站点地址、AppID、应用密钥、环信AppKey、推送ID、推送Key
 */
public class AppEnvBase {

    /**
     * Filled lazily by instance and guarded by its synchronized lock.
     */
    private static final Map<AppEnvType, AppEnvBase> sEnvs = new EnumMap<>(AppEnvType.class);

    private final AppEnvType mType;

    protected AppEnvBase(AppEnvType type) {
        mType = type;
    }

    public static synchronized AppEnvBase instance(AppEnvType type) {
        AppEnvBase env = sEnvs.get(type);
        if (env == null) {
            // DEF is the only type with its own subclass. Every other type uses the base class.
            env = type == AppEnvType.DEF ? new AppEnvDef() : new AppEnvBase(type);
            sEnvs.put(type, env);
        }
        return env;
    }

    /**
     * Index order in each array: 0 name, 1 site, 2 AppID, 3 secret, 4 the app key returned by
     * getHXAppKey, 5 push id, 6 push key. DEF and PRD both fall to the default branch and read
     * app_env_prd. An index past the array's end throws ArrayIndexOutOfBoundsException.
     */
    protected String setting(int index) {
        int arrayId;
        switch (mType) {
            case DEV:
                arrayId = R.array.app_env_dev;
                break;
            case TEST:
                arrayId = R.array.app_env_test;
                break;
            default:
                arrayId = R.array.app_env_prd;
                break;
        }
        return LibApp.instance().getResources().getStringArray(arrayId)[index];
    }

    public AppEnvType getEnvType() {
        return mType;
    }

    public String getDesc() {
        return setting(0);
    }

    public String getWebSite() {
        return setting(1);
    }

    public int getAppID() {
        // Throws NumberFormatException if the resource entry is not an integer. getPushID behaves
        // the same way.
        return Integer.parseInt(setting(2));
    }

    public String getAppSecret() {
        return setting(3);
    }

    public String getHXAppKey() {
        return setting(4);
    }

    public int getPushID() {
        return Integer.parseInt(setting(5));
    }

    public String getPushKey() {
        return setting(6);
    }

    public String getBaseUrl() {
        return getWebSite() + "/";
    }

    /**
     * For a site value S, module "auth" gives S + "/auth/v3/".
     */
    private String preUrl(String module) {
        return getWebSite() + "/" + module + "/v3/";
    }

    public String getBasePreUrl() {
        return preUrl("base");
    }

    public String getAuthPreUrl() {
        return preUrl("auth");
    }

    public String getMpPreUrl() {
        return preUrl("mp");
    }

    public String getSnsPreUrl() {
        return preUrl("sns");
    }

    public String getInfoPreUrl() {
        return preUrl("info");
    }

    public String getFBlogPreUrl() {
        return preUrl("fblog");
    }

    public String getPublicPreUrl() {
        return preUrl("public");
    }

    public String getPMPreUrl() {
        return preUrl("pm");
    }

    public String getCommentPreUrl() {
        return preUrl("comment");
    }

    public String getSubscribeServiceUrl() {
        return preUrl("subscribe");
    }

    /**
     * The help, fdpoint, hd, shuo and questionnaire URLs are the site plus one path segment,
     * without the "/v3/" suffix.
     */
    public String getHelpPreUrl() {
        return getWebSite() + "/help/";
    }

    public String getFDPointUrl() {
        return getWebSite() + "/fdpoint/";
    }

    public String getHDUrl() {
        return getWebSite() + "/hd/";
    }

    public String getShuoUrl() {
        return getWebSite() + "/shuo/";
    }

    public String getQuestionnaire() {
        return getWebSite() + "/questionnaire/";
    }
}
