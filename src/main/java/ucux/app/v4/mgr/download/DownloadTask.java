/*
 * Downloads one remote URL on a pool thread. It streams the body into a ".tmp" file beside the
 * target, then renames it into place, so a half-written file never sits at the target path.
 * Progress, completion and errors go out as EventBus events under DownloadService's tags, and an
 * optional notification mirrors them. cancel() only sets a volatile flag that the read loop
 * checks; completion and failure remove the task from DownloadService's map, and the connection is
 * always closed.
 */
package ucux.app.v4.mgr.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.app.v4.mgr.download.expose.DownErrorEvent;
import ucux.app.v4.mgr.download.expose.DownProgressEvent;
import ucux.app.v4.mgr.download.expose.TaskParams;

/**
 * 一个下载任务：先写入临时文件，完成后改名为目标文件
 */
public class DownloadTask implements Runnable {

    private static final String CHANNEL_ID = "download";

    private final Context mContext;
    private final TaskParams mParams;
    /**
     * Volatile because cancel() runs on a caller's thread while run() reads the flag on a pool
     * thread.
     */
    private volatile boolean mCanceled;

    DownloadTask(Context context, TaskParams params) {
        mContext = context;
        mParams = params;
    }

    void cancel() {
        mCanceled = true;
    }

    @Override
    public void run() {
        File target = new File(mParams.localUrl);
        // Kept beside the target so the final rename stays within one directory.
        File temp = new File(mParams.localUrl + ".tmp");
        HttpURLConnection conn = null;
        try {
            // Creates missing parent directories; a path with no parent skips this step.
            if (target.getParentFile() != null) target.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(mParams.remoteUrl).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(30 * 1000);
            int code = conn.getResponseCode();
            // Any non-2xx status goes to the catch block as an IOException carrying the code.
            if (code < 200 || code >= 300) throw new IOException("下载失败(" + code + ")");
            // This is -1 when the server sends no length, which makes every percent 0.
            long total = conn.getContentLength();
            long done = 0;
            // Starts at -1 so the first chunk always posts, even at 0%.
            int lastPercent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    // Checked once per chunk, so a cancel takes effect after at most one more
                    // read.
                    if (mCanceled) break;
                    out.write(buf, 0, len);
                    done += len;
                    // done * 100 is long arithmetic, so large files don't overflow; for example,
                    // 8192 of 20000 bytes gives 819200 / 20000 = 40.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posts only when the whole percent changes, so there is one event per percent
                    // instead of one per chunk.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        // Progress is sent as a 0–1 fraction, so 40 becomes 0.4.
                        EventBus.getDefault().post(new DownProgressEvent(mParams.remoteUrl, percent / 100.0), DownloadService.TAG_PROGRESS);
                        notifyProgress(percent, "正在下载");
                    }
                }
            }
            // A cancelled download leaves no temp file and no notification, and posts no event.
            if (mCanceled) {
                temp.delete();
                cancelNotify();
                return;
            }
            // File.renameTo is not guaranteed to replace an existing file, so the old one is
            // removed first.
            if (target.exists()) target.delete();
            if (!temp.renameTo(target)) throw new IOException("无法保存文件");
            // Removed only after the file is in place, so a new request for the URL can start
            // after that.
            DownloadService.sTasks.remove(mParams.remoteUrl);
            notifyProgress(100, "下载完成");
            EventBus.getDefault().post(mParams.remoteUrl, DownloadService.TAG_COMPLETE);
            // Opening is posted to the main thread instead of running on the pool thread.
            if (mParams.autoOpen)
                new Handler(Looper.getMainLooper()).post(() -> FileShareUtil.openFile(mContext, target.getAbsolutePath()));
        } catch (Exception e) {
            // Connection, status, write and rename failures all land here, and the partial temp
            // file is removed.
            temp.delete();
            DownloadService.sTasks.remove(mParams.remoteUrl);
            cancelNotify();
            // A failure that comes after a cancel isn't reported as an error.
            if (!mCanceled)
                EventBus.getDefault().post(new DownErrorEvent(mParams.remoteUrl, e), DownloadService.TAG_ERROR);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private int notifyId() {
        // The same URL gives the same id, so each update replaces the previous notification.
        return mParams.remoteUrl.hashCode();
    }

    private void notifyProgress(int percent, String text) {
        if (!mParams.showNotify) return;
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; this one is created on first use.
        if (Build.VERSION.SDK_INT >= 26 && nm.getNotificationChannel(CHANNEL_ID) == null)
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        // setOnlyAlertOnce stops each progress update from alerting again.
        nm.notify(notifyId(), new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(mParams.fileDisplayName)
                .setContentText(text)
                .setProgress(100, percent, false)
                .setOnlyAlertOnce(true)
                .build());
    }

    private void cancelNotify() {
        // Does nothing when notifications are off, matching notifyProgress.
        if (!mParams.showNotify) return;
        ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId());
    }
}
