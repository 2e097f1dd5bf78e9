/*
 * Attachment kinds coded 1 for Picture and 2 for File. valueOf(int) scans the constants, so an
 * unknown code such as 0 returns null.
 */
package ucux.enums;

/**
 * 附件类型
 */
public enum AttachmentType {
    Picture(1),
    File(2);

    private final int value;

    AttachmentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** 没有对应的值时为null */
    public static AttachmentType valueOf(int value) {
        for (AttachmentType t : values()) {
            if (t.value == value) return t;
        }
        return null;
    }
}
