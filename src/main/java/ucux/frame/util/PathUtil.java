package ucux.frame.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Date;

import ucux.lib.util.DateFormater;

/**
 * Desc: 路径工具
 */
public class PathUtil {

    /**
     * Each directory is resolved once and then reused for the process, so later storage state
     * changes are not seen. An empty string means not yet resolved.
     */
    private static String cachePath = "";
    private static String imagePath = "";
    private static String audioPath = "";

    /**
     * 获取项目存储路径
     *
     * @return
     */
    public static String getDirRootPath() {
        return Environment.getExternalStorageDirectory().toString()
                + File.separator
                + "UCUX";
    }


    /**
     * 获取音频目录
     *
     * @param context
     * @return
     */
    public static String getAudioDir(Context context) {
        // With external storage mounted the path is <storage>/UCUX/Audio. Otherwise it is the
        // app's external cache dir itself (its internal cache dir when there is none), with no
        // UCUX/Audio suffix.
        if (TextUtils.isEmpty(audioPath)) {
            boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            if (sdCardExist)
                audioPath = Environment.getExternalStorageDirectory().toString()
                        + File.separator + "UCUX" + File.separator + "Audio";
            else
                audioPath = getAppCacheDir(context).getPath();
        }
        return audioPath;
    }

    /**
     * 获取音频路径
     *
     * @param context
     * @param fileName
     * @return
     */
    public static String getAudioPath(Context context, String fileName) {
        String dirPath = getAudioDir(context);
        dirPath += File.separator;
        return dirPath + fileName;
    }

    /**
     * 获取缓存目录
     *
     * @param context
     * @return
     */
    public static String getCacheDir(Context context) {
        // Follows the same scheme as audio: UCUX/Cache on mounted storage, else the app's external
        // (or internal) cache dir alone.
        if (TextUtils.isEmpty(cachePath)) {
            boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            if (sdCardExist)
                cachePath = Environment.getExternalStorageDirectory().toString()
                        + File.separator + "UCUX" + File.separator + "Cache";
            else
                cachePath = getAppCacheDir(context).getPath();
        }
        return cachePath;
    }

    /**
     * The app's external cache dir, or its internal one when there is no external one (storage
     * not mounted).
     */
    private static File getAppCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    public static String getImageDir(Context context) {
        if (TextUtils.isEmpty(imagePath)) {
            boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            // Unlike audio and cache, UCUX/Image is appended in both cases, including under the
            // app's external (or internal) cache dir.
            StringBuilder sb = new StringBuilder();
            if (sdCardExist) sb.append(Environment.getExternalStorageDirectory());
            else sb.append(getAppCacheDir(context).getPath());
            sb.append(File.separator).append("UCUX")
                    .append(File.separator).append("Image");
            imagePath = sb.toString();
        }
        return imagePath;
    }

    /**
     * 获取图片路径
     *
     * @param context
     * @param fileName
     * @return
     */
    public static String getImagePath(Context context, String fileName) {
        String dirPath = getImageDir(context);
        dirPath += File.separator;
        return dirPath + fileName;
    }

    /**
     * 获取临时图片路径
     *
     * @param context
     * @return
     */
    public static String getTempImagePath(Context context) {
        String dirPath = getImageDir(context);
        dirPath += File.separator;
        // yyyyMMddHHmmss gives 14 digits with second precision, so two calls in the same second
        // return the same path.
        dirPath += DateFormater.toString(new Date(), "yyyyMMddHHmmss");
        return dirPath + ".jpg";
    }
}
