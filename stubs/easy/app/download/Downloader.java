// Stand-in for the easy.app.download library: starts downloads (plain threads) and checks finished ones.
package easy.app.download;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class Downloader {
    public static DownloadTask startRequest(Context context, DownloadTask.DownloadRequestParams params, DownloadTask.OnDownloadListener listener) {
        new File(params.getFilePath()).delete();
        records(context).edit().remove(params.getFilePath()).apply();
        DownloadTask task = new DownloadTask(params, listener);
        task.start(context.getApplicationContext());
        return task;
    }

    /** 同一地址已下载成功且文件还在 */
    public static boolean isDownTaskSuccess(Context context, DownloadTask.DownloadRequestParams params) {
        return new File(params.getFilePath()).isFile() && params.mUrl.equals(records(context).getString(params.getFilePath(), null));
    }

    static void record(Context context, DownloadTask.DownloadRequestParams params) {
        records(context).edit().putString(params.getFilePath(), params.mUrl).apply();
    }

    /** 已完成的下载：文件路径 -> 来源地址 */
    private static SharedPreferences records(Context context) {
        return context.getSharedPreferences("easy_download", Context.MODE_PRIVATE);
    }
}
