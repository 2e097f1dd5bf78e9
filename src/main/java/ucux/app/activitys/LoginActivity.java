/*
 * Runs the login screen. It fills the account and password from the last saved login, checks the
 * input, hands it to a LoginExcutor, and then reacts to EventBus events for progress, success,
 * failure and update prompts. One loginDialog field is reused by all of these handlers and
 * switched between progress, warning and error types. The launch intent's extra_type picks a
 * token-denied message, a version check or an automatic re-login. A long press on the logo sets a
 * custom web address, and five quick taps open an environment chooser; both clear the API
 * delegates so later requests use the new environment.
 */
package ucux.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import easy.widget.StatusBarCompat;

import ms.tool.DeviceUtil;
import ms.tool.ManifestUtil;
import ms.tool.StringUtil;
import ms.view.ClearEditText;
import ms.view.alert.ActionSheet;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import self.lucio.component.sweetdialog.InputAlertDialog;
import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.biz.PBBiz;
import ucux.app.biz.PushBiz;
import ucux.app.components.LoginExcutor;
import ucux.app.hxchat.HXLoginThread;
import ucux.app.managers.InputChecker;
import ucux.app.managers.MTAManager;
import ucux.app.managers.TheadPoolManager;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.v4.activitys.user.findpsd.FindPsdActivity;
import ucux.app.v4.activitys.user.register.RegisterTypeChoiceActivity;
import ucux.entity.base.UpdateVer;
import ucux.frame.activity.base.BaseActivity;
import ucux.frame.delegate.DelegateManager;
import ucux.lib.UxException;
import ucux.lib.env.AppEnvBase;
import ucux.lib.env.AppEnvDef;
import ucux.lib.env.AppEnvType;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.PBCache;
import ucux.mgr.cache.UserCache;
import ucux.lib.util.VersionUtil;

public class LoginActivity extends BaseActivity implements ActionSheet.ActionSheetListener {
    /*
       用户手动点击登录
     */
    private static final String TAG = "LoginActivity";

    /**
     * Values of the "extra_type" intent extra read by initByRunType; 0, or any other value, adds
     * no behaviour.
     */
    public static final int TYPE_TOKEN_DENY = 1;//token被拒绝
    public static final int TYPE_FORCE_UPDATE = 2;//强制更新
    public static final int TYPE_RELOGIN = 3;//重新登陆

    public static final String EVENT_TAG_SUCCESS = "login_success";
    public static final String EVENT_TAG_FAIELD = "login_faield";
    public static final String EVENT_TAG_PROGRESS = "login_progress";
    public static final String EVENT_SUGESST_UPDATE = "EVENT_SUGESST_UPDATE";
    public static final String EVENT_FORCE_UPDATE = "EVENT_FORCE_UPDATE";

    protected ClearEditText accETxt;//账号
    protected ClearEditText psdETxt;//密码
    private TextView loginTxtV;//登陆控件
    /**
     * Shared dialog for the login, update and failure flows. loginHandle, loginFaield and the
     * force-update branch of initByRunType replace it, and it is null until one of them runs.
     */
    SweetAlertDialog loginDialog;

    /**
     * A long press on the logo asks for an address and passes the typed text unchanged to
     * setDefEnv.
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            InputAlertDialog dialog = new InputAlertDialog(LoginActivity.this);
            dialog.setContentText("自定义地址");
            dialog.setHintText("自定义地址");
            dialog.setConfirmText("确定").setCancelText("取消");
            dialog.setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
                @Override
                public void onClick(InputAlertDialog dialog) {
                    dialog.dismiss();
                    setDefEnv(dialog.getEditText());
                }
            });
            dialog.show();
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup goes to screenLoadError instead of escaping onCreate.
        try {
            // Set before any setup so the flag is already true while the screen builds; onDestroy
            // clears it in a finally block.
            UXApp.isLoginActivity = true;
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_login);
            findViews();
            StatusBarCompat.setTransparentBarForImage(this, findViewById(R.id.logoImgV));
            findViewById(R.id.logoImgV).setOnLongClickListener(onLongClickListener);
            // Order matters: findViews must run first because initialData writes into the views,
            // and initByRunType must run last because TYPE_RELOGIN tests the fields initialData
            // filled.
            initialData();
            EventBus.getDefault().register(this);
            initByRunType();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, "LoginActivity->onCreate:", e);
        }
    }

    /**
     * Reads the current intent, so after onNewIntent it acts on the newest extras.
     */
    private void initByRunType() {
        int type = getIntent().getIntExtra("extra_type", 0);
        if (type == TYPE_TOKEN_DENY) {
            String msg = getIntent().getStringExtra("extra_string");
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setContentText(msg).setConfirmText("确定");
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else if (type == TYPE_FORCE_UPDATE) {
            try {
                UpdateVer ver = (UpdateVer) getIntent().getSerializableExtra("extra_data");
                // The dialog is created here before sugesstUpdate or forceUpdate are called,
                // because both only reshape an existing loginDialog.
                loginDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                loginDialog.setContentText("检查更新中...");
                loginDialog.show();

                String newVerStr = ver.getCurAppVer();//当前最新版本
                String minVerStr = ver.getMinAppVer();//最低允许版本
                String curVersionName = ManifestUtil.getAppVersionName(UXApp.instance());

                // Negative results mean the installed version is older. For example, with newest
                // 1.5 and minimum 1.3, version 1.2 is forced to update, 1.4 is only offered the
                // update, and 1.5 just dismisses the dialog.
                int compareValue = VersionUtil.compare(curVersionName, newVerStr);
                if (compareValue < 0) {
                    int compareMinValue = VersionUtil.compare(curVersionName, minVerStr);
                    if (compareMinValue < 0) {
                        forceUpdate(ver);//强制更新
                    } else {
                        sugesstUpdate(ver);
                    }
                } else {
                    loginDialog.dismiss();
                }
            } catch (Exception e) {
                // A missing or wrongly typed extra_data, which makes ver null or fails the cast,
                // ends up here and is only printed.
                e.printStackTrace();
            }
        } else if (type == TYPE_RELOGIN) {
            // Auto login only happens when both fields were filled from the cache; performClick
            // goes through the same click handling as a user tap.
            if (!TextUtils.isEmpty(accETxt.getText().toString()) && !TextUtils.isEmpty(psdETxt.getText().toString())) {
                loginTxtV.performClick();
            }
        }
    }

    /**
     * Takes the DEF environment, replaces its web site with the typed text, and makes it the
     * current environment. The button label then shows that environment's description.
     */
    private void setDefEnv(String webSite) {
        AppEnvBase appEnv = AppEnvBase.instance(AppEnvType.DEF);
        ((AppEnvDef) appEnv).setWEB_SITE(webSite);
        AppDataCache.instance().setAppEnv(appEnv);
        loginTxtV.setText("登录" + appEnv.getDesc());
        // Clearing the delegates after the environment is stored means APIs built later read the
        // new address.
        DelegateManager.instance().clearApi();
    }

    @Override
    public void finish() {
        super.finish();
        AppUtil.finishActivityAnim(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The finally block resets isLoginActivity even if unregistering or dismissing throws.
            AppUtil.unregistEventBus(this);
            if (loginDialog != null && loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            UXApp.isLoginActivity = false;
        }
    }

    private void findViews() {
        accETxt = (ClearEditText) findViewById(R.id.accETxt);
        // Clearing the account also empties the password, so a cached password is not left next to
        // a different account.
        accETxt.setOnEditTextClearListener(new ClearEditText.OnEditTextClearListener() {
            @Override
            public void onEditTextCleared() {
                psdETxt.setText("");
            }
        });
        psdETxt = (ClearEditText) findViewById(R.id.psdETxt);
        loginTxtV = (TextView) findViewById(R.id.loginTxtV);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);
            // Without setIntent, getIntent would still return the original launch intent and
            // initByRunType would read old extras.
            setIntent(intent);
            initialData();
            initByRunType();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialData() {
        // The last login environment is restored first, so the label built below shows its
        // description.
        AppDataCache.instance().setAppEnv(AppEnvBase.instance(PBCache.getLastLoginAppEnv()));
        String phoString = PBCache.getLastLoginUserCode();
        String pwdStr = PBCache.getLastLoginPsd();
        if (!TextUtils.isEmpty(phoString)) {
            accETxt.setText(phoString);
            // Puts the cursor after the restored text.
            accETxt.setSelection(phoString.length());
        }
        if (!TextUtils.isEmpty(pwdStr)) {
            psdETxt.setText(pwdStr);
            psdETxt.setSelection(pwdStr.length());
        }
        loginTxtV.setText("登录" + AppDataCache.instance().getAppEnvDesc());
    }

    /**
     * Turns loginDialog into a warning that offers an update. The confirm button starts the APK
     * download. "以后再说" turns the dialog back into a login progress dialog and then continues the
     * login.
     */
    @Subscriber(tag = EVENT_SUGESST_UPDATE)
    private void sugesstUpdate(UpdateVer ver) {
        loginDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
        loginDialog.setTitleText("发现新版本");
        loginDialog.getContenTextView().setGravity(Gravity.LEFT);
        loginDialog.setContentText(ver.getCurVerWords());
        loginDialog.setConfirmText("立即更新");
        loginDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                try {
                    IntentUtil.runDownloadApkActy(LoginActivity.this, true);
                    loginDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        loginDialog.setCancelText("以后再说");
        loginDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                try {
                    loginDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                    loginDialog.getContenTextView().setGravity(Gravity.LEFT);
                    loginDialog.setTitleText("");
                    loginDialog.setContentText("正在登录...");
                    loginDialog.showCancelButton(false);
                    // The cancel listener is removed so the dialog, now in progress mode, cannot
                    // start the login a second time.
                    loginDialog.setCancelClickListener(null);
                    // A null executor means no login has started in this activity yet, so the
                    // login goes through the button with the current field values.
                    if (loginExcutor == null) {
                        // 由更新提示启动，尚未登录：用页面上的账号密码登录
                        loginDialog.dismiss();
                        loginTxtV.performClick();
                        return;
                    }
                    // Resumes the login that was paused on the executor created earlier by
                    // loginHandle.
                    loginExcutor.processLogin();
                } catch (Exception e) {
                    if (loginDialog != null)
                        loginDialog.dismiss();
                    AppUtil.showExceptionMsg(LoginActivity.this, e);
                }
            }
        });
        loginDialog.setCancelable(false);
        loginDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Like sugesstUpdate, but it shows the minimum-version text, and only the confirm button gets
     * a listener, which starts the download.
     */
    @Subscriber(tag = EVENT_FORCE_UPDATE)
    private void forceUpdate(UpdateVer ver) {
        loginDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
        loginDialog.setTitleText("发现新版本");
        loginDialog.setContentText(ver.getMinVerWords());
        loginDialog.getContenTextView().setGravity(Gravity.LEFT);
        loginDialog.setCancelText("稍后更新");
        loginDialog.setConfirmText("立即更新");
        loginDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                IntentUtil.runDownloadApkActy(LoginActivity.this, true);
                loginDialog.dismiss();
            }
        });
        loginDialog.setCancelable(false);
        loginDialog.setCanceledOnTouchOutside(false);
    }

    @Subscriber(tag = EVENT_TAG_PROGRESS)
    private void loginProgress(int progress) {
        // Passes the progress value from the event to the dialog's progress text.
        loginDialog.getProgressHelper().setProgressText(progress);
    }

    @Subscriber(tag = EVENT_TAG_SUCCESS)
    private void loginSuccess(String encryPsd) {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        final String userAcc = accETxt.getText().toString().trim();
        // A failure while setting the values is ignored, and saveCache still runs.
        try {
            AppDataCache.instance().setUserCode(userAcc);
            AppDataCache.instance().setPassword(encryPsd);
        } catch (Exception e) {
        }

        AppDataCache.instance().saveCache();
        // 保存登录缓存
        PBCache.setLastLoginUserCode(userAcc);
        PBCache.setLastLoginAppEnv(AppDataCache.instance().getAppEnvType());
        PBCache.setLastNormalRunTime();

        // 设置加载初始值为false
        UserCache.setFirstLoadValue(AppDataCache.instance().getUID(), false);
        // 设置最后登录时间
        UserCache.setLastLoginDate(AppDataCache.instance().getUID());

        // 注册消息推送
        PushBiz.registXGPush(this);

        // 登陆环信
        TheadPoolManager.getInstance().start(new HXLoginThread());

        IntentUtil.runHomeActy(this);
        // Finishing after the home screen opens keeps back navigation from returning to login.
        finish();
        AppUtil.showTostMsg(this, "登录成功，欢迎来到示例。");

    }

    @Subscriber(tag = EVENT_TAG_FAIELD)
    private void loginFaield(String msg) {
        // Reuses the dialog if it is still open, changing its type to an error; otherwise it
        // builds a new one. Both ways the error can be dismissed by touch, so the user can retry.
        if (loginDialog == null || loginDialog.isDissmissed()) {
            loginDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            loginDialog.setCancelable(true);
            loginDialog.setCanceledOnTouchOutside(true);
        } else {
            loginDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            loginDialog.setCancelable(true);
            loginDialog.setCanceledOnTouchOutside(true);
        }
        loginDialog.setTitleText("").setContentText(String.format("登录失败,原因：%s。请检查网络或联系示例客服：400-555-0100", msg));
        loginDialog.show();
    }

    /**
     * Click dispatcher for the layout views. Any exception, including UxException validation
     * messages from loginHandle, is reported to MTA and shown to the user.
     */
    public void onViewClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.logoImgV:
                    logoClickHandle();
                    break;
                case R.id.registTxtV:// 注册
                    // The typed account is passed as "extra_extra" only when it is non-empty.
                    String telCache = accETxt.getText().toString().trim();
                    if (StringUtil.isNullOrEmpty(telCache)) {
                        startActivity(RegisterTypeChoiceActivity.class);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("extra_extra", telCache);
                        startActivity(RegisterTypeChoiceActivity.class, bundle);
                    }
                    break;
                case R.id.loginTxtV:
                    loginHandle();
                    break;
                case R.id.forgetTxtV:
                    startActivity(FindPsdActivity.newIntent(this, accETxt.getText().toString().trim()));
                    break;
                case R.id.tv_hot_phone:
                    ms.tool.IntentUtil.callPhone(this, "4005550100");
                    break;
                case R.id.tv_help:
                    PBIntentUtl.runInnerBrowser(this, PBBiz.getHelpUrl());
                    break;
            }
        } catch (Exception e) {
            MTAManager.reportMsg(this, "LoginActivity->onViewClick:", e);
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Checks, in order, the network, the account and the password; the first failure throws a
     * UxException whose tip text onViewClick shows. If all pass, it shows a non-cancelable
     * progress dialog and starts the task; the result arrives later as an EVENT_TAG_* event.
     */
    private void loginHandle() throws UxException {
        if (!DeviceUtil.isOnLine(this)) {
            throw new UxException("当前无网络连接，请检查你的网络！");
        }
        final String userAcc = accETxt.getText().toString().trim();
        if (!InputChecker.isValidAccount(userAcc)) {
            throw new UxException(InputChecker.getInValidAccountTipStr());
        }
        final String userPwd = psdETxt.getText().toString().trim();
        if (!InputChecker.isValidPassword(userPwd)) {
            throw new UxException(InputChecker.getInvalidPsdTipStr());
        }

        loginDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("").setContentText("正在登录...");
        loginDialog.setCancelable(false);
        loginDialog.setShowProgressStyle(true);

        loginDialog.show();

        // The executor is kept after its first creation so sugesstUpdate's cancel path can call
        // processLogin on the same instance.
        if (loginExcutor == null) {
            loginExcutor = new LoginExcutor();
        }
        loginExcutor.startTask(userAcc, userPwd);
    }

    /*
       logo点击
     */
    int clickCnt = 0;
    long downSecs = 0;

    /**
     * downSecs is updated only when a run restarts, so all five taps must fall within 1500 ms of
     * the first one. For example, taps at 0, 300, 600, 900 and 1200 ms open the chooser, while a
     * tap at 1600 ms restarts the count at 1.
     */
    private void logoClickHandle() {
        if ((System.currentTimeMillis() - downSecs) > 1500) {
            downSecs = System.currentTimeMillis();
            clickCnt = 1;
        } else {
            clickCnt++;
        }

        if (clickCnt >= 5) {
            // The counter resets after opening so the next five taps are needed again.
            clickCnt = 0;

            showEnvirSwich();
        }
    }

    private void showEnvirSwich() {
        // The theme is applied before the ActionSheet is built so it uses the ActionSheetStyleiOS7
        // style.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("开发版", "测试版", "正式版")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Indexes 0, 1 and 2 follow the button order DEV, TEST and PRD. Choosing the current
        // environment does nothing, so the API delegates are not cleared.
        AppEnvType envType = AppDataCache.instance().getAppEnvType();
        switch (index) {
            case 0://dev
                if (envType != AppEnvType.DEV) {
                    onEnvSwitch(AppEnvType.DEV);
                }
                break;
            case 1://test
                if (envType != AppEnvType.TEST) {
                    onEnvSwitch(AppEnvType.TEST);
                }
                break;
            case 2://release
                if (envType != AppEnvType.PRD) {
                    onEnvSwitch(AppEnvType.PRD);
                }
                break;
        }
    }

    /**
     * Copies the chosen environment's app secret into the static AppEnvDef.APP_SECRET, makes that
     * environment current and updates the button label. The API delegates are cleared last so
     * rebuilt ones use the new settings.
     */
    private void onEnvSwitch(AppEnvType type) {
        AppEnvBase appEnv = AppEnvBase.instance(type);
        AppEnvDef.APP_SECRET = appEnv.getAppSecret();
        AppDataCache.instance().setAppEnv(appEnv);
        loginTxtV.setText("登录" + appEnv.getDesc());

        DelegateManager.instance().clearApi();
    }

    /**
     * Created lazily in loginHandle; stays null until the first login attempt in this activity
     * instance.
     */
    LoginExcutor loginExcutor = null;
}
