/*
 * Lets a user set a new password after the phone-verification step, using the phone number and
 * code passed in the starting Intent. Typing in either password field toggles the top-right
 * confirm button. Pressing it validates the input, hashes the password with MD5 and submits it
 * through UserApi on an IO thread while a blocking progress dialog is shown. The same dialog then
 * becomes an error or success dialog. Its confirm button, set only on success, opens the login
 * screen.
 */
package ucux.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import ms.tool.DeviceUtil;
import ms.tool.Encoder;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.managers.InputChecker;
import ucux.app.managers.MTAManager;
import ucux.app.utils.AppUtil;
import ucux.app.utils.ExceptionUtil;
import ucux.app.utils.IntentUtil;
import ucux.entity.relation.user.User;
import ucux.frame.activity.base.BaseActivity;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.lib.UxException;
import ucux.mgr.cache.PBCache;

public class ResetPstActivity extends BaseActivity implements View.OnClickListener, SweetAlertDialog.OnSweetClickListener,
        TextWatcher {

    private static final String TAG = "RegistActivity";
    private RelativeLayout backRLot;
    private TextView appTitle;
    private TextView headRightTxt;

    private EditText psdEdit;
    private EditText psdConfirmEdit;
    /**
     * Both come from Intent extras in initViews and are null if the starting Intent lacks them.
     */
    private String phoStr;
    private String codeStr;

    //加载Dialog
    SweetAlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_reset_password);

            findViews();

            initViews();
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, "RegistActivity->onCreate:", ex);
        }
    }

    /**
     * find views.
     */
    private void findViews() {
        backRLot = (RelativeLayout) findViewById(R.id.backRLot);
        // The back area and the confirm text both route to this activity's onClick(View).
        backRLot.setOnClickListener(this);

        appTitle = (TextView) findViewById(R.id.appTitle);
        headRightTxt = (TextView) findViewById(R.id.headRightTxt);
        headRightTxt.setOnClickListener(this);

        psdEdit = (EditText) findViewById(R.id.psdEdit);
        // One watcher serves both fields, so onTextChanged always re-checks both of them together.
        psdEdit.addTextChangedListener(this);
        psdConfirmEdit = (EditText) findViewById(R.id.psdConfirmEdit);
        psdConfirmEdit.addTextChangedListener(this);
    }

    /**
     * initialize views.
     */
    private void initViews() {
        headRightTxt.setText("确认");
        // Hidden until both password fields hold text; onTextChanged reveals it.
        headRightTxt.setVisibility(View.GONE);
        appTitle.setText("设置密码");
        phoStr = getIntent().getStringExtra("EXTRA_PHONE_NUMBER");
        codeStr = getIntent().getStringExtra("extra_string");
        MTAManager.postForgetPwdEvent(this,phoStr);
    }

    @Override
    protected void onDestroy() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        super.onDestroy();
    }

    // <editor-fold defaultstate="collapsed" desc="Button Event Callback">

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.headRightTxt:
                    onNextClick();
                    break;
                case R.id.backRLot:
                    finish();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Validation failures in onNextClick arrive here as UxException, so their messages are
            // shown to the user as-is.
            MTAManager.reportMsg(this, "RegistActivity->onClick：", e);
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Checks run in order: network first, then whether the two entries match, then password rules.
     * The first failure throws and nothing is sent.
     */
    public void onNextClick() throws UxException, NoSuchAlgorithmException, UnsupportedEncodingException {

        if (!DeviceUtil.isOnLine(this)) {
            throw new UxException("当前无网络连接，请检查您的网络设置。");
        }
        // Trimming happens before comparing, so " abc" and "abc" count as the same entry.
        String psd = psdEdit.getText().toString().trim();

        String confirmPsd = psdConfirmEdit.getText().toString().trim();

        if (!psd.equals(confirmPsd)) {
            throw new UxException("两次输入不一致");
        }


        if (!InputChecker.isValidPassword(psd)) {
            throw new UxException(InputChecker.getInvalidPsdTipStr());
        }

        //密码MD5加密。
        psd = Encoder.toMD5String(psd);

        // The callbacks are delivered through the main-thread scheduler, so they run after this
        // method returns and has assigned mDialog below.
        Subscription subscription = UserApi.resetPasswordAsync(phoStr, psd, codeStr)
                
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<User>() {
                    @Override
                    public void onError(Throwable e) {
                        // The dialog stays open, switched to an error state, and becomes
                        // cancelable so the user can close it and retry.
                        super.onError(e);
                        try {
                            mDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            mDialog.setCancelable(true);
                            mDialog.setCanceledOnTouchOutside(true);
                            mDialog.setTitle("修改密码失败");
                            mDialog.setContentText(ExceptionUtil.getMessage(e));
                        } catch (Exception ex) {
                            AppUtil.showExceptionMsg(ResetPstActivity.this, ex);
                        }
                    }

                    @Override
                    public void onNext(User o) {
                        super.onNext(o);
                        mDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        mDialog.setContentText("重置密码成功");
                        mDialog.setConfirmText("重新登录");
                        mDialog.setConfirmClickListener(ResetPstActivity.this);
                        PBCache.setLastLoginUserCode(phoStr);
                        // The hash is recomputed from the field because psd is reassigned above
                        // and so cannot be captured by this anonymous class.
                        PBCache.setLastLoginPsd(Encoder.toMD5String(psdEdit.getText().toString().trim()));
                    }
                });

        addSubscription(subscription);

        // Non-cancelable so the user cannot leave the dialog while the request is in flight.
        mDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentText("正在提交更改请稍后...");
        mDialog.show();
    }

    //</editor-fold>


    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // Reached only through the confirm button attached in onNext, so it runs only after a
        // successful reset.
        try {
            IntentUtil.runLoginActy(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        try {
            // Lengths are checked before trimming, so a field holding only spaces still shows the
            // button; e.g. "a" and " " make it visible.
            if (psdConfirmEdit.getText().length() == 0 || psdEdit.getText().length() == 0) {
                headRightTxt.setVisibility(View.GONE);
            } else {
                headRightTxt.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            headRightTxt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
