/*
 * Keeps the current user's session record (AppData) in memory and persists it as JSON in a
 * per-user SharedPreferences file. Every accessor first calls checkData, which loads the record
 * from disk on first use; setters change only memory until saveCache writes the record back and
 * records its uid as the last login in PBCache. Environment getters delegate to the AppEnvBase
 * inside AppData, and a User is cached beside it and refetched whenever its UID differs from the
 * session uid.
 */
package ucux.mgr.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Date;

import ucux.biz.UserBiz;
import ucux.entity.base.AccessToken;
import ucux.entity.base.UpdateVer;
import ucux.entity.relation.user.User;
import ucux.lib.LibApp;
import ucux.lib.env.AppEnvBase;
import ucux.lib.env.AppEnvType;

/**
 * 常驻在内存中的缓存
 */

public class AppDataCache {
    public static final String TAG = "AppDataCache";
    /**
     * Holder idiom: the JVM initializes Holder only on the first instance() call, and class
     * initialization runs once, so one AppDataCache exists per process.
     */
    private static class Holder{
        final static AppDataCache instance = new AppDataCache();
    }

    public static AppDataCache instance(){
        return Holder.instance;
    }

    /**
     * For uid 220140 this yields the file "user_cache_220140", and getAppDataKey yields the key
     * "app_data_220140" inside it.
     */
    public static String getFileName(long uid){
        return  CacheConfig.USER_CACHE_FILE_NAME_PRE+uid;
    }

    public static String getAppDataKey(long uid){
        return CacheConfig.APP_CACHE_FILE_NAME_PRE+uid;
    }

    private AppData appData;
    private User user;

    /**
     * Replaces the in-memory record with a fresh AppData and sets the last-login uid to -1, so the
     * next loadCache returns -1; the saved JSON file stays on disk.
     */
    public void logout(){
        this.appData=new AppData();
        PBCache.logout();
    }

    public String getAppDataJson(Context context,long uid){
        String fileName=getFileName(uid);
        String keyName=getAppDataKey(uid);
        SharedPreferences sp=context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // An absent key yields "", which loadCache treats as no saved data.
        return sp.getString(keyName, "");
    }

    /**
     * 加载缓存
     */
    public int loadCache(){

        Log.d(TAG, "loadCache");
        // Return codes: -1 no earlier login (empty record); -2 no saved JSON and -404 last login
        // over 30 days ago (both an empty record with the last-login environment); -3 JSON parsed
        // to null (appData left unchanged); 100 saved record installed.
        long uid= PBCache.getLastLoginUID(PBCache.NO_LAST_LOGIN_UID);
        if(uid == PBCache.NO_LAST_LOGIN_UID){
            Log.d(TAG, "之前未登陆过");
            this.appData=new AppData();
            return -1;
        }

        String dataJson=getAppDataJson(LibApp.instance(),uid);
        if(TextUtils.isEmpty(dataJson)){
            this.appData=new AppData();
            this.appData.setAppEnv(AppEnvBase.instance(PBCache.getLastLoginAppEnv()));
            Log.d(TAG, "本地文件数据为空");
            return -2;
        }
        AppData tempData= JSON.parseObject(dataJson, AppData.class);
        if(tempData==null){
            return -3;
        }
        long lastLoginTime = UserCache.getLastLoginDate(tempData.getUid());
        // 30 * 24 * 3600 is 2,592,000 as an int; the 1000L makes the product the long
        // 2,592,000,000 ms, which would overflow int. The stored time is compared with
        // System.currentTimeMillis, so it is read as epoch milliseconds; on expiry the user's
        // first-load flag is also set.
        if (System.currentTimeMillis() - lastLoginTime > 30 * 24 * 3600 * 1000L) {  //30天更新一次
            UserCache.setFirstLoadValue(tempData.getUid(), true);
            this.appData=new AppData();
            this.appData.setAppEnv(AppEnvBase.instance(PBCache.getLastLoginAppEnv()));
            return -404;//需再次校验
        }

        this.appData=tempData;
        Log.d(TAG,"uid = "+appData.getUid());

        return 100;
    }

    /**
     * 保存本地缓存
     */
    public void saveCache(){
        // checkData ensures appData exists before it is serialized; its uid picks both the file
        // and the key, so a record is always written under its own user's file.
        checkData();
        Log.d(TAG,"saveCache");
        String fileName=getFileName(appData.getUid());
        String keyName = getAppDataKey(appData.getUid());
        Log.d(TAG,"fileName:"+fileName+"  keyName:"+keyName);
        SharedPreferences sp=LibApp.instance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        String dataJson=JSON.toJSONString(appData);
        editor.putString(keyName, dataJson);
        editor.apply();
        // Only a positive uid becomes the last-login uid, so saving a record with no logged-in
        // user leaves the earlier value in place.
        if(appData.getUid()>0) {
            Log.d(TAG, "uid = " + appData.getUid());
            PBCache.setLastLoginUID(appData.getUid());
        }
    }

    /**
     * 数据未加载时先加载缓存
     */
    public void checkData(){
        if(this.appData==null){
            loadCache();
        }
    }

    public boolean isLogin(){
        checkData();
        return appData.getUid()>0;
    }

    public long getUID(){
        checkData();
        return this.appData.getUid();
    }

    public String getToken(){
        checkData();
        return this.appData.getToken();
    }

    /**
     * Copies token, uid and version out of the AccessToken and stamps the login time, in memory
     * only; accessToken must not be null, since its getters are called right after it is stored.
     */
    public void setAccessToken(AccessToken accessToken){
        checkData();
        this.appData.setAccessToken(accessToken);
        this.appData.setToken(accessToken.getToken());
        this.appData.setUid(accessToken.getUID());
        this.appData.setVer(accessToken.getVer());
        this.appData.setLastLoginDate(new Date(System.currentTimeMillis()));
    }

    public AccessToken getAccessToken(){
        checkData();
        return this.appData.getAccessToken();
    }

    public UpdateVer getUpdateVer(){
        checkData();
        return this.appData.getVer();
    }

    public void setUpdateVer(UpdateVer ver, boolean saveCache){
        checkData();
        this.appData.setVer(ver);
        if(saveCache){
            saveCache();
        }
    }

    public void setAppEnv(AppEnvBase appEnv){
        checkData();
        this.appData.setAppEnv(appEnv);
    }

    public void setUserCode(String userCode){
        checkData();
        this.appData.setUserCode(userCode);
    }

    private void checkUser(){
        // Refetches when nothing is cached or the cached User belongs to another uid, for example
        // after a different account logs in; an unknown uid yields an empty User, so getUser never
        // returns null.
        if(this.user==null|| this.appData.getUid()!=this.user.getUID()) {
            this.user= UserBiz.getUserDB(this.appData.getUid());
            if(this.user==null)
                this.user=new User();
        }
    }

    public void setUser(User user){
        // The given user stays cached only while its UID matches the session uid; otherwise the
        // next getUser replaces it from the database.
        this.user=user;
    }

    public User getUser(){
        checkData();
        checkUser();
        return this.user;
    }

    public String getTel(){
        checkData();
        checkUser();
        return user.getTel();
    }

    public String getUserCode() {
        checkData();
        return appData.getUserCode();
    }

    public String getPassword() {
        checkData();
        return appData.getPsd();
    }

    public void setPassword(String psd){
        checkData();
        this.appData.setPsd(psd);
    }

    /**
     * The environment getters below all read appData.getAppEnv(), the environment restored by
     * loadCache or set through setAppEnv.
     */
    public String getAppEnvDesc(){
        checkData();
        return this.appData.getAppEnv().getDesc();
    }

    public AppEnvType getAppEnvType(){
        checkData();
        return this.appData.getAppEnv().getEnvType();
    }

    public int getPushID(){
        checkData();
        return this.appData.getAppEnv().getPushID();
    }

    public String getPushKey(){
        checkData();
        return this.appData.getAppEnv().getPushKey();
    }

    public String getHXAppKey(){
        checkData();
        return this.appData.getAppEnv().getHXAppKey();
    }

    public String getBaseUrl(){
        checkData();
        return this.appData.getAppEnv().getBaseUrl();
    }

    public String getSubscribeServiceUrl(){
        checkData();
        return this.appData.getAppEnv().getSubscribeServiceUrl();
    }

    public String getBasePreUrl(){
        checkData();
        return this.appData.getAppEnv().getBasePreUrl();
    }

    public String getAuthPreUrl(){
        checkData();
        return this.appData.getAppEnv().getAuthPreUrl();
    }

    public String getMpPreUrl(){
        checkData();
        return this.appData.getAppEnv().getMpPreUrl();
    }

    public String getSnsPreUrl(){
        checkData();
        return this.appData.getAppEnv().getSnsPreUrl();
    }

    public String getInfoPreUrl(){
        checkData();
        return this.appData.getAppEnv().getInfoPreUrl();
    }

    public String getFBlogPreUrl(){
        checkData();
        return this.appData.getAppEnv().getFBlogPreUrl();
    }

    public String getPublicPreUrl(){
        checkData();
        return this.appData.getAppEnv().getPublicPreUrl();
    }

    public String getPMPreUrl(){
        checkData();
        return this.appData.getAppEnv().getPMPreUrl();
    }

    public String getCommentPreUrl(){
        checkData();
        return this.appData.getAppEnv().getCommentPreUrl();
    }

    public String getHelpPreUrl(){
        checkData();
        return this.appData.getAppEnv().getHelpPreUrl();
    }

    public String getFDPointUrl(){
        checkData();
        return this.appData.getAppEnv().getFDPointUrl();
    }

    public String getHDUrl(){
        checkData();
        return this.appData.getAppEnv().getHDUrl();
    }

    public String getShuoUrl(){
        checkData();
        return this.appData.getAppEnv().getShuoUrl();
    }


    public String getQuestionnaireUrl(){
        checkData();
        return this.appData.getAppEnv().getQuestionnaire();
    }

    /**
     * 获得DB名字
     *
     * @return
     */
    public String getDBName() {
        checkData();
        Log.d(TAG,"dbname="+this.appData.getDbName());
        return this.appData.getDbName();
    }


    public int getAppID() {
        checkData();
        return this.appData.getAppEnv().getAppID();
    }

    /**
     * 获得应用密钥
     * @return
     */
    public String getAppSecret() {
        checkData();
        return this.appData.getAppEnv().getAppSecret();
    }
}
