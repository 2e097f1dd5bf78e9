/*
 * Holds shared integer, short and byte codes, grouped by prefix: image source kinds, tip styles,
 * push timing and paging, page sizes, gender, app types and states, verify-code and region levels,
 * and contact-book actions. Codes within each group are distinct, so callers compare against these
 * names rather than raw numbers.
 */
package ucux.util;

public class BLConst {
    public static final int IMAGE_TYPE_URL = 0;
    public static final int IMAGE_TYPE_PATH = 1;
    /**
     * -1 marks no tip, leaving 0 and 1 for the point and text styles.
     */
    public static final int TIP_NONE = -1;
    public static final int TIP_POINT = 0;
    public static final int TIP_TEXT = 1;

    /**
     * 5 * 60 * 1000 evaluates to 300000, which is five minutes when read as milliseconds.
     */
    public static final int PUSH_INTERVAL = 5 * 60 * 1000;
    public static final int PUSH_GET_PAGE_SIZE = 200;
    public static final int PUSH_DB_SAVE_COUNT = 500;
    public static final int PUSH_SOURCE_PUSH = 0;
    public static final int PUSH_SOURCE_GET = 1;

    public static final int PAGE_SIZE_GROUP = 100;
    public static final int PAGE_SIZE_MEMBER = 500;
    public static final int PAGE_SIZE_VALUE_LIST = 200;

    /**
     * Male is 1 and female is 0, so a zero value reads as female, not unknown.
     */
    public static final byte GENDER_UNKNOWN = -1;
    public static final byte GENDER_MALE = 1;
    public static final byte GENDER_FEMALE = 0;

    public static final short APP_TYPE_FIX = 1;
    public static final short APP_TYPE_EXT = 2;
    public static final short APP_TYPE_PLUGIN = 3;

    public static final  int APP_STATUS_APP = 1;
    public static final  int APP_STATUS_SMS = 2;
    public static final  int APP_STATUS_NONE = 3;

    public static final  int APP_ENTRY_TYPE_HOME = 1;
    public static final  int APP_ENTRY_TYPE_GROUP = 2;

    public static final int SUB_APP_ACTION_TYPE_COMMAND = 1;
    public static final int SUB_APP_ACTION_TYPE_URL = 2;

    public static final byte VERIFY_CODE_TYPE_PUBLIC = 0x1;
    public static final byte VERIFY_CODE_TYPE_EXTERNAL = 0x2;
    public static final byte VERIFY_CODE_TYPE_INNER = 0x3;

    public static final byte REGION_TYPE_PROVENCE = 0x1;
    public static final byte REGION_TYPE_CITY = 0x2;
    public static final byte REGION_TYPE_AREA = 0x3;

    public static final int USER_BOOK_STATUS_ADD = 0x1;
    public static final int USER_BOOK_STATUS_DELETE = 0x2;

}
