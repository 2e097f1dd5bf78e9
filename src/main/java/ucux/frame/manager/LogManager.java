/*
 * Collects the log files to send with feedback. These are crash.log in the app's files directory,
 * plus the files directly inside a given directory. isLogUploading is a shared flag that callers
 * set while an upload is in progress.
 */
package ucux.frame.manager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ucux.lib.LibApp;

/**
 * 日志文件：应用的崩溃日志（files/crash.log）和环信相关目录下的日志
 */
public class LogManager {
    /**
     * 正在上传日志时为true，防止重复提交
     */
    public static volatile boolean isLogUploading = false;

    /**
     * 环信相关目录：files/<appKey>
     */
    public static String getHxRelateDirPath(String appKey) {
        // For example, appKey "k" gives the path of files/k inside the app's private storage.
        return new File(LibApp.instance().getFilesDir(), appKey).getPath();
    }

    /**
     * The existing, non-empty log files: crash.log first, then the files directly under
     * hxRelatePath (when given).
     */
    public static List<File> getLogFiles(String hxRelatePath) {
        List<File> files = new ArrayList<>();
        addLogFile(files, new File(LibApp.instance().getFilesDir(), "crash.log"));
        // listFiles returns null when the path is not a readable directory, and that case adds
        // nothing. Its order is not defined.
        File[] hxFiles = hxRelatePath == null ? null : new File(hxRelatePath).listFiles();
        if (hxFiles != null) {
            for (File f : hxFiles) addLogFile(files, f);
        }
        return files;
    }

    private static void addLogFile(List<File> files, File f) {
        // Missing files, empty files and subdirectories are skipped. Nested directories are not
        // searched.
        if (f.isFile() && f.length() > 0) files.add(f);
    }
}
