/*
 * Application subclass that wires app-wide services and turns EventBus events into UI and session
 * actions. A static block registers fastjson deserializers for three enums at class load, before
 * any parsing. onCreate records the singleton, starts the live module, registers this object on
 * the EventBus so the @Subscriber methods receive tagged events, installs the crash handler and
 * initialises the chat SDK helper. The logout paths share logoutBiz, which logs out of push, saves
 * the last user code and optionally the password, and clears AppDataCache; they then log out of
 * the chat SDK and, in its callback, open LoginActivity and close all activities.
 */
package ucux.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.view.Gravity;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.ParserConfig;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import ms.tool.ApkUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.activitys.LoginActivity;
import ucux.app.biz.PushBiz;
import ucux.app.hxchat.User;
import ucux.app.hxchat.YYHXSDKHelper;
import ucux.app.managers.UXNotificationManager;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.entity.base.UpdateVer;
import ucux.entity.push.msg.AppLogMsg;
import ucux.entity.session.blog.Topic;
import ucux.entity.session.sd.Info;
import ucux.enums.AttachmentType;
import ucux.enums.AttachmentTypeDeserializer;
import ucux.enums.ContentType;
import ucux.enums.ContentTypeDeserializer;
import ucux.enums.GroupPer;
import ucux.enums.GroupPerDeserializer;
import ucux.frame.FrameApp;
import ucux.frame.delegate.IUxDelegate;
import ucux.frame.delegate.IUxLiveDelegate;
import ucux.live.LiveDelegate;
import ucux.live.manager.LiveManager;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.PBCache;
import ucux.mgr.cache.UserCache;

/**
 * 应用进程Application
 */
public class UXApp extends FrameApp {
    static {
        //region fastjson 枚举反序列化
        ParserConfig.getGlobalInstance()
                .putDeserializer(new TypeReference<ContentType>() {
                }.getType(), new ContentTypeDeserializer());

        // As with ContentType above, the anonymous TypeReference subclass supplies the Type used
        // as key; the registry is the global one, so these deserializers apply to all fastjson
        // parsing in the process.
        ParserConfig.getGlobalInstance()
                .putDeserializer(new TypeReference<AttachmentType>() {
                }.getType(), new AttachmentTypeDeserializer());

        ParserConfig.getGlobalInstance()
                .putDeserializer(new TypeReference<GroupPer>() {
                }.getType(), new GroupPerDeserializer());
        //endregion

    }


    /**
     * Static singleton set in onCreate; it is null until then, and instance() returns it as is.
     */
    public static UXApp mInstance = null;
    public static UXApp instance() {
        return mInstance;
    }

    /**
     * While true, both token-deny handlers skip the logout entirely.
     */
    public static boolean isLoginActivity = false;

    @Override
    public IUxDelegate getUxDelegate() {
        // A new delegate object is created on each call; nothing is cached here.
        return new UxDelegate();
    }

    @Override
    public IUxLiveDelegate getUxLiveDelegate() {
        return new LiveDelegate();
    }

    @Override
    public int getDayTheme() {
        return R.style.UXTheme_Light;
    }

    @Override
    public int getNightTheme() {
        return R.style.UXTheme_Dark;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Only the first instance is stored; a later onCreate keeps the existing value.
        if (mInstance == null) {
            mInstance = this;
        }

        LiveManager.init(this);

        // Registration makes each @Subscriber method below receive events posted with its tag.
        EventBus.getDefault().register(this);

        CrashHandler crashHandler = CrashHandler.getInstance();
        //注册crashHandler
        crashHandler.init(getApplicationContext());
        intiHxChat();
    }


    @Override
    protected boolean isDebuggable() {
        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed as soon as the base context is attached, before onCreate, so
        // classes in secondary dex files can load.
        MultiDex.install(this);
    }

    /**
     * Time in ms of the last accepted toast; starting at 0 lets the first message through.
     */
    private long lastToastTime = 0;
    @Subscriber(tag = "TOAST_INFO_MSG")
    private void onToastInfoMsgEvent(final String msg) {
        try {
            // Drops messages arriving within 1000 ms of the last shown toast. Example: toast shown
            // at t=5000, message at 5600 is dropped, at 6100 it is shown. The time is recorded
            // when the toast is posted, so a second message before it shows is dropped too.
            if (System.currentTimeMillis() - lastToastTime < 1000) {
                return;
            }
            lastToastTime = System.currentTimeMillis();
            // The toast is posted through getHandler rather than shown inline, so it is not
            // displayed on the subscriber's calling thread.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    AppUtil.showTostMsg(mInstance, msg);
                }
            });
        } catch (Exception e) {

        }
    }

    @Subscriber(tag = "INFO_SENDING")
    private void onInfoSending(Info info) {
        // The Info argument is unused; the tag alone picks which notification is shown, and the
        // other info and topic handlers below follow the same pattern.
        UXNotificationManager.showInfoSendingNotify();
    }

    @Subscriber(tag = "INFO_SEND_SUCCESS")
    private void onInfoSendSuccess(Info info) {
        UXNotificationManager.showInfoSendSuccessNotify();
    }

    @Subscriber(tag = "INFOSEND__FAILED")
    private void onInfoSendFailed(Info info) {
        UXNotificationManager.showInfoSendFailedNotify();

    }

    @Subscriber(tag = "TOPIC_SENDING")
    private void onTopicSending(Topic topic) {
        UXNotificationManager.showTopicSendingNotify();
    }

    @Subscriber(tag = "TOPIC_SEND_SUCCESS")
    private void onTopicSendSuccess(Topic topic) {
        UXNotificationManager.showTopicSendSuccessNotify();
    }

    @Subscriber(tag = "TOPIC_SEND__FAILED")
    private void onTopicSendFailed(Topic topic) {
        UXNotificationManager.showTopicSendFailedNotify();
    }


    @Subscriber(tag = "EVENT_UPDATE_VERSION_SUGGEST")
    private void onVersionSuggest(UpdateVer ver) {
        try {
            // The dialog needs a live activity, so with no top activity the suggestion is dropped
            // silently.
            final Activity topActivity = getTopActivity();
            if (topActivity != null) {
                final SweetAlertDialog dialog = new SweetAlertDialog(topActivity, SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText("\u53d1\u73b0\u65b0\u7248\u672c");
                dialog.setContentText(ver.getCurVerWords());
                // Only the confirm button gets a listener here; it opens the download page with
                // true and then dismisses the dialog.
                dialog.setConfirmText("\u7acb\u5373\u66f4\u65b0")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                try {
                                    IntentUtil.runDownloadApkActy(topActivity, true);
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setCancelText("\u4ee5\u540e\u518d\u8bf4").setCancelable(false);
                // Together with setCancelable(false), back presses and outside touches do not
                // close the dialog.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.getContenTextView().setGravity(Gravity.LEFT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscriber(tag = "EVENT_UPDATE_VERSION_FORCED")
    private void onVersionForced(UpdateVer ver) {
        // A forced update logs out keeping the password and shows the login page in force-update
        // mode with the version attached.
        logoutByForceUpdate(instance(), ver);

    }

    @Subscriber(tag = "EVENT_GO_UPDATE_ACTIVITY")
    private void onGoToUpdate(int type) {
        try {
            // The int argument is unused; the top activity is preferred as the launch context,
            // falling back to the Application.
            Context context = getTopActivity();
            if (context == null) {
                context = instance();
            }
            IntentUtil.runDownloadApkActy(context, false);
        } catch (Exception e) {

        }
    }

    @Subscriber(tag = "EVENT_RELOGIN")
    private void onRelogin(int type) {
        try {
            Context context = getTopActivity();
            if (context == null) {
                context = instance();
            }
            // Relogin keeps the saved password and passes an empty deny message.
            logoutByTokenDeny(context, LoginActivity.TYPE_RELOGIN, "",true);
        } catch (Exception e) {

        }
    }

    @Subscriber(tag = "EVENT_TOKEN_DENY")
    private void onTokenDeby(String message) {
        try {
            // This tag keeps the saved password; EVENT_TOKEN_DENY2 below differs only in clearing
            // it. If the logout throws, the login page is opened directly.
            if(!isLoginActivity) {
                logoutByTokenDeny(this, LoginActivity.TYPE_TOKEN_DENY, message,true);
            }
        } catch (Exception e) {
            IntentUtil.runLoginActy(this, Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }
    @Subscriber(tag = "EVENT_TOKEN_DENY2")
    private void onTokenDeby2(String message) {
        try {
            if(!isLoginActivity) {
                logoutByTokenDeny(this, LoginActivity.TYPE_TOKEN_DENY, message,false);
            }
        } catch (Exception e) {
            IntentUtil.runLoginActy(this, Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    /**
     * Order matters: the user code and password are read from AppDataCache before its logout
     * clears the session. The context parameter is unused, push logout uses this Application, and
     * containsPwd false stores an empty password.
     */
    private void logoutBiz(Context context, boolean containsPwd) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        PushBiz.logoutPush(this);
        PBCache.setLastLoginUserCode(AppDataCache.instance().getUserCode());
        if(containsPwd){
            PBCache.setLastLoginPsd(AppDataCache.instance().getPassword());
        }else{
            PBCache.setLastLoginPsd("");
        }
        AppDataCache.instance().logout();
    }

    public static boolean isLogEnable() {
        // The log switch is stored per user id in UserCache.
        return UserCache.isLogEnable(AppDataCache.instance().getUID());
    }

    public static void setLogEnable(AppLogMsg logMsg) {
        // ST sets both the stored flag and the chat SDK debug mode; DT is stored alongside it.
        UserCache.setLogEnable(AppDataCache.instance().getUID(), logMsg.ST, logMsg.DT);
        EMChat.getInstance().setDebugMode(logMsg.ST);
    }

    /**
     * 正常清理
     */
    public void logout(final Context context,
                       final SweetAlertDialog dialog,
                       boolean containsPwd,
                       final boolean runLoginActiy) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // Local cleanup runs first; its checked exceptions propagate to the caller, and the chat
        // SDK logout is then skipped.
        logoutBiz(context, containsPwd);

        // The success and error callbacks do the same work, so the app leaves the session whether
        // or not the SDK logout succeeds.
        YYHXSDKHelper.getInstance().logout(true,new EMCallBack() {
            @Override
            public void onSuccess() {
                try {
                    if(dialog != null) {
                        dialog.dismiss();
                    }
                    if (runLoginActiy) {
                        IntentUtil.runLoginActy(instance(),
                                Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }

                    // When runLoginActiy is false, all activities close and no login page is
                    // opened.
                    closeAllActivitys();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                try {
                    if(dialog != null) {
                        dialog.dismiss();
                    }
                    if (runLoginActiy) {
                        IntentUtil.runLoginActy(instance(),
                                Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    closeAllActivitys();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * 会话无效登出清理
     */
    public void logoutByTokenDeny(final Context context, final int type, final String denyMessage,
                                  boolean containsPwd)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // Same flow as logout, except that the login page is opened through runLoginActivity,
        // which carries the type and the deny message.
        logoutBiz(context, containsPwd);
        YYHXSDKHelper.getInstance().logout(true,new EMCallBack() {
            @Override
            public void onSuccess() {
                try {
                    runLoginActivity(context,type,denyMessage);
                    closeAllActivitys();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                runLoginActivity(context,type,denyMessage);
                closeAllActivitys();
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });

    }

    private void runLoginActivity(Context context, int type, String denyMessage){
        // The login page only starts while the app is in the foreground; otherwise
        // closeAllActivitys still runs and no page opens. NEW_TASK is set because the page is
        // started from the Application context.
        if(ApkUtil.isAppRunningForeground(context)) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("extra_type", type);
            intent.putExtra("extra_string", denyMessage);
            instance().startActivity(intent);
        }
    }
    public void logoutByForceUpdate(Context context, final UpdateVer ver) {
        try {
            // The checked exceptions are ignored so that the chat logout and the login page still
            // follow.
            logoutBiz(context, true);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ignored) {
        }
        YYHXSDKHelper.getInstance().logout(true,new EMCallBack() {
            @Override
            public void onSuccess() {
                // Unlike runLoginActivity there is no foreground check, so the login page starts
                // even in the background; the UpdateVer travels under "extra_data" with type
                // TYPE_FORCE_UPDATE.
                Intent intent = new Intent(instance(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("extra_type", LoginActivity.TYPE_FORCE_UPDATE);
                intent.putExtra("extra_data", ver);
                instance().startActivity(intent);
                closeAllActivitys();
            }

            @Override
            public void onError(int code, String message) {
                Intent intent = new Intent(instance(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("extra_type", LoginActivity.TYPE_FORCE_UPDATE);
                intent.putExtra("extra_data", ver);
                instance().startActivity(intent);
                closeAllActivitys();
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    //********************************环信部分************************************////
    public static YYHXSDKHelper hxSDKHelper = new YYHXSDKHelper();

    private void intiHxChat(){
        // Called from onCreate with the Application context.
        hxSDKHelper.onInit(getApplicationContext());
    }
    /**
     * 获取内存中好友user list
     */
    public synchronized Map<String, User> getContactList() {
        // Both contact-list methods synchronize on this Application instance, so a get and a set
        // made through them do not interleave.
        return hxSDKHelper.getContactList();
    }

    /**
     * 设置好友user list到内存中
     */
    public synchronized void setContactList(Map<String, User> contactList) {
        hxSDKHelper.setContactList(contactList);
    }

    /**
     * 获取当前登陆用户名
     */
    public String getUserName() {
        // The user name here is the chat SDK id kept by the helper.
        return hxSDKHelper.getHXId();
    }

    /**
     * 获取密码
     */
    public String getPassword() {
        return hxSDKHelper.getPassword();
    }

    /**
     * 设置用户名
     */
    public void setUserName(String username) {
        hxSDKHelper.setHXId(username);
    }

    /**
     * 设置密码
     */
    public void setPassword(String pwd) {
        hxSDKHelper.setPassword(pwd);
    }

    /**
     * 退出登录,清空数据
     */
    public void logout(boolean isGCM,final EMCallBack emCallBack) {
         // Unlike the logout methods above, no local cache cleanup happens here; only the helper's
         // logout is called.
         hxSDKHelper.logout(isGCM, emCallBack);
    }
}
