/*
 * Builds the AttachmentProcessInfo for a file upload: path, name, extension and type, plus extra
 * settings for pictures. The Scence overload turns the enum into its constant name and delegates
 * to the String version.
 */
package ucux.frame.biz;

import ms.tool.FileUtil;

import ucux.entity.base.AttachmentProcessInfo;
import ucux.enums.AttachmentType;
import ucux.enums.Scence;

/**
 * 附件上传参数
 */
public class AttachmentBiz {

    public static AttachmentProcessInfo createFileInfo(Scence scence, String fileName, AttachmentType type) {
        // Enum.name() is the declared constant name, so renaming a Scence constant changes the
        // path sent to the server.
        return createFileInfo(scence.name(), fileName, type);
    }

    /**
     * The extension is taken from fileName ("a.doc" gives ".doc"). Pictures also get a thumbnail,
     * width-based resize and full JPEG quality.
     *
     * @param path 服务端存放目录（场景名）
     */
    public static AttachmentProcessInfo createFileInfo(String path, String fileName, AttachmentType type) {
        AttachmentProcessInfo info = new AttachmentProcessInfo();
        info.setPath(path);
        info.setName(fileName);
        String suffix = FileUtil.getSuffix(fileName);
        // An empty suffix gives an empty extension rather than a lone ".".
        info.setExtName(suffix.isEmpty() ? "" : "." + suffix);
        info.setAttachType(type);
        // Other attachment types leave resize, thumbnail and quality at the AttachmentProcessInfo
        // defaults.
        if (type == AttachmentType.Picture) {
            info.setResizeMode(1);
            info.setCreateThumb(true);
            info.setJpegQuality(100);
        }
        return info;
    }
}
