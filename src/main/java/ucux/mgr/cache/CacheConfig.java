/*
 * Holds the SharedPreferences file names and key strings used by the cache classes. The PB_ keys
 * all live in the one file named by PB_FILE_NAME, which PBCache reads and writes. Names ending in
 * "_PRE" are prefixes completed with a suffix such as a uid, as AppDataCache does for the app-data
 * key and the user cache file name. The values are only key strings, so renaming one orphans data
 * already stored under the old name.
 */
package ucux.mgr.cache;

/**
 * 常量，存放缓存或偏好设置中所用到的key常量
 */

public class CacheConfig {

    /**
     * Every PBCache accessor opens this single file in MODE_PRIVATE, including the
     * "is_show_quick_help" flag, whose key is written inline in PBCache rather than defined here.
     */
    public static final String PB_FILE_NAME="pb_xml";

    /**
     * 记录上一次登陆用户的UID
     * Long
     */
    public static final String PB_KEY_LAST_LOGIN_UUID="last_login_uuid";
    /**
     * 上一次登陆的环境
     * Integer
     */
    public static final String PB_KEY_LAST_APP_ENV = "last_login_env";
    /**
     * 是否第一次启动应用
     */
    public static final String PB_KEY_FIRST_RUN_APP="first_run_app";
    /**
     * 最后正常启动应用的时间
     * long
     */
    public static final String PB_KEY_LAST_NORMAL_TIME="last_normal_time";
    /**
     * 记录推送用的token
     * String
     */
    public static final String PB_KEY_PUSH_TOKEN = "device_push_token";
    /**
     * 记录应用版本号是否变化
     */
    public static final String PB_KEY_APP_VERSION="app_version";

    /**
     * 上一次下载apk的任务ID
     * long
     */
    public static final String PB_DOWNLOAD_ID = "down_load_apk_id";

    /**
     * PBCache stores "" under these two keys when given null, so a read after any set returns a
     * string rather than the default.
     */
    public static final String PB_KEY_LAST_USER_CODE="last_login_usercode";
    public static final String PB_KEY_LAST_USER_PSD="last_login_psd";


    /**
     * Appended with the uid to form the key under which AppDataCache stores the AppData JSON, for
     * example "app_data_220140".
     */
    public static final String APP_CACHE_FILE_NAME_PRE="app_data_";

    public  static final String USER_KEY_LAST_PLAYED_MINUTES = "last_played_minutes";

    public static final String USER_KEY_LAST_UPLOAD_LOG_TIME = "last_upload_log_time";

    /**
     * Album's scan mode
     */
    public static final String USER_KEY_ALBUM_SCAN_MODE = "album_scan_mode";

    /**
     * 用于用户对应的缓存文件名称
     * 例如：user_cache_220140 表示ID为220140的用户;
     */
    public static final String USER_CACHE_FILE_NAME_PRE="user_cache_";

    /**
     * 用户是否首次加载数据（仅用于同步）
     */
    public static final String USER_KEY_FIRST_LOAD_DATA_PRE="user_first_load_data_";

    /**
     * 用户消息提醒设置
     */
    public static final String USER_MSG_SETTING_PRE="user_msg_setting_data_";

    /**
     * 用户最后一次登陆的年月日，用于判断是否清理过期的数据
     */
    public static final String USER_KEY_LAST_LOGIN_DATE_PRE="user_last_login_date_";

    /**
     * 第一次同步用户通讯录后所做的记录
     */
    public static final String USER_BOOK_FIRST_UPLOAD_FLAG="user_book_first_upload_flag_";


    /**
     * 本地保存用户/群推荐函
     */
    public static final String USER_RECOMMAND_ROOM_PRE="user_recommand_room_data_";


//*****************所有关于与权限有关的数据保存在本地文件 `POLICY` 中
    /**
     * 存放权限的数据文件名称前缀
     */
    public static final String POLICY_FILENAME_PRE="user_policy_";

    /**
     * 记录功能控制数据缓存的前缀，需加上当前用户UID
     */
    public static final String POLICY_KEY_FUNC_CONTROL_PRE = "policy_func_control_";

    /**
     * 记录推荐用户前缀，需加上当前用户UID
     */
    public static final String POLICY_KEY_USER_BOOK_PRE = "policy_user_book_";

    public static final String POLICY_KEY_GROUP_TYPE_PRE = "policy_group_type_";

    /**
     * 权限值列表
     */
    public static final String POLICY_KEY_VALUE_LIST_PRE = "policy_value_list_";

    /**
     * 推荐室
     */
    public static final String POLICY_KEY_RECOMMAND_ROOM_PRE="policy_recommand_room_";

    /**
     * 机构/部门//对象类型
     */
    public static final String POLICY_KEY_MEMEBER_TYPE_PRE = "policy_memeber_type_";

    public static final String POLICY_KEY_GROUP_PERMISSION_PRE = "policy_group_permission_";

    public static final String POLICY_KEY_USER_SETTING_PRE = "policy_user_setting_";
    /**
     * 个人地址
     */
    public static final String POLICY_KEY_USER_ADDRESS_PRE = "policy_user_address_";


    /**
     * 通讯录是否有好友或群更新
     */
    public static final String USER_KEY_ADDRBOOK_EXT_INFO = "addrbook_ext_info";

    public static final String USER_LOG_ENABLED_KEY = "log_enable";
    /**
     * long 日志自动关闭时间
     */
    public static final String USER_LOG_DATE_KEY = "log_auto_close_date";
}
