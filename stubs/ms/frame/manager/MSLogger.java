// Stand-in for the ms.frame library: log lines through android.util.Log.
package ms.frame.manager;

import android.util.Log;

public class MSLogger {
    private static final String TAG = "MSLogger";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
