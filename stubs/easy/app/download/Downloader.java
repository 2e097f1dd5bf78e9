// Stand-in for the easy.app.download library: starts DownloadManager downloads and checks finished ones.
package easy.app.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

public class Downloader {
    public static DownloadTask startRequest(Context context, DownloadTask.DownloadRequestParams params, DownloadTask.OnDownloadListener listener) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(params.mUrl))
                .setTitle(params.mTipTitle)
                .setDescription(params.mDesc)
                .setDestinationInExternalPublicDir(params.mDir, params.mFileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        if (params.mOnlyWifi) request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        File old = new File(params.getFilePath());
        if (old.exists()) old.delete();
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return new DownloadTask(dm.enqueue(request), params, listener);
    }

    /** 同一地址已下载成功且文件还在 */
    public static boolean isDownTaskSuccess(Context context, DownloadTask.DownloadRequestParams params) {
        if (!new File(params.getFilePath()).isFile()) return false;
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor c = dm.query(new DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL))) {
            while (c != null && c.moveToNext()) {
                if (params.mUrl.equals(c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)))) return true;
            }
        }
        return false;
    }
}
