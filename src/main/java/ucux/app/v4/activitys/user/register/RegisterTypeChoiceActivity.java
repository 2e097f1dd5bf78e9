/*
 * Registration role picker built on SimpleListActivity. It shows three role rows, with the phone
 * number from the launching intent in the title, and a tap just toasts the chosen role, adding the
 * number when there is one.
 */
package ucux.app.v4.activitys.user.register;

import android.text.TextUtils;

import java.util.Arrays;

import ucux.app.activitys.SimpleListActivity;
import ucux.frame.util.AppUtil;

/**
 * 注册身份选择，显示登录页带入的手机号
 */
public class RegisterTypeChoiceActivity extends SimpleListActivity {

    private String mTel;

    @Override
    protected void initViews() {
        // A null or empty value gives the plain title.
        mTel = getIntent().getStringExtra("extra_extra");
        mNavTitle.setText(TextUtils.isEmpty(mTel) ? "注册" : "注册 " + mTel);
        setItems(Arrays.asList("我是老师", "我是家长", "我是学生"));
    }

    @Override
    protected void onItemClick(int index) {
        AppUtil.showToast(this, TextUtils.isEmpty(mTel) ? mItems.get(index) : mItems.get(index) + "：" + mTel);
    }
}
