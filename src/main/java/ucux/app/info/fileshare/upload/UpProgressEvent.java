package ucux.app.info.fileshare.upload;

/**
 * 上传进度事件(tag_upprogress_event)，progress 为0-1的小数，1.0表示上传完成
 */
public class UpProgressEvent {
    public final String localPath;
    public final double progress;

    public UpProgressEvent(String localPath, double progress) {
        this.localPath = localPath;
        this.progress = progress;
    }
}
