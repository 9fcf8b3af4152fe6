/*
 * Gathers SDK-wide settings as static fields: protocol and preference key strings, user-role and
 * error codes, and default sizes and limits. Fields declared final with literal values are
 * compile-time constants, copied into calling classes when those compile. The non-final fields are
 * shared mutable state that any code can reassign at runtime, and every reader sees the latest
 * value: the app key, screen size, comment length, paging count, bitmap limits and device values.
 * There are no methods, so values are only read or assigned.
 */
package com.umeng.comm.core.constants;

/**
 * Declared abstract so it cannot be created with new; every member is static.
 */
public abstract class Constants {
    //SDK版本号
    public final static String SDK_VERSION = "1.2";
    //Umeng APPKEY标识
    public static String UMENG_APPKEY = "";
    //用户id字段名
    public static final String USER_ID_KEY = "user_id";
    //用户名称字段名
    public static final String USER_NAME_KEY = "user_name";
    //用户头像Url地址字段名
    public static final String USER_PORTRAIT_URL_KEY = "user_portrait_url";
    //用户主页Url地址字段名
    public static final String USER_HOME_URL_KEY = "user_home_url";
    //用户性别的字段名
    public static final String USER_GENDER_KEY = "user_gender";
    /**
     * TAG_USER below is defined as this constant, so both resolve to "user" and both stay
     * compile-time constants.
     */
    public static final String USER = "user";
    //用户注册用户名不合法
    public static final String REGISTER_USERNAME_INVALID = "register_username_invalid";

    /*
     * 屏幕宽高,中文最大字数等参数
     */
    public static int SCREEN_WIDTH = 480;
    /**
     * Like SCREEN_WIDTH this is not final, so the 480 by 640 defaults hold only until some code
     * assigns other values.
     */
    public static int SCREEN_HEIGHT = 640;
    /**
     * Not final, so the 140 default can be changed at runtime and readers get whatever value was
     * last assigned.
     */
    public static int COMMENT_CHARS = 140;
    public static String FILE_CACHE = "umeng_comm_cache";
    /**
     * 管理员用户标识
     */
    public final static int ADMIN_USER = 1;// 管理员

    /**
     * 普通用户
     */
    public final static int NORMAL_USER = 0;// 普通用户

    /**
     * 认证用户
     */
    public final static int VERIFY_USER = 2;// 认证用户

    /**
     * 请求错误码
     */
    // 错误码(本地返回的错误码)
    // 网络连接错误
    public static final int CONNECTION_ERR_CODE = -101;
    // 网络链接超时
    public static final int TIMEOUT_ERR_CODE = -102;
    // 无网络连接
    public static final int NO_NETWORK = -103;

    /**
     * SDK服务端返回的错误码
     */
    public final static int ERR_CODE_USER_NAME_LENGTH_ERROR = 10010;// 用户名太短或太长,请设置2到20个字符之间
    public final static int USER_FORBIDDEN_ERR_CODE = 10011; // 用户被禁止登陆
    public final static int SENSITIVE_ERR_CODE = 10012;// 用户名包含敏感词
    public final static int ERR_CODE_USER_NAME_DUPLICATE = 10013; //此用户名已经被使用
    public final static int FEED_CANOT_REPOSTED = 20005; //此条信息不允许转发(篡改新鲜事id，申请转发)
    /**
     * Shares the value 20005 with FEED_CANOT_REPOSTED, so a returned code of 20005 equals both
     * constants, and the two cannot both be case labels in one switch.
     */
    public final static int ORIGIN_FEED_DELETE_ERR_CODE = 20005; //原始新鲜事被删除
    public final static int ORIGIN_TOPIC_DELETE_ERR_CODE = 30002; //原始话题已删除
    public final static int ERROR_INVALID_TOKEN = 50003; //token无效
    //点赞爱心宽高
    public static final int LIKE_HEART_WIDTH_HEIGHT = 30;
    //用户喜欢头像宽高
    public static final int LIKE_HEADER_WIDTH_HEIGHT = 60;

    /**
     * 初始化添加的图片
     */
    public static final String ADD_IMAGE_PATH_SAMPLE = "add_image_path_sample";
    // 发送监听失败
    public static final String POST_FAILED = "post_failed";

    /**
     * 分页数量
     */
    public static int COUNT = 20;
    /**
     * 压缩的最大限制
     */
    public static float BITMAP_BYTES_LIMIT = 800;

    // 图片宽高
    public static int BITMAP_WIDTH = 1024;
    /**
     * Together with BITMAP_WIDTH this gives a 1024 by 768 default size; both are mutable statics.
     */
    public static int BITMAP_HEIGHT = 768;

    /**
     * 缓存常用变量
     */
    public static final int KB = 1024;
    /**
     * Evaluates to 1024 * 1024 = 1,048,576, well inside int range.
     */
    public static final int MB = KB * KB;

    /**
     * 无错误
     */
    public static final int NO_ERROR = 0;

    public static final String TAG_TOPIC = "topic";
    public static final String TOPIC_GAT = "#";

    /*************************************************************************************************************************
     * 请求服务端的数据所构造的成员变量
     *************************************************************************************************************************/
    public static final String TAG_USER = USER;
    /**
     * Same text "count" as HttpProtocol.COUNT_KEY.
     */
    public static final String TAG_COUNT = "count";
    public static final String TAG_TYPE = "type";
    public static final String TAG_FEED = "feed";
    public static final String TAG_USERS = "users";

    /*************************************************************************************************************************
     * 存储在SharedPreferences中的关键字
     *************************************************************************************************************************/
    // 存储在SharedPreferences中的名称
    public static final String TYPE_CLASS = "type_class";
    // 新建feed，回复，话题所存储的SharedPreferences文件名称
    public static final String FEED_SHARE_PREF = "feed_sharePref";
    // 存储类似{"pinglunrizi":"今天的评论内容"}
    public static final String FEED_SHARE_PREF_KEY = "feed_sharePref_key";
    public static final String COUNT_PREF = "count_pref";// 存储个人行为统计数字
    public static final String MY_FEED_COUNT = "feed_count";
    public static final String MY_FOLLOWED_COUNT = "followed_user_count";
    public static final String MY_FANS_COUNT = "fans_count";
    /**
     * Same string as HttpProtocol.IS_FOCUSED_KEY, so the preference key and the JSON field share
     * one name.
     */
    public final static String IS_FOCUSED = "is_focused";
    //删除的feed
    public static final String DELETED_FEEDS_PREF = "deleted_feeds";
    public static final String CONFIG_PREF = "config";// 存储配置信息
    public static final String PUSH_ENABLE = "pushable"; //推送设置

    /*************************************************************************************************************************
     * 传递数据时使用的关键字
     *************************************************************************************************************************/
    public static final String FEED_ID = "feed_id";
    /**
     * "like_id" equals HttpProtocol.LIKE_ID_KEY, just as FEED_ID equals HttpProtocol.FEED_ID_KEY.
     */
    public static final String LIKE_ID = "like_id";
    /**
     * Holds the same text as TAG_FEED.
     */
    public static final String FEED = "feed";
    // 设置页面传递数据的接口
    public static final String USER_SETTING = "user_setting";
    public static final String FROM_COMMUNITY_LOGOUT = "from_community_logout";

    /*************************************************************************************************************************
     * 键盘变化的标志符
     *************************************************************************************************************************/
    //键盘显示
    public static final int INPUT_METHOD_SHOW = 0;
    // 键盘隐藏
    public static final int INPUT_METHOD_DISAPPEAR = 1;

    // 闲置handler时间
    public static final int IDLE = 50;
    // 限制详情页的点赞时间
    public static final int LIMIT_TIME = 3000;

    //选择图片的请求码
    public static final int PIC_SELECT = 0;

    //喜欢了
    public static final int LIKED_CODE = 20003;
    //举报
    public static final int SPAMMERED_CODE = 40002;
    /*******************************定义一些请求参数*********************************/
    public static final String PROTOCOL_KEY_IMEI = "imei";
    /**
     * Short request-parameter names; changing any literal here changes the key that every caller
     * writes.
     */
    public static final String PROTOCOL_KEY_MD5IMEI = "md5imei";
    public static final String PROTOCOL_KEY_MAC = "mac";
    public static final String PROTOCOL_KEY_UDID = "udid";
    public static final String PROTOCOL_KEY_OPENUDID = "openudid";
    /**
     * Same text "uid" as HttpProtocol.USER_UID_KEY.
     */
    public static final String PROTOCOL_KEY_UID = "uid";
    public static final String PROTOCOL_KEY_SHARE_NUM = "sn";
    public static final String PROTOCOL_KEY_EN = "en";
    public static final String PROTOCOL_KEY_DE = "de";
    public static final String PROTOCOL_KEY_VERSION = "sdkv";
    public static final String PROTOCOL_KEY_OS = "os";
    public static final String PROTOCOL_KEY_DT = "dt";
    public static final String PROTOCOL_KEY_OPID = "opid";
    public static final String PROTOCOL_KEY_AK = "ak";
    public static final String PROTOCOL_KEY_ENTITY_KEY = "ek";
    /*****************************************************************************/

    public static final String OS = "Android";
    /**
     * These device and environment values start as empty strings and stay empty until assigned
     * elsewhere, so readers must handle "" before that happens.
     */
    public static String MAC = "";
    public static String DEVICE_ID = "";
    public static String NET_ENV = "";
    /**
     * Unlike the final keys above, this is not final, so the string can be reassigned at runtime.
     */
    public static String COMPONENT_NAME = "component_name";
    //登陆前需要的的缓存名称前缀
    public static String LOGIN_PRE = "login_pre_";

}
