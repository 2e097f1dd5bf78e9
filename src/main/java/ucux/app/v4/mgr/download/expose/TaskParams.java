/*
 * Plain parameter holder for one download, filled in through its Builder. remoteUrl keys the task
 * in DownloadService, localUrl is the final path with a ".tmp" file beside it, and the flags
 * choose the notification and opening after completion.
 */
package ucux.app.v4.mgr.download.expose;

/**
 * 下载任务参数，type: 0 安装包，1 普通文件
 */
public class TaskParams {
    public String remoteUrl;
    public String localUrl;
    public String fileDisplayName;
    public boolean showNotify;
    public boolean autoOpen;
    public int type;

    public static class Builder {
        /**
         * Every setter writes into this one instance, and build() returns it without copying, so
         * setters called after build() still change the built params.
         */
        private final TaskParams p = new TaskParams();

        public Builder remoteUrl(String url) {
            p.remoteUrl = url;
            return this;
        }

        public Builder localUrl(String url) {
            p.localUrl = url;
            return this;
        }

        public Builder fileDisplayName(String name) {
            p.fileDisplayName = name;
            return this;
        }

        public Builder showNotify(boolean show) {
            p.showNotify = show;
            return this;
        }

        public Builder autoOpen(boolean open) {
            p.autoOpen = open;
            return this;
        }

        public Builder type(int type) {
            p.type = type;
            return this;
        }

        /**
         * Nothing is checked here; a missing URL only fails later, when DownloadService or the
         * task uses it.
         */
        public TaskParams build() {
            return p;
        }
    }
}
