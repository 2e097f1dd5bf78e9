/*
 * Enum with an int value per constant and a valueOf(int) that scans values() for a match,
 * returning null otherwise.
 */
package ucux.enums;

/**
 * 群组权限
 */
public enum GroupPer {
;

    private final int value;

    GroupPer(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** 没有对应的值时为null */
    public static GroupPer valueOf(int value) {
        for (GroupPer t : values()) {
            if (t.value == value) return t;
        }
        return null;
    }
}
