/*
 * Shows the user's message-notification switches (push, sound, vibration, location sharing,
 * stranger messages) and saves any changes. On create, a UserMsgSetting is read from the local
 * database through UserSettingBiz. If none is stored and the device is online, it is fetched
 * asynchronously, stored locally and handed to AlarmUtil; otherwise a default instance is used.
 * setUiValue binds the setting to the switches and keeps a clone in cacheSetting. On save, the
 * switch states are written back into msgSetting and diffed against that clone, and only the
 * changed entries are uploaded before the local cache and AlarmUtil are updated and the screen
 * closes.
 */
package ucux.app.activitys.user;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import easy.utils.ListUtil;
import easy.widget.StatusBarCompat;

import java.util.List;

import ms.frame.network.MSApi;
import ms.tool.DeviceUtil;

import org.simple.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;
import self.lucio.component.switchbutton.SwitchButton;

import ucux.app.BaseActivity;
import ucux.app.R;
import ucux.app.utils.AlarmUtil;
import ucux.app.utils.AppUtil;
import ucux.app.utils.ExceptionUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.activitys.user.UserSettingBiz;
import ucux.entity.relation.user.UserMsgSetting;
import ucux.entity.relation.user.UserSetting;
import ucux.frame.api.UserApi;
import ucux.lib.UxException;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;

public class MsgSettingActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    MsgSettingActivity mSelf = this;
    private static final String TAG = "MsgSettingActivity";
    private RelativeLayout backRLot;
    private RelativeLayout contentContainer;
    ProgressBar loading;
    SwitchButton shareLocationCheck;
    SwitchButton pushAllowCheck, voiceAllowCheck, vibrateAllowCheck,checkTvStrangerMsg;
    private RelativeLayout voiceRLot, vibrateRLot;
    private TextView appTitle, headRightTxt;
    /**
     * msgSetting is the working object that the switches are written into on save; cacheSetting is
     * the clone taken in setUiValue and is the baseline used to find what changed.
     */
    UserMsgSetting msgSetting, cacheSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_msg_setting);
            StatusBarCompat.setStatusBarColor(this);
            // Registration lets onSettingChange receive "MSG_SETTING_CHANGE" events; it is undone
            // in onDestroy.
            EventBus.getDefault().register(this);
            findViews();
            initViews();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, TAG + "->onCreate:", e);
        }

    }

    @Override
    public void finish() {
        super.finish();
        AppUtil.finishActivityAnim(this);
    }

    @Override
    protected void onDestroy() {
        try {
            this.msgSetting = null;
            // The unregister sits inside the try so that a failure here cannot stop
            // super.onDestroy from running.
            AppUtil.unregistEventBus(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void findViews() {
        backRLot = (RelativeLayout) findViewById(R.id.backRLot);
        backRLot.setOnClickListener(this);
        contentContainer = findViewById(R.id.contentContainer);
        appTitle = (TextView) findViewById(R.id.appTitle);
        headRightTxt = (TextView) findViewById(R.id.headRightTxt);
        headRightTxt.setOnClickListener(this);
        // The save button stays hidden until showContentView runs after data is bound, so
        // onSaveClick cannot be reached while msgSetting is still null.
        headRightTxt.setVisibility(View.GONE);
        loading = (ProgressBar) findViewById(R.id.loading);
        findViewById(R.id.pushTimeRLot).setOnClickListener(this);
        voiceRLot = (RelativeLayout) findViewById(R.id.voiceRLot);
        vibrateRLot = (RelativeLayout) findViewById(R.id.vibrateRLot);
        pushAllowCheck = (SwitchButton) findViewById(R.id.pushAllowCheck);
        // Only the push switch gets a listener, because it alone controls whether the sound and
        // vibration rows are shown.
        pushAllowCheck.setOnCheckedChangeListener(this);
        voiceAllowCheck = (SwitchButton) findViewById(R.id.voiceAllowCheck);
        vibrateAllowCheck = (SwitchButton) findViewById(R.id.vibrateAllowCheck);
        shareLocationCheck = (SwitchButton) findViewById(R.id.shareLocationCheck);
        checkTvStrangerMsg = findViewById(R.id.check_rv_stranger_msg);
    }

    private void initViews() {
        appTitle.setText("消息设置");
        headRightTxt.setText("保存");
        // There are three paths: a stored setting is bound at once; with no stored setting and a
        // connection it is fetched; with no stored setting and no connection a default object is
        // bound.
        msgSetting = UserSettingBiz.getUserMsgSettingDB();
        if (msgSetting == null) {
            if (DeviceUtil.isOnLine(this)) {
                // The mapping step saves the fetched list to the database and builds the
                // UserMsgSetting before the subscriber receives it, so the database and AlarmUtil
                // are updated even if the screen has already closed.
                addSubscription(UserApi.getUserSettingAsync().map(new Func1<List<UserSetting>, UserMsgSetting>() {
                    @Override
                    public UserMsgSetting call(List<UserSetting> userSettings) {
                        UserMsgSetting msgSetting = UserSettingBiz.saveUserSettingsDb(userSettings);
                        AlarmUtil.instance().setUserMsgSetting(msgSetting);
                        return msgSetting;
                    }
                }).compose(new MSApi.ApiSchedulers<UserMsgSetting>())
                        .subscribe(new Subscriber<UserMsgSetting>() {
                            @Override
                            public void onStart() {
                                loading.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A fetch failure still shows the screen with default values; the
                                // toast appears only while isFocus is true.
                                msgSetting = new UserMsgSetting();
                                setUiValue();
                                if (isFocus) {
                                    AppUtil.showTostMsg(mActivity, "获取用户设置信息失败!\n" + ExceptionUtil.getMessage(e));
                                }
                                loading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onNext(UserMsgSetting userMsgSetting) {
                                mSelf.msgSetting = userMsgSetting;
                                setUiValue();
                            }

                        }));
            } else {
                msgSetting = new UserMsgSetting();
                setUiValue();
            }
        } else {
            setUiValue();
        }
    }

    private void setUiValue() {
        loading.setVisibility(View.GONE);
        boolean isAllowPush = msgSetting.isIsAllowNotifi();
        pushAllowCheck.setChecked(isAllowPush);
        // setPushState is called directly, so the sound and vibration rows match the stored push
        // value whether or not setChecked fires the listener.
        setPushState(isAllowPush);
        voiceAllowCheck.setChecked(msgSetting.isIsAllowVoice());
        vibrateAllowCheck.setChecked(msgSetting.isIsAllowVibra());
        shareLocationCheck.setChecked(msgSetting.isShareLocation());
        checkTvStrangerMsg.setChecked(msgSetting.isRvStrangerMsg());
        showContentView();
        // The clone is taken after every load path, so a save with no switch changes finds no
        // differences and just closes.
        cacheSetting = (UserMsgSetting) msgSetting.clone();
    }

    private void showContentView() {
        contentContainer.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        contentContainer.setVisibility(View.VISIBLE);
        headRightTxt.setVisibility(View.VISIBLE);
    }

    @org.simple.eventbus.Subscriber(tag = "MSG_SETTING_CHANGE")
    private void onSettingChange(UserMsgSetting msgSetting) {
        // Only the working object is replaced here. The switches and cacheSetting keep the earlier
        // values, so on save the new object is overwritten with the switch states and then
        // compared with the old snapshot.
        this.msgSetting = msgSetting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            setPushState(isChecked);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Hiding the rows when push is off does not clear their switches; their values are still saved
     * in onSaveClick.
     */
    private void setPushState(boolean isChecked) {
        if (isChecked) {
            voiceRLot.setVisibility(View.VISIBLE);
            vibrateRLot.setVisibility(View.VISIBLE);
        } else {
            voiceRLot.setVisibility(View.GONE);
            vibrateRLot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.pushTimeRLot:
                    // The current working object is passed to the push-time screen.
                    IntentUtil.runMsgPushTimeActy(this, msgSetting);
                    break;
                case R.id.headRightTxt:
                    onSaveClick();
                    break;
                case R.id.backRLot:
                    finish();
                    break;
            }
        } catch (Exception e) {
            // This also catches the UxException thrown by onSaveClick when offline, so that
            // message reaches the user.
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void onSaveClick() throws UxException {
        // The switch states must be copied into msgSetting before the diff, because
        // filterUnequalUserSettings compares the two objects, not the views.
        msgSetting.setIsAllowNotifi(pushAllowCheck.isChecked());
        msgSetting.setIsAllowVibra(vibrateAllowCheck.isChecked());
        msgSetting.setIsAllowVoice(voiceAllowCheck.isChecked());
        msgSetting.setShareLocation(shareLocationCheck.isChecked());
        msgSetting.setRvStrangerMsg(checkTvStrangerMsg.isChecked());
        List<UserSetting> userSettings = UserSettingBiz.filterUnequalUserSettings(msgSetting, cacheSetting);
        // A null or empty diff means nothing changed, so the screen closes without any network
        // call.
        if (ListUtil.isNullOrEmpty(userSettings)) {
            finish();
        } else {
            if (!DeviceUtil.isOnLine(this)) {
                throw new UxException("当前无网络连接，请检查您的网络。");
            }
            Subscription subs = UserApi.setUserSettingAsync(userSettings)
                    .map(o -> {
                        UserCache.saveUserMsgSetting(AppDataCache.instance().getUID(), msgSetting);
                        AlarmUtil.instance().setUserMsgSetting(msgSetting);
                        return o;
                    })
                    .compose(new MSApi.ApiSchedulers<Object>())
                    .subscribe(new Subscriber<Object>() {
                        SweetAlertDialog dialog;

                        @Override
                        public void onStart() {
                            super.onStart();
                            // The loading dialog is kept in this field so that onError can turn
                            // the same dialog into the error message and onNext can dismiss it.
                            dialog = AppUtil.showLoading(mActivity, "正在保存设置,请稍后...");
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            AppUtil.toError(dialog, "保存设置失败:" + ExceptionUtil.getMessage(e));
                        }

                        @Override
                        public void onNext(Object o) {
                            dialog.dismiss();
                            dialog = null;
                            AppUtil.showTostMsg(mActivity, "保存成功");
                            mActivity.finish();
                        }

                    });
            addSubscription(subs);
        }
    }
}
