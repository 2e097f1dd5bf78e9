/*
 * The environment types, each with a stable int code for storage. valueOf(int) maps a code back to
 * its type.
 */
package ucux.lib.env;

/**
 * 运行环境：开发、测试、正式与自定义地址
 */
public enum AppEnvType {
    PRD(0), DEV(1), TEST(2), DEF(3);

    private final int value;

    AppEnvType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Overloads the enum's valueOf(String). An unknown code such as 7 falls back to PRD instead of
     * throwing.
     */
    public static AppEnvType valueOf(int value) {
        for (AppEnvType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return PRD;
    }
}
