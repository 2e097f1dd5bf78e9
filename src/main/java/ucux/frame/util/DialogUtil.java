/*
 * Helpers for SweetAlertDialog. The show and hide helpers check null and the current showing
 * state, so repeated calls are harmless.
 */
package ucux.frame.util;

import android.content.Context;

import self.lucio.component.sweetdialog.SweetAlertDialog;

/**
 * SweetAlertDialog的创建、显示与关闭
 */
public class DialogUtil {

    /**
     * @param type SweetAlertDialog的类型，如WARNING_TYPE(3)、PROGRESS_TYPE(5)
     */
    public static SweetAlertDialog createDialog(Context context, int type) {
        return new SweetAlertDialog(context, type);
    }

    public static void showDialog(SweetAlertDialog dialog) {
        // A dialog that is already showing is not shown again.
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    /**
     * A null or closed dialog is ignored.
     */
    public static void hideDialog(SweetAlertDialog dialog) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
