/*
 * Password-recovery screen. It fills in the phone number passed to newIntent, and on Next checks
 * that phone and code are both non-empty after trimming. It then opens ResetPstActivity with both
 * values and closes itself; the back button just finishes.
 */
package ucux.app.v4.activitys.user.findpsd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ucux.app.R;
import ucux.app.activitys.ResetPstActivity;
import ucux.frame.activity.base.BaseActivity;
import ucux.frame.util.AppUtil;

/**
 * 找回密码：填写手机号和验证码后进入重置密码
 */
public class FindPsdActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtPhone, mEtCode;

    public static Intent newIntent(Context context, String phone) {
        Intent it = new Intent(context, FindPsdActivity.class);
        // onCreate reads the same key, so the two must stay in step.
        it.putExtra("EXTRA_PHONE_NUMBER", phone);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_psd);
        ((TextView) findViewById(R.id.nav_title)).setText("找回密码");
        findViewById(R.id.nav_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtCode = (EditText) findViewById(R.id.et_code);
        // A missing extra gives null, which leaves the field empty.
        mEtPhone.setText(getIntent().getStringExtra("EXTRA_PHONE_NUMBER"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nav_back) {
            finish();
            return;
        }
        // Only btn_next reaches this point, since nav_back has already returned above.
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        // Input made only of spaces counts as empty after trim.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            AppUtil.showToast(this, "请输入手机号和验证码");
            return;
        }
        Intent it = new Intent(this, ResetPstActivity.class);
        it.putExtra("EXTRA_PHONE_NUMBER", phone);
        // The phone and code go to ResetPstActivity under these keys, which that screen must read.
        it.putExtra("extra_string", code);
        startActivity(it);
        // Finishing here means going back from the reset screen skips this one.
        finish();
    }
}
