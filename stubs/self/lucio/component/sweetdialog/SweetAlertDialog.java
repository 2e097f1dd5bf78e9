// Stand-in for the self.lucio sweet dialog: an alert dialog built in code (type, title, content, confirm/cancel buttons, progress).
package self.lucio.component.sweetdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    /**
     * Each alert type is shown as a plain text glyph, where the public SweetAlertDialog draws
     * animated icons. Types 0 and 4 show no mark here. A type outside 0 to 5 throws
     * ArrayIndexOutOfBoundsException in changeAlertType.
     */
    private static final String[] MARKS = {"", "✕", "✓", "!", "", ""};

    private int mType;
    private boolean mDismissed;
    private boolean mShowProgressStyle;
    private final TextView mMark, mTitle, mContent, mProgressText;
    private final ProgressBar mProgress;
    private final Button mConfirm, mCancel;
    private OnSweetClickListener mConfirmListener, mCancelListener;
    private final ProgressHelper mProgressHelper = new ProgressHelper();

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        mMark = addText(root, 32);
        mProgress = new ProgressBar(context);
        root.addView(mProgress);
        mProgressText = addText(root, 14);
        mTitle = addText(root, 19);
        mContent = addText(root, 15);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        mCancel = new Button(context);
        mCancel.setText("取消");
        mCancel.setVisibility(View.GONE);
        mCancel.setOnClickListener(v -> {
            if (mCancelListener != null) mCancelListener.onClick(this);
            else cancel();
        });
        mConfirm = new Button(context);
        mConfirm.setText("确定");
        // With no listener, this stub's confirm button calls dismiss() and the cancel button calls
        // cancel(), so both close at once. The public SweetAlertDialog calls
        // dismissWithAnimation() there, which plays an exit animation first; this stub has no such
        // method.
        mConfirm.setOnClickListener(v -> {
            if (mConfirmListener != null) mConfirmListener.onClick(this);
            else dismiss();
        });
        buttons.addView(mCancel);
        buttons.addView(mConfirm);
        root.addView(buttons);
        mTitle.setVisibility(View.GONE);
        mContent.setVisibility(View.GONE);
        setContentView(root);
        changeAlertType(alertType);
    }

    private TextView addText(LinearLayout root, int sp) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(sp);
        tv.setGravity(Gravity.CENTER);
        root.addView(tv);
        return tv;
    }

    public void changeAlertType(int alertType) {
        mType = alertType;
        boolean progress = alertType == PROGRESS_TYPE;
        mMark.setText(MARKS[alertType]);
        mMark.setVisibility(TextUtils.isEmpty(MARKS[alertType]) ? View.GONE : View.VISIBLE);
        mProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
        mProgressText.setVisibility(progress && mShowProgressStyle ? View.VISIBLE : View.GONE);
        mConfirm.setVisibility(progress ? View.GONE : View.VISIBLE);
        if (progress) mCancel.setVisibility(View.GONE);
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitle.setText(text);
        mTitle.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContent.setText(text);
        mContent.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public TextView getContenTextView() {
        return mContent;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirm.setText(text);
        return this;
    }

    /** 设置文字时同时显示取消按钮 */
    public SweetAlertDialog setCancelText(String text) {
        mCancel.setText(text);
        showCancelButton(text != null);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        mCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog showConfirmButton(boolean show) {
        mConfirm.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    /** 进度类型时显示百分比文字 */
    public void setShowProgressStyle(boolean show) {
        mShowProgressStyle = show;
        changeAlertType(mType);
    }

    public ProgressHelper getProgressHelper() {
        return mProgressHelper;
    }

    public boolean isDissmissed() {
        return mDismissed;
    }

    @Override
    public void show() {
        mDismissed = false;
        super.show();
    }

    @Override
    public void dismiss() {
        mDismissed = true;
        super.dismiss();
    }

    public class ProgressHelper {
        public void setProgressText(int progress) {
            mProgressText.setText(progress + "%");
        }
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }
}
