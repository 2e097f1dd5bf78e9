/*
 * Event posted when a download fails, carrying the remote URL that identifies the task and the
 * exception that stopped it.
 */
package ucux.app.v4.mgr.download.expose;

/**
 * 下载失败事件(tag_down_error_event)
 */
public class DownErrorEvent {
    public final String remoteUrl;
    public final Throwable error;

    public DownErrorEvent(String remoteUrl, Throwable error) {
        this.remoteUrl = remoteUrl;
        this.error = error;
    }
}
