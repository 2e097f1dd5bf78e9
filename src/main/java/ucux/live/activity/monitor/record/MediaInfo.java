/*
 * Immutable record of a finished recording; toString gives, for example, "MediaInfo{path=x.mp4,
 * size=720x1280, duration=5000ms}".
 */
package ucux.live.activity.monitor.record;

/**
 * 录制完成的视频文件信息
 */
public class MediaInfo {
    public final String path;
    public final int width, height;
    /** 时长,毫秒 */
    public final long duration;

    public MediaInfo(String path, int width, int height, long duration) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "MediaInfo{path=" + path + ", size=" + width + "x" + height + ", duration=" + duration + "ms}";
    }
}
