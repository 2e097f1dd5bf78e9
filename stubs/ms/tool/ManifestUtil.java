// Stand-in for the ms.tool library: reads the app's version from the PackageManager.
package ms.tool;

import android.content.Context;

public class ManifestUtil {
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
