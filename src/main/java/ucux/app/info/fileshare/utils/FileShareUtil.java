/*
 * Static helpers behind the file-sharing screens: they build paths under the app's external
 * storage, choose, hash, size-check and hand local files to the upload screen, and open downloaded
 * files in other apps. The upload path runs from selectFileFromLocal, through the activity result,
 * to uploadFile(Activity, Uri, int), then uploadFile(Activity, String, int), which hashes the file
 * with SHA1 and starts FileUploadListActivity. writeObjectKey and getObjectKey share an on-disk
 * map, one file per hash, that links a content hash to its cloud object key. deleteFileCache
 * removes that map along with the download directory.
 */
package ucux.app.info.fileshare.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.easemob.util.TextFormater;

import easy.utils.ListUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import ms.tool.UriUtil;

import ucux.app.R;
import ucux.app.info.fileshare.AliOssManager;
import ucux.app.info.fileshare.FileUploadListActivity;
import ucux.biz.FileShareBiz;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.content.FileContent;
import ucux.mgr.cache.AppDataCache;

/**
 * Holds only static state: the extension-to-icon map, the set of blocked handler packages and the
 * hex digit table.
 */
public class FileShareUtil {
    /**
     * Fallback upload limit in bytes (10,485,760), used when the OSS manager reports -1.
     */
    private static final long FILE_DEFAULT_MAX_SIZE = 10 * 1024 * 1024L;
    public static final String HASHTYPE_MD5 = "MD5";
    public static final String HASHTYPE_SHA1 = "SHA1";
    public static final String HASHTYPE_SHA_256 = "SHA-256";
    public static final String HASHTYPE_SHA_384 = "SHA-384";
    public static final String HASHTYPE_SHA_512 = "SHA-512";
    /**
     * Keys are lowercase and include the leading dot, matching what getFileExtension returns.
     */
    public static HashMap<String, Integer> TYPE_DRAW_MAP = new HashMap<String, Integer>() {
        {
            put(".jpg", R.drawable.file_icon_pic);
            put(".png", R.drawable.file_icon_pic);
            put(".doc", R.drawable.file_icon_word);
            put(".docx",R.drawable.file_icon_word);
            put(".xls", R.drawable.file_icon_excel);
            put(".mp3", R.drawable.file_icon_mp3);
            put(".mp4", R.drawable.file_icon_mp4);
            put(".avi", R.drawable.file_icon_video);
            put(".pdf", R.drawable.file_icon_pdf);
            put(".ppt", R.drawable.file_icon_ppt);
        }
    };

    public static String getAppDirPath(Context context) {
        // Uses the parent of the app's external files directory, so every directory below is a
        // sibling of "files" in the app's external storage root.
        return context.getExternalFilesDir(null).getParentFile().getAbsolutePath();
    }

    public static String getDownLoadDirPath(Context context) {
        return getAppDirPath(context) + File.separator + "Download" + File.separator;
    }

    public static String getDownloadFilePath(Context context, String fileName) {
        return getDownLoadDirPath(context) + fileName;
    }

    public static String getOssRecordDirPath(Context context) {
        return getAppDirPath(context) + File.separator + "oss_record" + File.separator;
    }

    public static String getOssObjectKeyDirPath(Context context) {
        // Sits inside the oss_record directory, so deleting oss_record also removes every stored
        // hash-to-key mapping.
        return getAppDirPath(context) + File.separator + "oss_record" + File.separator + "object_key" + File.separator;
    }

    //写入文件hashcode对应的object key 到文件，文件名为hashcode，内容为object key
    public static void writeObjectKey(Context context, String hashCode, String objectKey) {
        // mkdirs creates oss_record and object_key together if neither exists yet.
        String dirPath = getOssObjectKeyDirPath(context);
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(dir, hashCode);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opening without append mode replaces any key already stored for this hash.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(objectKey.getBytes());
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //获取文件在阿里云的object key,key为SHA-1值
    public static String getObjectKey(Context context, String hashCode) {
        // Stays null when the hash is empty, no mapping file exists, or reading fails.
        String objectKey = null;
        if (!TextUtils.isEmpty(hashCode)) {
            String dirPath = getOssObjectKeyDirPath(context);
            File file = new File(dirPath, hashCode);
            if (file.exists()) {
                try (FileInputStream fin = new FileInputStream(file)) {
                    byte[] buffer = new byte[1024];
                    // Only a single read of at most 1024 bytes is taken. On an empty file read
                    // returns -1, the String constructor throws, and the catch leaves the result
                    // null.
                    int len = fin.read(buffer);
                    objectKey = new String(buffer, 0, len);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return objectKey;
    }

    //格式化文件大小
    public static String formatFileSize(long fileSize) {
        String fileSizeDesc;
        // Under 1 KB the exact byte count is returned, for example 512 gives "512B".
        if (fileSize < 1024) {
            return fileSize + "B";
        }
        if (fileSize < 1024 * 1024) {
            // Example: 1536 bytes gives 1.5, formatted as "1.50KB"; 1,048,576 bytes falls to the
            // else branch and gives "1.00M".
            double result = fileSize / 1024.0;
            fileSizeDesc = String.format("%.2fKB", result);
        } else {
            double result = fileSize / (1024.0 * 1024.0);
            fileSizeDesc = String.format("%.2fM", result);
        }
        return fileSizeDesc;
    }

    //获取文件的扩展名
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) return null;
        int index = path.lastIndexOf(".");
        // The returned extension keeps its dot, so "a/report.pdf" gives ".pdf". A path without a
        // dot gives "" rather than null.
        if (index < 0) return "";
        return path.substring(index);
    }

    //根据文件名获取文件的默认显示图片
    public static int getFileDrawByName(String fileName) {
        int result = R.drawable.file_icon_def;
        String ex = getFileExtension(fileName);
        if (!TextUtils.isEmpty(ex)) {
            // The lookup is case-sensitive, so "photo.JPG" yields ".JPG", misses the map, and
            // keeps the default icon.
            Integer value = TYPE_DRAW_MAP.get(ex);
            if (value != null) result = value;
        }
        return result;
    }

    /**
     * 格式为yyyy-MM-dd'T'HH:mm:ss.SSS'Z'(或不带毫秒) 时间格式转为本地时间
     */
    public static Date parseToDate(String uctime) {
        if (TextUtils.isEmpty(uctime)) return null;
        Date date;
        try {
            // The pattern is chosen by whether the string holds a dot, which in this format only
            // appears before the milliseconds.
            SimpleDateFormat format = new SimpleDateFormat(uctime.contains(".") ? "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" : "yyyy-MM-dd'T'HH:mm:ss'Z'");
            // The trailing 'Z' is matched as a literal, so the zone has to be set to UTC
            // explicitly for the result to be the right instant.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = format.parse(uctime);
        } catch (Exception e) {
            e.printStackTrace();
            // When pattern parsing fails, falls back to Date's legacy string parsing.
            date = new Date(uctime);
        }
        return date;
    }

    //当前连接的是否是wifi
    public static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the currently active network is checked; with no connection it is null and the
        // method returns false.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    public static void selectFileFromLocal(Activity context, int requestCode) {
        Intent intent;
        // ACTION_OPEN_DOCUMENT exists only from API 19, so older devices use ACTION_GET_CONTENT,
        // limited to openable streams.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);

        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("*/*");
        }
        // The picked Uri comes back in the activity's onActivityResult under requestCode, where
        // uploadFile(Activity, Uri, int) can take it.
        context.startActivityForResult(intent, requestCode);
    }

    //获取文件hashcode，默认sha1
    public static String getFileHashCode(String localUrl) {
        return getFileHashCode(localUrl, HASHTYPE_SHA1);
    }

    //十六进制字符表
    private final static char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Each byte becomes two uppercase hex digits, so a 20-byte SHA1 digest gives 40 characters.
     * Null or empty input gives null.
     */
    private static String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return null;
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            // Masking turns a negative byte into 0–255. For example, -85 becomes 171; 171>>>4 is
            // 10 ('A') and 171&0x0F is 11 ('B'), giving "AB".
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    //获取文件的hashcode
    private static String getFileHashCode(String localUrl, String algorithm) {
        // Any failure, such as a missing file or an unknown algorithm name, is printed and turns
        // into a null hash.
        try {
            InputStream fis = new FileInputStream(localUrl);
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            int numRead = 0;
            // The file is streamed in 1 KB chunks, so large files are never held in memory whole.
            while ((numRead = fis.read(buffer)) > 0) {
                digest.update(buffer, 0, numRead);
            }
            fis.close();
            return bytesToHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //上传的本地文件
    public static void uploadFile(Activity context, Uri uri, int requestCode) {
        // The content Uri is resolved to a filesystem path first, because size checks and hashing
        // below work on a File.
        String filePath = UriUtil.getPath(context, uri);
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(context, "选择文件不存在", Toast.LENGTH_LONG).show();
            return;
        }
        uploadFile(context, filePath, requestCode);
    }

    //上传的本地文件
    public static void uploadFile(Activity context, String filePath, int requestCode) {
        File file = new File(filePath);
        if (file != null && file.exists()) {
            long uploadMaxSize = AliOssManager.getInstance().getUploadMaxSize();
            // A reported limit other than -1 is in kilobytes. For example, 5120 becomes 5,242,880
            // bytes, which formatFileSize shows as "5.00M".
            if (uploadMaxSize == -1) {
                uploadMaxSize = FILE_DEFAULT_MAX_SIZE;
            } else {
                uploadMaxSize *= 1024;
            }
            if (file.length() > uploadMaxSize) {
                String msg = formatFileSize(uploadMaxSize);
                Toast.makeText(context, String.format("上传文件大小不能超过%s", msg), Toast.LENGTH_LONG).show();
                return;
            }
            ArrayList<FileEntity> fileShareArrayList = new ArrayList<>();
            FileEntity fileShare = new FileEntity();
            fileShare.setName(file.getName());
            fileShare.setLocalUrl(file.getAbsolutePath());
            fileShare.setSize(file.length());
            fileShare.setExtension(getFileExtension(file.getPath()));
            // The file is hashed on the calling thread before the upload screen opens. The hash is
            // null if reading fails.
            fileShare.setHashCode(FileShareUtil.getFileHashCode(filePath));
            fileShareArrayList.add(fileShare);
            // Uploader id and name come from the cached user and are set after the entity is
            // already in the list; that still works because the list holds the same object.
            fileShare.setUploadUid(AppDataCache.instance().getUID());
            fileShare.setUploadUname(AppDataCache.instance().getUser().getName());
            Intent intent = FileUploadListActivity.newIntent(context, fileShareArrayList);
            context.startActivityForResult(intent, requestCode);
        }
    }

    //获取文件的尺寸
    public static String getFileSizeText(long size) {
        return TextFormater.getDataSize(size);
    }


    //云盘附件类转换为文件类
    public static FileEntity toFileEntity(FileContent content) {
        if (content == null) return null;
        FileEntity entity = new FileEntity();
        entity.fid = content.FID;
        entity.remoteUrl = content.FileUrl;
        // The name comes from the content's title, and the extension is taken from the title's
        // last dot, dot included. With no dot the extension is left unset.
        entity.name = content.getTitle();
        entity.setSize(content.FileSize);
        if (!TextUtils.isEmpty(entity.name)) {
            int index = entity.name.lastIndexOf(".");
            if (index >= 0) {
                entity.extension = entity.name.substring(index, entity.name.length());
            }
        }
        return entity;
    }

    //将文件类转换为云盘附件类
    public static FileContent toFileContent(FileEntity entity) {
        if (entity == null) return null;
        FileContent content = new FileContent();
        content.FID = entity.fid;
        content.FileUrl = entity.remoteUrl;
        content.setTitle(entity.name);
        content.FileSize = entity.size;
        return content;
    }

    /**
     * Packages that are refused as a handler when they are the only app able to open a file.
     */
    private static Set<String> UNSUPPORT_OPEN_WAYS = new HashSet<String>() {
        {
            add("com.tencent.mobileqq");
        }
    };

    //获取文件的扩展名，不带"."
    public static String getExtension( FileEntity fileEntity) {
        String extension = fileEntity.getExtension();
        if (!TextUtils.isEmpty(extension)) {
            // Removes the dot, so ".pdf" becomes "pdf". Null or empty values are returned as they
            // are.
            extension = extension.replace(".", "");
        }
        return extension;
    }

    //获取文件的名称，不带扩展名
    public static String getNameWithoutSuffix(String name) {
        if (TextUtils.isEmpty(name)) return null;
        String result = name;
        int index = result.lastIndexOf(".");
        if (index != -1) {
            // Only the last suffix is cut off, so "a.b.txt" gives "a.b", and ".bashrc" gives "".
            result = result.substring(0, index);
        }
        return result;
    }

    //删除云盘下载文件目录和oss record目录
    public static void deleteFileCache(Context context) {
        // Stored file-share records are cleared before the directories they point to are removed.
        FileShareBiz.deleteAll();
        File downloadDir = new File(getDownLoadDirPath(context));
        deleteDirectory(downloadDir);
        File ossRecordDir = new File(getOssRecordDirPath(context));
        deleteDirectory(ossRecordDir);
    }

    //删除文件夹和文件夹里面的文件
    private static boolean deleteDirectory(File dir) {
        // Deletes depth-first, because File.delete fails on a directory that still has entries.
        // The first failing child stops the walk and returns false, leaving the rest in place.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            //递归删除目录中的子目录下
            if (children == null || children.length == 0) {
                return dir.delete();
            }
            for (String child : children) {
                boolean success = deleteDirectory(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        }else {
            // Covers plain files and also paths that don't exist, for which delete returns false.
            return dir.delete();
        }
    }

    public static void openFile(Context context, String path) {
        Intent intent = new Intent();
        // NEW_TASK is needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(path);
        String type = getMIMEType(file);
        intent.setDataAndType(Uri.fromFile(file), type);
        boolean isSupportOpen = false;
        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY lists only the activities that startActivity could actually launch
        // for this implicit intent.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!ListUtil.isNullOrEmpty(resolveInfos)) {
            isSupportOpen = true;
            // A blocked package counts only when it is the sole handler; with several handlers the
            // chooser still shows it.
            if (resolveInfos != null && resolveInfos.size() == 1) {
                ResolveInfo resolveInfo = resolveInfos.get(0);
                if (resolveInfo.activityInfo != null && resolveInfo.activityInfo.applicationInfo != null) {
                    if (UNSUPPORT_OPEN_WAYS.contains(resolveInfo.activityInfo.applicationInfo.packageName))
                        isSupportOpen = false;
                }
            }
        }
        // startActivity can still throw, for example when no activity is found or the file Uri is
        // refused, so failures show the same toast.
        try {
            if (isSupportOpen) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
        }
    }

    private static String getMIMEType(File file) {
        String type;
        String fileName = file.getName();
        // The text after the last dot is lowercased, so "Report.PDF" looks up "pdf". With no dot,
        // lastIndexOf gives -1 and the whole name is used; an unknown extension gives a null type.
        String fileEnd = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        MimeTypeMap singleton = MimeTypeMap.getSingleton();
        type = singleton.getMimeTypeFromExtension(fileEnd);
        return type;
    }
}
