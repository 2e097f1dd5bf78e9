/*
 * Follow states keyed by int, with FollowBySys at 2. valueOf(int) returns null for any other code.
 */
package ucux.enums;

/**
 * 订阅号关注状态
 */
public enum MPFollowStatus {
    FollowBySys(2);

    private final int value;

    MPFollowStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** 没有对应的值时为null */
    public static MPFollowStatus valueOf(int value) {
        for (MPFollowStatus t : values()) {
            if (t.value == value) return t;
        }
        return null;
    }
}
