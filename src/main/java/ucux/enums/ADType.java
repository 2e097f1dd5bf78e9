/*
 * Ad position codes. valueOf(int) scans values() for a match, and here only 1 finds UXTop.
 */
package ucux.enums;

/**
 * 广告位置
 */
public enum ADType {
    UXTop(1);

    private final int value;

    ADType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** 没有对应的值时为null */
    public static ADType valueOf(int value) {
        for (ADType t : values()) {
            if (t.value == value) return t;
        }
        return null;
    }
}
