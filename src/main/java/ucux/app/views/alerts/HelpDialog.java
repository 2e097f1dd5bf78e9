/*
 * Full-screen translucent dialog that shows one guide image stretched over the screen. A tap
 * anywhere on the image dismisses it, and every dismissal, by tap or back key, calls the optional
 * listener.
 */
package ucux.app.views.alerts;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

/**
 * 全屏帮助引导图，点击任意处关闭
 */
public class HelpDialog extends Dialog implements DialogInterface.OnDismissListener {

    public interface OnHelpDialogListener {
        /**
         * Called once per dismissal, from onDismiss.
         */
        void onHelpDialogDissmiss();
    }

    private final OnHelpDialogListener mListener;

    public HelpDialog(Context context, int imgResId, OnHelpDialogListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mListener = listener;
        ImageView img = new ImageView(context);
        // FIT_XY stretches the image to fill the screen, ignoring its aspect ratio.
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setImageResource(imgResId);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(img);
        // Registered on itself so every way of dismissing goes through onDismiss.
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mListener != null) mListener.onHelpDialogDissmiss();
    }
}
