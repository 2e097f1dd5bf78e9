/*
 * Processing states coded 0 to 3 in order. valueOf(int) returns the matching constant, or null for
 * anything else, such as 4.
 */
package ucux.enums;

/**
 * 推送消息处理状态
 */
public enum SendState {
    Pending(0),
    Sending(1),
    Success(2),
    Fail(3);

    private final int value;

    SendState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** 没有对应的值时为null */
    public static SendState valueOf(int value) {
        for (SendState t : values()) {
            if (t.value == value) return t;
        }
        return null;
    }
}
