/*
 * Maps the integer codes 0 to 3 onto entrance kinds and back: the constructor stores each code,
 * getValue and toString expose it, and valueOf(int) resolves a code to its constant.
 */
package ucux.enums;

public enum EntranceType {
    All(0),
    User(1),
    Grp(2),
    Found(3);

    private int value;

    public int getValue() {
        return value;
    }

    private EntranceType(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

    /**
     * Any code other than 1, 2 or 3, including negatives, resolves to All.
     */
    public static EntranceType valueOf(int value) {
        EntranceType _t;
        switch (value) {
            case 1:
                _t=User;
                break;
            case 2:
                _t=Grp;
                break;
            case 3:
                _t=Found;
                break;
            default:
                _t=All;
                break;
        }
        return _t;
    }
}
