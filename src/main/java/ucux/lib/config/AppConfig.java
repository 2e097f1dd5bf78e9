/*
 * Holds the app-wide debug flag, which LibApp.onCreate sets.
 */
package ucux.lib.config;

public class AppConfig {
    /** 由LibApp.onCreate按应用的isDebuggable()设置 */
    public static boolean isDebuggable = false;
}
