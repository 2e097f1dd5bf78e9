/*
 * A SubApp created in code from an app id, gid, name and default icon resource.
 */
package ucux.entity.common;

public class LocalSubApp extends SubApp {
    public LocalSubApp(long appId, long gid, String name, int iconResId) {
        setSubAppID(appId);
        setGID(gid);
        setName(name);
        setDefResId(iconResId);
    }
}
