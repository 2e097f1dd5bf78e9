/*
 * Screen for editing a text with a length cap set by the caller. It reads the title, the cap and
 * the starting text from intent extras, then watches each edit to cut text past the cap and to
 * show a tip with the remaining or maximum count highlighted. Save returns the text under
 * extra_string with RESULT_OK, or RESULT_CANCELED if nothing changed; every exit goes through
 * finish, which adds the close animation.
 */
package ucux.frame.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ucux.frame.R;
import ucux.frame.activity.base.BaseActivity;
import ucux.frame.util.AppUtil;

public class ChangeMultiStrActivity extends BaseActivity implements TextWatcher {
    /**
     * Public request code for callers that start this screen for a result; nothing in this class
     * reads it.
     */
    public static final int REQUEST_CODE_PERSONAL_SIGN = 0xfe01;
    private static final String TAG = "ChangeMultiStrActivity";
    @BindView(R.id.et_input)
    EditText editText;//内容输入框
    @BindView(R.id.tv_tip)
    TextView editTip;//输入提示
    @BindView(R.id.nav_title)
    TextView tvTitle;//标题栏
    @BindView(R.id.nav_back)
    TextView navBack;//标题栏 回退按键
    @BindView(R.id.nav_more)
    TextView navMore;//标题栏 确认按键

    private int maxInputCnt = 0;//最大的输入长度
    private String extraStr;//标志的传入的字符串
    ForegroundColorSpan remForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#6AB7ED"));// 蓝色

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during layout, binding or setup is handed to AppUtil.onActivityLoadError
        // instead of crashing the screen.
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_change_multi_string);
            ButterKnife.bind(this);
            initViews();
        } catch (Exception e) {
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish, so both nav buttons, which close through finish, get the exit
        // animation.
        AppUtil.finishActivityAnim(this);
    }

    /**
     * 获取页面传递过来的标题以及内容
     */
    private void initViews() {
        Intent it = getIntent();
        String title = it.getStringExtra("extra_title");
        tvTitle.setText(title);

        // Without this extra the cap is 0, so any edit counts as over the limit: typing "a" gives
        // remainder -1 and the field is cut back to empty.
        maxInputCnt = it.getIntExtra("extra_integer", 0);
        extraStr = it.getStringExtra("extra_string");

        if (!TextUtils.isEmpty(extraStr)) {
            editText.setText(extraStr);
            editText.setSelection(extraStr.length());
        } else {
            // Normalised to empty so the equals check on Save never meets null.
            extraStr = "";
        }

        // Added after the initial setText, so loading the starting text fires no callback; no tip
        // shows and Save stays hidden until the first edit.
        editText.addTextChangedListener(this);

        navMore.setText("保存");
        navMore.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.nav_back)
    void onNavBackClick(View view) {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @OnClick(R.id.nav_more)
    void onNavMoreClick(View view) {
        try {
            String content = editText.getText().toString();

            // Unchanged text closes with RESULT_CANCELED and no data, even if the user pressed
            // Save.
            if (extraStr.equals(content)) {
                setResult(Activity.RESULT_CANCELED);
            } else {
                Intent it = new Intent();
                it.putExtra("extra_string", content);
                setResult(Activity.RESULT_OK, it);
            }

            finish();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * 设置编辑框内容格式
     *
     * @param text 编辑框输入的字符串
     */
    private void setEditTipString(String text) {
        // Example: cap 30 and 32 characters gives remainder -2, so the text is cut to 30 and the
        // red over-limit tip is shown.
        int remainder = maxInputCnt - text.length();
        if (remainder < 0) {
            // The listener is detached while the text is replaced, since setText would otherwise
            // re-enter onTextChanged and run this method again.
            editText.removeTextChangedListener(this);
            editText.setText(text.substring(0, maxInputCnt));
            editText.setSelection(maxInputCnt);
            editText.addTextChangedListener(this);

            String tip = String.format("%s不能超过%d个字", tvTitle.getText().toString(), maxInputCnt);
            // Locates the cap's digits so only they are coloured; a cap of 30 spans two
            // characters.
            int fstart = tip.indexOf("" + maxInputCnt);
            int fend = fstart + ("" + maxInputCnt).length();

            SpannableStringBuilder style = new SpannableStringBuilder(tip);
            style.setSpan(new ForegroundColorSpan(Color.RED), fstart, fend, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            editTip.setText(style);
        } else {
            // Example: remainder 5 gives a tip whose digit sits at index 6, so the blue span
            // covers [6, 7).
            String tip = String.format("您还可以输入%d个字！", remainder);
            int fstart = tip.indexOf("" + remainder);
            int fend = fstart + ("" + remainder).length();

            SpannableStringBuilder style = new SpannableStringBuilder(tip);
            style.setSpan(remForegroundColorSpan, fstart, fend, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            editTip.setText(style);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Save is visible only while the field holds text, so clearing the field hides it
            // again.
            navMore.setVisibility(editText.getText().length() == 0 ? View.INVISIBLE : View.VISIBLE);
            setEditTipString(editText.getText().toString());
        } catch (Exception e) {
            // Errors here are only printed, since showing a dialog on each keystroke would
            // interrupt typing.
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
