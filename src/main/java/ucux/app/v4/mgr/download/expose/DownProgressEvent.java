/*
 * Event posted each time a download's whole percent changes, carrying the remote URL and the
 * percent divided by 100, so 40% arrives as 0.4.
 */
package ucux.app.v4.mgr.download.expose;

/**
 * 下载进度事件(tag_down_progress_event)，progress 为0-1的小数
 */
public class DownProgressEvent {
    public final String remoteUrl;
    /**
     * Stays 0 for the whole download when the server sends no length.
     */
    public final double progress;

    public DownProgressEvent(String remoteUrl, double progress) {
        this.remoteUrl = remoteUrl;
        this.progress = progress;
    }
}
