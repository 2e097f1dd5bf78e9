/*
 * Content kinds coded 1 to 8 in declaration order. valueOf(int) does a linear scan and returns
 * null outside that range, for example for 0 or 9.
 */
package ucux.enums;

/**
 * 内容类型(BaseContent.Type)
 */
public enum ContentType {
    Text(1),
    Image(2),
    Video(3),
    File(4),
    Webpage(5),
    SingleWebPage(6),
    MultiWebpage(7),
    VCard(8);

    private final int value;

    ContentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** 没有对应的值时为null */
    public static ContentType valueOf(int value) {
        for (ContentType t : values()) {
            if (t.value == value) return t;
        }
        return null;
    }
}
