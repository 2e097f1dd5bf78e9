// Stand-in for the ms.tool library: MD5 as lowercase hex.
package ms.tool;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Encoder {
    public static String toMD5String(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
