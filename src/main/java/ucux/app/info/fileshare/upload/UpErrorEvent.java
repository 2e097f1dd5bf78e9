package ucux.app.info.fileshare.upload;

/**
 * 上传失败事件(tag_uperror_event)
 */
public class UpErrorEvent {
    public final String localPath;
    public final Exception error;

    public UpErrorEvent(String localPath, Exception error) {
        this.localPath = localPath;
        this.error = error;
    }
}
