/*
 * Static methods return fixed Chinese prompt and menu strings, or fill string resource templates
 * through the given Context.
 */
package ucux.res;

import android.content.Context;

public class StringProvider {
    public static String NoAuthToSendInfo() {
        return "你没有发送信息的权限。";
    }
    public static String NoAuthToSendHomeWork(){ return "你没有发送作业的权限。";}

    public static String getUxContackBookMenuString() {
        return "优信通讯录";
    }

    /**
     * Passes three format arguments, so the template's placeholders must match that count and
     * order.
     */
    public static String getUCodeGuidString(Context context) {
        return context.getString(R.string.register_ucode_info, "优信号", "优信", "优信号");
    }

    public static String getChangePsdPromptString(Context context) {
        return context.getString(R.string.change_psd_info, "优信号");
    }
}
