/*
 * Compares version strings part by part.
 */
package ucux.lib.util;

import java.math.BigInteger;

public class VersionUtil {

    /**
     * 按"."分段比较版本号，数字段按数值比较（如2.10 > 2.9），其余段忽略大小写按字符串比较，缺少的段视为0
     */
    public static int compare(String ver1, String ver2) {
        // split takes a regex, so the dot is escaped. A null argument throws NullPointerException.
        String[] parts1 = ver1.split("\\."), parts2 = ver2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            // Padding with "0" makes "1.0" and "1" equal.
            String p1 = i < parts1.length ? parts1[i].trim() : "0";
            String p2 = i < parts2.length ? parts2[i].trim() : "0";
            // BigInteger avoids overflow on long numeric parts. A mixed pair such as "a" against
            // "0" falls back to a case-insensitive string compare.
            int result = p1.matches("\\d+") && p2.matches("\\d+")
                    ? new BigInteger(p1).compareTo(new BigInteger(p2)) : p1.compareToIgnoreCase(p2);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}
