// Stand-in for the ms.tool library: dp to px.
package ms.tool;

import android.content.Context;

public class ResourceUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
