/*
 * Shows each guide image at most once per key, recorded in private SharedPreferences. It reports
 * completion through the listener either at once or when the dialog closes.
 */
package ucux.app.views.alerts;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 每个帮助引导只显示一次(按key记录)；已显示过的直接回调监听，使串联的引导继续
 */
public class HelpDialogHelper {

    private static final String PREF_NAME = "help_dialog";

    public static void showHelpDialog(Context context, int imgResId, final String key,
                                      HelpDialog.OnHelpDialogListener listener) {
        final SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Already shown: the listener is called straight away so the next guide in a chain still
        // starts.
        if (sp.getBoolean(key, false)) {
            if (listener != null) listener.onHelpDialogDissmiss();
            return;
        }
        // The key is marked before showing, so a guide that is closed or interrupted in any way is
        // never shown again.
        sp.edit().putBoolean(key, true).apply();
        new HelpDialog(context, imgResId, listener).show();
    }
}
