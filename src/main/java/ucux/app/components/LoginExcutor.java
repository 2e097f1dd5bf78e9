/*
 * Runs the login sequence on the thread pool. It fetches an access token using the hashed password
 * and a signed timestamp, stores the token, connects the database and compares the app version
 * with the server's. If an update is forced or suggested, an EventBus event is posted and login
 * stops there. Otherwise processLogin clears contact and policy data and starts a task that
 * relates members and then hands off to LoginNecessaryDataRunnalbe. Every failure is posted as a
 * message under "login_faield". startTask must set the credentials before run executes.
 */
package ucux.app.components;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.RequestFuture;

import java.util.Date;

import ms.tool.DeviceUtil;
import ms.tool.Encoder;
import ms.tool.ManifestUtil;

import org.simple.eventbus.EventBus;

import ucux.app.UXApp;
import ucux.app.biz.ContactBookBiz;
import ucux.app.biz.MemberBiz;
import ucux.app.biz.PBBiz;
import ucux.app.managers.PolicyManger;
import ucux.app.managers.TheadPoolManager;
import ucux.app.network.APITRequest;
import ucux.app.network.VolleyUtil;
import ucux.app.utils.ExceptionUtil;
import ucux.entity.base.AccessToken;
import ucux.entity.base.DeviceApiModel;
import ucux.entity.base.UpdateVer;
import ucux.frame.biz.CommonBiz;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;
import ucux.mgr.db.DBManager;
import ucux.lib.util.VersionUtil;

public class LoginExcutor implements Runnable {

    private String Tag = "LoginThead";
    String userCode;
    String pwd,md5Pwd;
    /**
     * Read once on the first run and kept; processLogin compares it with the token's last device
     * serial.
     */
    String deviceUUid;

    /**
     * Created on the first data load and reused for later logins through this instance.
     */
    LoginNecessaryDataRunnalbe necessaryDataRunnalbe;

    public void startTask(String userCode, String pwd){
        this.userCode = userCode;
        this.pwd = pwd;
        TheadPoolManager.getInstance().startSingle(this);
    }

    private long getTokenTS(){
        // Whole seconds since the epoch; 12,345,678 ms gives 12,345.
        return System.currentTimeMillis() / 1000;
    }

    @Override
    public void run() {
        try{
            if(TextUtils.isEmpty(deviceUUid)){
                deviceUUid = DeviceUtil.getUUID(UXApp.instance());
            }
            // A 32-character value is taken as an existing MD5 hex digest, so after the first run,
            // which stores the hash back in pwd, a second run does not hash it again.
            pwd = pwd.length() == 32 ? pwd : Encoder.toMD5String(pwd);
            long ts = getTokenTS();
            // The request signature is the MD5 of the app secret followed by the decimal
            // timestamp.
            String md5ts = Encoder.toMD5String(AppDataCache.instance().getAppSecret() + ts);
            DeviceApiModel apiModel = CommonBiz.createDeviceBean();
            String apiModeStr = JSON.toJSONString(apiModel);


            String tokenUrl = PBBiz.getAppTokenUrl(userCode,pwd,AppDataCache.instance().getAppID(),
                    ts,md5ts,apiModeStr);
            RequestFuture<AccessToken> future = RequestFuture.newFuture();
            APITRequest<AccessToken> request = new APITRequest<>(tokenUrl,null,AccessToken.class,future,future);
            // No token exists yet, so none is added to the header.
            request.setAddTokenToHeader(false);
            VolleyUtil.addToQueue(UXApp.instance(), request);
            // Blocks this pool thread until the response arrives; a failure surfaces as an
            // exception and is posted in the catch below.
            AccessToken accessToken = future.get();
            onTokenRespone(accessToken);

        }catch (Exception e){
            EventBus.getDefault().post(ExceptionUtil.getMessage(e), "login_faield");
        }
    }

    public void onTokenRespone(AccessToken token){
        try{
            Log.i(Tag, "获取Token成功");
            // The local login time is stamped before the token is cached.
            token.setLastLoginDate(new Date());
            AppDataCache.instance().setAccessToken(token);
            Log.i(Tag, "保存Token");
            DBManager.instance().connect();
            checkUpdate(token.getVer());

        }catch (Exception e){
            EventBus.getDefault().post(ExceptionUtil.getMessage(e), "login_faield");
        }
    }


    private void checkUpdate(UpdateVer ver){
        // A negative compare result means the installed version is older. With installed 1.2,
        // newest 1.3 and minimum 1.0, an update is suggested; with minimum 1.3 it is forced.
        // Either way processLogin is not called, so login continues only when the installed
        // version is at least the newest.
        String newVerStr = ver.getCurAppVer();
        String minVerStr = ver.getMinAppVer();
        String curVersionName = ManifestUtil.getAppVersionName(UXApp.instance());
        int compareValue = VersionUtil.compare(curVersionName, newVerStr);
        if(compareValue < 0){
            int compareMinValue = VersionUtil.compare(curVersionName, minVerStr);
            if(compareMinValue < 0){
                EventBus.getDefault().post(ver, "EVENT_FORCE_UPDATE");
            }
            else{
                EventBus.getDefault().post(ver, "EVENT_SUGESST_UPDATE");
            }
        }
        else{
            processLogin();
        }
    }

    public void processLogin(){
        // On a first load, the contact book is flagged for its first upload before data is
        // reloaded.
        if(UserCache.isFirstLoadData(AppDataCache.instance().getUID())){
            //首次登陆、数据清空
            UserCache.setUserBookFirstUploadFlag(AppDataCache.instance().getUID(),true);
            reloadData();
        }
        else {
            //比较当前登录设备是否与上次登录的设备一致
            AccessToken token = AppDataCache.instance().getAccessToken();
            // Every branch ends in reloadData; they differ only in whether the first-upload flag
            // is set, which happens on a first load or a device change.
            if(token == null) reloadData();

            else if(!TextUtils.isEmpty(token.getLastDevSN()) && token.getLastDevSN().equals(deviceUUid)){
                //设备未切换
                long lastLoginTime = UserCache.getLastLoginDate(AppDataCache.instance().getUID());
                //超过30天未登录
                if(System.currentTimeMillis() - lastLoginTime > 30L * 24 * 60 * 60000){
                    reloadData();
                }else{
                    reloadData();
                }
            }else{
                //设备已切换
                UserCache.setUserBookFirstUploadFlag(AppDataCache.instance().getUID(), true);
                reloadData();
            }
        }
    }

    /**
     * Stored contacts and session policy are cleared before fresh data is fetched.
     */
    private void reloadData(){
        //清除通讯录记录
        ContactBookBiz.clearUserBooks();
        //清空会话隐私记录
        PolicyManger.clearPolicy(AppDataCache.instance().getUID());
        startGetData();
    }

    private void startGetData() {
        // Members are related before the necessary-data task starts, and a failure in either is
        // posted as a login failure.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try{
                    MemberBiz.relateUserMembersSync();

                    if(necessaryDataRunnalbe == null)
                        necessaryDataRunnalbe = new LoginNecessaryDataRunnalbe();

                    // pwd already holds the MD5 value written in run, so the hash is passed on
                    // rather than the typed password.
                    necessaryDataRunnalbe.startTask(userCode, pwd);
                }catch (Exception e){
                    EventBus.getDefault().post(ExceptionUtil.getMessage(e), "login_faield");
                }
            }
        };
        TheadPoolManager.getInstance().start(runnable);
    }
}
