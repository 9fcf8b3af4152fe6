/*
 * Shared constants for the SDK: keys for saved user data, server and network result codes,
 * parameter names for POST requests, preference file and key names, and sizes for layout and
 * memory. Most are compile-time finals, but a few public statics (the app key, screen size, MAC,
 * device ID, network environment, page size and cache folder) are plain fields. Any code can
 * reassign those at runtime, and every reader then sees the new value.
 */
package com.umeng.comm.core.constants;

/**
 * 该类标示一些常量
 * 
 */
public abstract class Constants {

    public static final String SDK_VERSION = "1.1";

    /**
     * Not final and starts empty, so it holds no app key until some code assigns one.
     */
    public static String UMENG_APPKEY = "";

    /**
     * sdk保存的用户信息key
     */
    public static final String USER_ID_KEY = "user_id";

    /**
     * Key names for user fields, to go with USER_ID_KEY above.
     */
    public static final String USER_NAME_KEY = "user_name";

    /**
     * 用户头像地址
     */
    public static final String USER_PORTRAIT_URL_KEY = "user_portrait_url";

    /**
     * 用户首页地址
     */
    public static final String USER_HOME_URL_KEY = "user_home_url";

    /**
     * 用户性别
     */
    public static final String USER_GENDER_KEY = "user_gender";

    public static final String USER = "user";

    /**
     * A string key, unlike the numeric ERR_CODE_USER_NAME_LENGTH_ERROR (10010) below, which covers
     * a similar user name check.
     */
    public static final String REGISTER_USERNAME_INVALID = "register_username_invalid";

    // 应用屏幕的宽度和高度
    public static int SCREEN_WIDTH = 480;
    /**
     * Defaults of 480 by 640 that stay in force until code assigns the real screen size, since
     * both fields are mutable.
     */
    public static int SCREEN_HEIGHT = 640;

    public static int COMMENT_CHARS = 140;

    // 默认的文件缓存文件夹名称
    public static String FILE_CACHE = "umeng_comm_cache";

    /*** 返回码 **/
    // 人工设置的授权用户
    public static final int ADMIN_USER = 0x1;
    // 普通用户
    public static final int NORMAL_USER = 0x0;
    // 实名认证用户
    public static final int VERIFY_USER = 0x2;
    // 连接错误码
    public static final int CONNECTION_ERR_CODE = -101;
    // 请求超时的错误码
    public static final int TIMEOUT_ERR_CODE = -102;
    // 无网络连接的错误码
    public static final int NO_NETWORK = -103;
    // 用户名长度不符或含非法字符类错误码
    public static final int ERR_CODE_USER_NAME_LENGTH_ERROR = 10010;
    // 用户禁言错误码
    public static final int USER_FORBIDDEN_ERR_CODE = 10011;
    // 敏感词错误码
    public static final int SENSITIVE_ERR_CODE = 10012;
    // 用户名重复错误码
    public static final int ERR_CODE_USER_NAME_DUPLICATE = 10013;
    // 原始feed被删除
    public static final int FEED_CANOT_REPOSTED = 20005;
    // 原始feed被删除
    public static final int ORIGIN_FEED_DELETE_ERR_CODE = 20005;

    // 原始Topic被删除的错误码
    public static final int ORIGIN_TOPIC_DELETE_ERR_CODE = 30002;
    // 已赞的错误码
    public static final int LIKED_CODE = 20003;
    // 计算like动画效果的相关常量
    public static final int LIKE_HEART_WIDTH_HEIGHT = 30;
    /**
     * The header size is twice the heart size (60 against 30).
     */
    public static final int LIKE_HEADER_WIDTH_HEIGHT = 60;

    // 需要显示的图片路径地址
    public static final String ADD_IMAGE_PATH_SAMPLE = "add_image_path_sample";
    /**
     * A server result code in the same scheme as the codes above: -101 to -103 are local
     * connection, timeout and no-network failures, 100xx concern user names and posting rights,
     * 200xx feeds, 300xx topics and 400xx this one.
     */
    public static final int SPAMMERED_CODE = 40002;
    /**
     * SDK发送POST请求的key值
     */
    public static final String PROTOCOL_KEY_IMEI = "imei";
    /**
     * Short parameter names used as keys in the SDK's POST requests, as the Javadoc above says;
     * the server reads these exact strings, so changing one changes the request.
     */
    public static final String PROTOCOL_KEY_MD5IMEI = "md5imei";
    public static final String PROTOCOL_KEY_MAC = "mac";
    public static final String PROTOCOL_KEY_UDID = "udid";
    public static final String PROTOCOL_KEY_OPENUDID = "openudid";
    public static final String PROTOCOL_KEY_UID = "uid";
    public static final String PROTOCOL_KEY_SHARE_NUM = "sn"; // 分享的内容标号
    public static final String PROTOCOL_KEY_EN = "en";
    public static final String PROTOCOL_KEY_DE = "de";
    public static final String PROTOCOL_KEY_VERSION = "sdkv";
    public static final String PROTOCOL_KEY_OS = "os";
    public static final String PROTOCOL_KEY_DT = "dt";
    public static final String PROTOCOL_KEY_OPID = "opid";
    public static final String PROTOCOL_KEY_AK = "ak";
    public static final String PROTOCOL_KEY_ENTITY_KEY = "ek";

    /**
     * 操作系统
     */
    public static final String OS = "Android";
    /**
     * Device and network details start empty and stay empty until some code fills them in at
     * runtime.
     */
    public static String MAC = "";
    public static String DEVICE_ID = "";
    public static String NET_ENV = "";

    public static final String POST_FAILED = "post_failed";

    public static String COMPONENT_NAME = "component_name";
    public static String LOGIN_PRE = "login_pre_";

    // 列表中默认一次获得的数据条数
    public static int COUNT = 20;
    // bitmap占内存的字节数限制
    public static float BITMAP_BYTES_LIMIT = 800;

    /**
     * MB is KB times KB, a compile-time constant of 1024 × 1024 = 1048576 bytes.
     */
    public static final int KB = 1024;
    public static final int MB = KB * KB;

    /**
     * Zero marks success, set apart from the negative network codes and the positive server codes
     * above.
     */
    public static final int NO_ERROR = 0;

    /* 针对tag的类型 */
    public static final String TAG_TOPIC = "topic"; // topic标签
    public static final String TOPIC_GAT = "#"; // Gat（井）号
    /**
     * Has the same text as USER ("user"), so comparing strings cannot tell the two apart.
     */
    public static final String TAG_USER = "user"; // 对推荐的Feed做个人信息的标签

    public static final String TYPE_CLASS = "type_class";

    /**
     * Name of a preference file and a key inside it.
     */
    public static final String FEED_SHARE_PREF = "feed_sharePref";
    public static final String FEED_SHARE_PREF_KEY = "feed_sharePref_key";

    /**
     * COUNT_PREF names a preference file; the four names after it are keys for the counts and
     * focus flag stored there.
     */
    public static final String COUNT_PREF = "count_pref";
    public static final String MY_FEED_COUNT = "feed_count";
    public static final String MY_FOLLOWED_COUNT = "followed_user_count";
    public static final String MY_FANS_COUNT = "fans_count";
    public static final String IS_FOCUSED = "is_focused";

    /**
     * Further preference file names and keys; FEED_ID here matches the text of AbsDBHelper.FEED_ID
     * ("feed_id").
     */
    public static final String DELETED_FEEDS_PREF = "deleted_feeds";
    public static final String CONFIG_PREF = "config";
    public static final String PUSH_ENABLE = "pushable";
    public static final String FEED_ID = "feed_id";
    public static final String LIKE_ID = "like_id";
    public static final String FEED = "feed";
    public static final String USER_SETTING = "user_setting";
    public static final String FROM_COMMUNITY_LOGOUT = "from_community_logout";

    // 输入法显示的状态
    public static final int INPUT_METHOD_SHOW = 0;
    /**
     * The two input method states are 0 (shown) and 1 (hidden).
     */
    public static final int INPUT_METHOD_DISAPPEAR = 1;

    public static final int IDLE = 50;
    public static final int LIMIT_TIME = 3000;

    public static final int PIC_SELECT = 0;
}
