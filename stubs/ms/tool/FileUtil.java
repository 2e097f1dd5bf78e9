// Stand-in for the ms.tool library: file name suffix.
package ms.tool;

public class FileUtil {
    /** 扩展名（不含点），没有时为空串 */
    public static String getSuffix(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1);
    }
}
