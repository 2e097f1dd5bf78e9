// Stand-in for the ms.tool library: a named SharedPreferences file.
package ms.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceHelper {
    private final SharedPreferences mSp;

    public SharedPreferenceHelper(Context context, String name) {
        mSp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void setString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return mSp.getString(key, def);
    }
}
