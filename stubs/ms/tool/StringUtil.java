// Stand-in for the ms.tool library: string checks.
package ms.tool;

public class StringUtil {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
