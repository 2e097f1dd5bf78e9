// Stand-in for the self.lucio sweet dialog: a dialog built in code that asks for one line of text.
package self.lucio.component.sweetdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InputAlertDialog extends Dialog {
    private final TextView mTitle, mContent;
    private final EditText mEdit;
    private final Button mConfirm, mCancel;
    private OnInputClickListener mConfirmListener;

    public InputAlertDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        mTitle = new TextView(context);
        mTitle.setTextSize(19);
        mTitle.setVisibility(View.GONE);
        mContent = new TextView(context);
        mEdit = new EditText(context);
        mEdit.setSingleLine();
        root.addView(mTitle);
        root.addView(mContent);
        root.addView(mEdit);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        mCancel = new Button(context);
        mCancel.setVisibility(View.GONE);
        mCancel.setOnClickListener(v -> cancel());
        mConfirm = new Button(context);
        mConfirm.setText("确定");
        mConfirm.setOnClickListener(v -> {
            if (mConfirmListener != null) mConfirmListener.onClick(this);
            else dismiss();
        });
        buttons.addView(mCancel);
        buttons.addView(mConfirm);
        root.addView(buttons);
        setContentView(root);
    }

    public InputAlertDialog setTitleText(String text) {
        mTitle.setText(text);
        mTitle.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public InputAlertDialog setContentText(String text) {
        mContent.setText(text);
        return this;
    }

    public void setHintText(String hint) {
        mEdit.setHint(hint);
    }

    public void setEditContentText(String text) {
        mEdit.setText(text);
        mEdit.setSelection(mEdit.length());
    }

    /** 输入框中的文字（去掉首尾空白） */
    public String getEditText() {
        return mEdit.getText().toString().trim();
    }

    public InputAlertDialog setConfirmText(String text) {
        mConfirm.setText(text);
        return this;
    }

    public InputAlertDialog setCancelText(String text) {
        mCancel.setText(text);
        mCancel.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public InputAlertDialog setConfirmClickListener(OnInputClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    public interface OnInputClickListener {
        void onClick(InputAlertDialog dialog);
    }
}
