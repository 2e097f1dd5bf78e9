/*
 * Session type codes. The values skip 3, so valueOf(3) finds nothing and returns null, as does any
 * code outside 1 to 6.
 */
package ucux.enums;

/**
 * 会话类型(AppSD.SDType)
 */
public enum SDType {
    Info(1),
    PM(2),
    MP(4),
    Custom(5),
    Local(6);

    private final int value;

    SDType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** 没有对应的值时为null */
    public static SDType valueOf(int value) {
        for (SDType t : values()) {
            if (t.value == value) return t;
        }
        return null;
    }
}
