/*
 * Builds the upload processing settings for one picture in a multi-picture upload.
 */
package ucux.mgr;

import ucux.entity.base.AttachmentProcessInfo;
import ucux.enums.AttachmentType;
import ucux.enums.Scence;

/**
 * 接口参数的构造
 */
public class Params {
    /**
     * 多图上传中一张图片的处理参数：按宽缩放并生成缩略图
     *
     * @param extName 扩展名，如".jpg"
     */
    public static AttachmentProcessInfo genMultiPicAttachInfo(Scence scence, String extName) {
        AttachmentProcessInfo info = new AttachmentProcessInfo();
        // The scene's enum constant name becomes the storage path, so renaming a Scence constant
        // changes where pictures are stored.
        info.setPath(scence.name());
        info.setResizeMode(1);
        info.setCreateThumb(true);
        info.setExtName(extName);
        // Quality 100 keeps JPEG output at full quality.
        info.setJpegQuality(100);
        info.setName("Picture");
        info.setAttachType(AttachmentType.Picture);
        return info;
    }
}
