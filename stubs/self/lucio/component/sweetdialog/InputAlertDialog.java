// Stand-in for the self.lucio sweet dialog: the alert dialog with a line of text to enter below its content.
package self.lucio.component.sweetdialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;

public class InputAlertDialog extends SweetAlertDialog {
    private final EditText mEdit;

    public InputAlertDialog(Context context) {
        super(context, 0);
        mEdit = new EditText(context);
        mEdit.setSingleLine();
        ViewGroup root = (ViewGroup) getContenTextView().getParent();
        root.addView(mEdit, root.indexOfChild(getContenTextView()) + 1);
    }

    @Override
    public InputAlertDialog setTitleText(String text) {
        super.setTitleText(text);
        return this;
    }

    @Override
    public InputAlertDialog setContentText(String text) {
        super.setContentText(text);
        return this;
    }

    @Override
    public InputAlertDialog setConfirmText(String text) {
        super.setConfirmText(text);
        return this;
    }

    @Override
    public InputAlertDialog setCancelText(String text) {
        super.setCancelText(text);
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

    public InputAlertDialog setConfirmClickListener(OnInputClickListener listener) {
        super.setConfirmClickListener(listener == null ? null : d -> listener.onClick(this));
        return this;
    }

    public interface OnInputClickListener {
        void onClick(InputAlertDialog dialog);
    }
}
