/*
 * Static getters and setters for app-wide flags kept in the single SharedPreferences file
 * CacheConfig.PB_FILE_NAME, such as the first-run flag, cached app version, last-login uid and
 * environment, push token and APK download id. Each call reopens the file through
 * LibApp.instance(), and writes use apply, so later reads see the new value at once while the disk
 * write happens in the background. AppDataCache relies on the last-login uid and environment
 * stored here to find and restore the saved session, and logout resets that uid.
 */
package ucux.mgr.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import ms.tool.ManifestUtil;

import ucux.lib.LibApp;
import ucux.lib.env.AppEnvType;
import ucux.lib.util.VersionUtil;

/**
 * 用于读取偏好设置中的内容
 */

public class PBCache {

    public static final String TAG = "InitialLoader";

    /**
     * Sentinel that AppDataCache.loadCache passes as the default to getLastLoginUID and then
     * checks for; logout writes it.
     */
    public static final long NO_LAST_LOGIN_UID=-1L;

    /**
     * Default of getDownloadApkId when no download id has been stored.
     */
    public static final long NO_DOWNLOAD_APK_TASTK_ID = -1L;

    /**
     * 是否第一次启动程序，如卸载了程序一定会第一次启动，如何升级后第一次启动就不知道
     * @return
     */
    public static boolean isFirstRunApp(){
        SharedPreferences sp= LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        // A missing key reads as true, so a fresh install counts as first run until
        // setFirstAppValue(false) is called.
        boolean isFirstRun=sp.getBoolean(CacheConfig.PB_KEY_FIRST_RUN_APP,true);
        Log.d(TAG,"第一次使用APP："+isFirstRun);
        return isFirstRun;
    }
    /**
     * 更改第一次启动程序标记值
     */
    public static void setFirstAppValue(boolean isFirst){
        SharedPreferences sp= LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean(CacheConfig.PB_KEY_FIRST_RUN_APP,isFirst);
        Log.d(TAG,"更改第一次使用APP标记值："+isFirst);
        editor.apply();
    }

    public static long getLastNormalRunTime(){
        SharedPreferences sp= LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no normal run has been recorded yet.
        return sp.getLong(CacheConfig.PB_KEY_LAST_NORMAL_TIME,0L);
    }

    public static void setLastNormalRunTime(){
        SharedPreferences sp= LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putLong(CacheConfig.PB_KEY_LAST_NORMAL_TIME, System.currentTimeMillis()).apply();
    }

    /**
     * 更新版本的一瞬间，针对联系人
     * @return
     */
    public static boolean isNeedRefreshWhenUpdate201604211() {
        String versionNameCache="";
        boolean needRefreshDB=false;
        SharedPreferences sp= LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        versionNameCache= sp.getString(CacheConfig.PB_KEY_APP_VERSION, "");
        // An empty cache is replaced by the reference version, so the comparison yields 0 and the
        // method returns false without touching UserCache.
        if (TextUtils.isEmpty(versionNameCache)){
            versionNameCache = "3.0.604211";
        }
        // compareToIgnoreCase compares character by character, not numerically: "3.0.10" is lower
        // because '1' < '6' at the fifth character, while "3.0.7" is higher.
        int compareValue = versionNameCache.compareToIgnoreCase("3.0.604211");
        if (compareValue<0) {
            // For an older cached version, this returns true if UserCache already reports a
            // refresh for the current uid; otherwise it marks that uid through the setter and
            // returns false. getUID may itself trigger AppDataCache.loadCache.
            if (UserCache.isNeedRefreshContactBy201604211(AppDataCache.instance().getUID())) {
                needRefreshDB = true;
            }else{
                UserCache.setIsNeedRefreshContactBy201604211(AppDataCache.instance().getUID());
            }
        }
        return needRefreshDB;
    }
    /**
     * 是否为新版本，本地无此版本缓存值或缓存版本低于本地APP版本时认为是新版本
     *
     * @return
     */
    public static boolean isNewVersion(boolean isWriteCache){
        SharedPreferences sp= LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);

        String versionNameCache= sp.getString(CacheConfig.PB_KEY_APP_VERSION, "");
        SharedPreferences.Editor editor=sp.edit();
        String curVersionName= ManifestUtil.getAppVersionName(LibApp.instance());
        boolean result=false;
        boolean isWrite = true;
        if(TextUtils.isEmpty(versionNameCache)) {
            Log.d(TAG, "本地无版本号数据记录，视为刚安装App，则为新版本");
            result=true;
        }else {
            // A negative result means the cached version is older; equal versions skip the write;
            // a higher cached version returns false but still lets the current version overwrite
            // the cache.
            int compareValue=VersionUtil.compare(versionNameCache, curVersionName);
            if(compareValue<0) {
                Log.d(TAG, "本地缓存版本 < App版本");
                result=true;
            }else if(compareValue==0){
                isWrite=false;
                Log.d(TAG, "本地缓存版本 = App版本");
            }
        }

        // With isWriteCache false the stored version is left as is, so a later call still reports
        // the same result.
        if(isWriteCache && isWrite) {
            editor.putString(CacheConfig.PB_KEY_APP_VERSION, curVersionName);
            editor.apply();
            Log.d(TAG, "缓存版本号到本地文件：" + curVersionName);
        }
        return result;
    }

    public static long getLastLoginUID(long defValue){
        SharedPreferences sp= LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getLong(CacheConfig.PB_KEY_LAST_LOGIN_UUID,defValue);
    }

    public static void setLastLoginUID(long UID){
        SharedPreferences sp= LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putLong(CacheConfig.PB_KEY_LAST_LOGIN_UUID, UID);
        editor.apply();
    }

    public static String getLastLoginUserCode(){
        SharedPreferences sp= LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(CacheConfig.PB_KEY_LAST_USER_CODE, "");
    }

    public static void setLastLoginUserCode(String usercode){
        SharedPreferences sp= LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        // A null user code is stored as "", matching the getter's default.
        editor.putString(CacheConfig.PB_KEY_LAST_USER_CODE, usercode==null?"":usercode);
        editor.apply();
    }

    public static String getLastLoginPsd(){
        SharedPreferences sp= LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(CacheConfig.PB_KEY_LAST_USER_PSD, "");
    }

    public static void setLastLoginPsd(String psd){
        SharedPreferences sp= LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString(CacheConfig.PB_KEY_LAST_USER_PSD, psd==null?"":psd);
        editor.apply();
    }

    public static AppEnvType getLastLoginAppEnv(){
        SharedPreferences sp = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        // This AppEnvType.valueOf takes the stored int; with no saved environment it gets PRD's
        // value, so PRD is the default.
        return AppEnvType.valueOf(sp.getInt(CacheConfig.PB_KEY_LAST_APP_ENV, AppEnvType.PRD.getValue()));
    }

    public static void setLastLoginAppEnv(AppEnvType appEnvType){
        SharedPreferences sp = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stored as the enum's int value, which getLastLoginAppEnv maps back.
        editor.putInt(CacheConfig.PB_KEY_LAST_APP_ENV, appEnvType.getValue());
        editor.apply();
    }

    /**
     * 是否已经显示一键发布功能的帮助引导
     * @return
     */
    public static boolean haveShowedQuickHelp(){
        SharedPreferences sp= LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean("is_show_quick_help",false);
    }

    public static void setShowedQuickHelp(){
        SharedPreferences sp= LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean("is_show_quick_help",true);
        editor.apply();
    }


    public static String getPushToken(){
        SharedPreferences sp= LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(CacheConfig.PB_KEY_PUSH_TOKEN, "");
    }

    public static void setPushToken(String token){
        SharedPreferences sp= LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        // Unlike the user code and password setters, null is not mapped to ""; SharedPreferences
        // treats putString(key, null) as removing the key, so getPushToken then returns "".
        editor.putString(CacheConfig.PB_KEY_PUSH_TOKEN, token);
        editor.apply();
    }

    public static long getDownloadApkId() {
        SharedPreferences sp = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getLong(CacheConfig.PB_DOWNLOAD_ID, NO_DOWNLOAD_APK_TASTK_ID);
    }

    public static void setDownloadApkId(long id) {
        SharedPreferences sp = LibApp.instance().getSharedPreferences(CacheConfig.PB_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putLong(CacheConfig.PB_DOWNLOAD_ID, id);
        editor.apply();

    }


    public static void logout(){
        // Only the uid is reset; the user code, password, environment and other flags stay stored.
        setLastLoginUID(NO_LAST_LOGIN_UID);
    }
}
