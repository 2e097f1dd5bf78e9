/*
 * Cloud-file content. Its constructor fixes the type to File, and it adds the file's id, URL, size
 * and local URL.
 */
package ucux.entity.content;

import ucux.enums.ContentType;

/**
 * 云盘文件：FID 大于0表示已上传到服务器
 */
public class FileContent extends BaseContent {
    public long FID;
    public String FileUrl;
    public long FileSize;
    public String LocalFileUrl;

    public FileContent() {
        super(ContentType.File);
    }
}
