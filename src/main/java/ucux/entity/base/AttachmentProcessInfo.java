/*
 * Mutable settings for one attachment: path, name, extName and an AttachmentType, plus integers
 * and a flag covering resizing, thumbnail creation and JPEG quality. Nothing is validated or
 * defaulted, so unset ints stay 0 and unset strings and attachType stay null.
 */
package ucux.entity.base;

import ucux.enums.AttachmentType;

public class AttachmentProcessInfo {
    private String path;
    private String name;
    private String extName;
    private AttachmentType attachType;
    private int resizeMode;
    private boolean createThumb;
    private int jpegQuality;
    private int sImgResizeMode;
    private int sImgMaxWidth;

    /**
     * These accessors use a lowercase s (getsImgMaxWidth), unlike getSImgResizeMode, so callers
     * must use the exact spelling.
     */
    public int getsImgMaxWidth() {
        return sImgMaxWidth;
    }

    public void setsImgMaxWidth(int sImgMaxWidth) {
        this.sImgMaxWidth = sImgMaxWidth;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public AttachmentType getAttachType() {
        return attachType;
    }

    public void setAttachType(AttachmentType attachType) {
        this.attachType = attachType;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    /**
     * The boolean getter is named getCreateThumb, not isCreateThumb.
     */
    public boolean getCreateThumb() {
        return createThumb;
    }

    public void setCreateThumb(boolean createThumb) {
        this.createThumb = createThumb;
    }

    public int getJpegQuality() {
        return jpegQuality;
    }

    public void setJpegQuality(int jpegQuality) {
        this.jpegQuality = jpegQuality;
    }

    public int getSImgResizeMode() {
        return sImgResizeMode;
    }

    public void setSImgResizeMode(int sImgResizeMode) {
        this.sImgResizeMode = sImgResizeMode;
    }
}
