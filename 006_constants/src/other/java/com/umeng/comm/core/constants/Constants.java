/*
 * Shared static values for the client: preference file names and keys, user role codes, UI and
 * image size limits, Intent extra and broadcast action strings, and device parameter key names.
 * The class is abstract and declares only static members, so it is read directly and never
 * instantiated. Final fields with constant initializers are compile-time constants that the
 * compiler copies into each class that reads them. The non-final ones, such as the app key, screen
 * size, bitmap bounds and device strings, live only here and can be reassigned at runtime.
 */
package com.umeng.comm.core.constants;

/**
 * 常量类
 */
public abstract class Constants {

    /**
     * 友盟提供的AppKey
     */
    public static String UMENG_APPKEY = "";

    /**
     * 用户信息存储Preference相关
     */
    public static final String USER_ID_KEY = "user_id";
    public static final String USER_NAME_KEY = "user_name";
    public static final String USER_PORTRAIT_URL_KEY = "user_portrait_url";
    public static final String USER_HOME_URL_KEY = "user_home_url";
    public static final String USER_GENDER_KEY = "user_gender";
    // 表示用户信息已经写入到Preference中
    public static final String USER = "user";
    // 用户信息出错
    public static final String REGISTER_USERNAME_INVALID = "register_username_invalid";

    /**
     * Non-final defaults of 480 by 640 that stay in effect until other code stores different
     * values.
     */
    public static int SCREEN_WIDTH = 480;
    public static int SCREEN_HEIGHT = 640;

    /**
     * 回复状态下的最大字数
     */
    public static int COMMENT_CHARS = 300;

    public static int TRIM_MEM_SIZE = 20;

    public static String FILE_CACHE = "umeng_comm_cache";
    // 普通用户
    public static final int NORMAL_USER = 0;
    // 管理员
    public static final int ADMIN_USER = 1;
    /**
     * Role codes are the distinct ints 0 to 3; this one is 3, while VERIFY_USER, declared after
     * it, is 2, so declaration order does not follow numeric order.
     */
    public static final int SUPPER_ADMIN_USER = 3;
    // 认证用户
    public static final int VERIFY_USER = 2;
    // 具有发布公告贴的权限标识
    public static final String PERMISSION_BULLETIN = "permission_bulletin";
    // 具有删除帖子的权限标识
    public static final String PERMISSION_DELETE_CONTENT = "permission_delete_content";

    // 点赞时，飘升的图像的宽度，高度
    public static final int LIKE_HEART_WIDTH_HEIGHT = 30;
    // 点赞时，头像的宽度，高度
    public static final int LIKE_HEADER_WIDTH_HEIGHT = 60;
    // 头像的尺寸
    public static final int AVATAR_SIZE = 240;

    // 图片添加时使用的图片的缓存key
    public static final String ADD_IMAGE_PATH_SAMPLE = "add_image_path_sample";
    // 失败的Feed使用的缓存key
    public static final String POST_FAILED = "post_failed";

    public static int COUNT = 20;

    // 最大图片限制
    public static float BITMAP_BYTES_LIMIT = 1024;

    /**
     * Non-final bitmap bounds, 900 wide by 1600 high unless reassigned.
     */
    public static int BITMAP_WIDTH = 900;
    public static int BITMAP_HEIGHT = 1600;

    /**
     * 单位常量
     */
    public static final int KB = 1024;
    /**
     * KB * KB = 1024 * 1024 = 1,048,576, well inside the int range.
     */
    public static final int MB = KB * KB;

    /************************** 用于话题系统 ***********************/
    public static final String TAG_TOPIC = "topic";
    /**
     * A String rather than a char, and non-final, so it can be concatenated directly and replaced
     * at runtime.
     */
    public static String TOPIC_GAT = "#";

    /************************ 用于通用 ************************/
    public static final String TAG_USER = "user";
    /**
     * TAG_USER holds "user", the same text as USER above, so both names select the same key
     * wherever they are used together.
     */
    public static final String TAG_COUNT = "count";
    public static final String TAG_TYPE = "type";
    public static final String TAG_FEED = "feed";
    public static final String TAG_USERS = "users";

    public static final String TAG_IS_SCROLL = "is_scroll";

    public static final String TAG_IS_COMMENT = "is_comment";

    // 未读消息表
    public static final String UNREAD_MSG = "unread_msg";
    public static final String TYPE_CLASS = "type_class";

    /**
     * 用于分享组件使用
     */
    public static final String FEED_SHARE_PREF = "feed_sharePref";
    public static final String FEED_SHARE_PREF_KEY = "feed_sharePref_key";


    /***********************用于计数***************************/
    public static final String COUNT_PREF = "count_pref";
    /**
     * Stored key text differs from the constant names, for example MY_FOLLOWED_COUNT is
     * "followed_user_count", so lookups must go through these constants.
     */
    public static final String MY_FEED_COUNT = "feed_count";
    public static final String MY_FOLLOWED_COUNT = "followed_user_count";
    public static final String MY_FANS_COUNT = "fans_count";
    public static final String IS_FOCUSED = "is_focused";

    /*************************用于缓存配置信息*********************/
    /**
     * 配置信息的Prefrence name
     */
    public static final String CONFIG_PREF = "config";
    public static final String PUSH_ENABLE = "pushable";
    public static final String FEED_ID = "feed_id";

    /**
     * Like的id
     */
    public static final String LIKE_ID = "like_id";

    /**
     * 转发的feed的ID
     */
    public static final String FEED = "feed";
    // 个人设置信息
    public static final String USER_SETTING = "user_setting";

    public static final String FROM_COMMUNITY_LOGOUT="from_community_logout";

    // 手动显示输入法
    public static final int INPUT_METHOD_SHOW = 0;
    // 手动隐藏输入法
    public static final int INPUT_METHOD_DISAPPEAR = 1;

    public static final int IDLE = 50;
    // 发布是限制时间
    public static final int LIMIT_TIME = 3 * 1000;


    // 选择图片是的请求码
    public static final int PIC_SELECT = 0;
    /**
     * Distinct from PIC_SELECT (0), and 10001 fits in the lower 16 bits that support-library
     * fragments allow for request codes.
     */
    public static int PICK_IMAGE_REQ_CODE = 10001;
    public static String PICKED_IMAGES = "picked_images";
    public static String FEED_IMAGES = "feed_images";

    /**
     * Short parameter names for device, OS and SDK fields; for example, PROTOCOL_KEY_VERSION is
     * "sdkv", and PROTOCOL_KEY_UID has the same text as HttpProtocol.USER_UID_KEY.
     */
    public static final String PROTOCOL_KEY_IMEI = "imei";
    public static final String PROTOCOL_KEY_MD5IMEI = "md5imei";
    public static final String PROTOCOL_KEY_MAC = "mac";
    public static final String PROTOCOL_KEY_UDID = "udid";
    public static final String PROTOCOL_KEY_OPENUDID = "openudid";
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


    public static final String OS = "Android";

    /**
     * Non-final device fields; code that reads them before anything assigns them gets their
     * initial value.
     */
    public static String MAC = "";

    public static String DEVICE_ID = "";

    public static String NET_ENV = "";

    public static String COMPONENT_NAME = "component_name";
    // sdk版本信息
    public static final String SDK_VERSION = "2.2";

    /**
     * Ends in an underscore, so appending another string forms a single combined name.
     */
    public static String LOGIN_PRE = "login_pre_";

    public static final String EMPTY_STRING = "";

    // 分享描述
    public static final String SOCIAL_DESCRIPTOR = "com.umeng.social.share";

    /**
     * The text is "follow_user_id", not "followed_user_id", so code must use this constant rather
     * than retyping the name.
     */
    public static final String FOLLOWED_USER_ID = "follow_user_id";

    // 登录成功的广播Action
    public static final String ACTION_LOGIN_SUCCESS = "umeng.community.login.success";

    // 初始化完成的广播Action
    public static final String ACTION_INIT_SUCCESS = "umeng.community.init.success";
}
