/*
 * Entry point for downloads. It keeps one DownloadTask per remote URL in a shared map and runs
 * tasks on a pool of three threads, so at most three download at once and the rest wait.
 * DownloadTask removes its own entry when it finishes or fails; stopDownload removes the entry and
 * then flags the task to cancel.
 */
package ucux.app.v4.mgr.download;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ucux.app.v4.mgr.download.expose.TaskParams;

/**
 * 下载入口：每个远程地址同时只有一个任务，结果通过EventBus发出
 * (tag_down_progress_event / tag_down_complete_event / tag_down_error_event)
 */
public class DownloadService {

    public static final String TAG_PROGRESS = "tag_down_progress_event";
    public static final String TAG_COMPLETE = "tag_down_complete_event";
    public static final String TAG_ERROR = "tag_down_error_event";

    /**
     * Package-private so DownloadTask can remove itself; concurrent because pool threads and
     * callers use it at the same time.
     */
    static final Map<String, DownloadTask> sTasks = new ConcurrentHashMap<>();
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);

    public static void startDownload(Context context, TaskParams params) {
        // A second request for a URL already in the map is dropped, even if its local path
        // differs.
        if (sTasks.containsKey(params.remoteUrl)) return;
        // The application context keeps the task from holding an Activity after it closes.
        DownloadTask task = new DownloadTask(context.getApplicationContext(), params);
        sTasks.put(params.remoteUrl, task);
        sExecutor.execute(task);
    }

    public static void stopDownload(Context context, String remoteUrl) {
        if (remoteUrl == null) return;
        DownloadTask task = sTasks.remove(remoteUrl);
        // Cancelling only sets a flag; the task stops at its next read.
        if (task != null) task.cancel();
    }
}
