/*
 * Image content. Its constructor fixes the type to Image, and it adds a large-image URL, a local
 * path, a schema path and a pixel width and height. Nothing here decides which of the URL and path
 * fields are filled.
 */
package ucux.entity.content;

import ucux.enums.ContentType;

/**
 * 图片：上传后有缩略图(ThumbImg)和原图(LUrl)，上传前为本地路径
 */
public class ImageContent extends BaseContent {
    private String lUrl;
    private String localPath;
    private String schemaPath;
    /**
     * Width and height are 0 until they are set, so 0 can mean an unknown size.
     */
    private int width;
    private int height;

    public ImageContent() {
        super(ContentType.Image);
    }

    public String getLUrl() {
        return lUrl;
    }

    public void setLUrl(String lUrl) {
        this.lUrl = lUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getSchemaPath() {
        return schemaPath;
    }

    public void setSchemaPath(String schemaPath) {
        this.schemaPath = schemaPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
