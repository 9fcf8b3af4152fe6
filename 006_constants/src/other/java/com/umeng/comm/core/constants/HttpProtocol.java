/*
 * Request path fragments and parameter names for the HTTP API, plus the header names and values
 * used when building requests. The paths are relative, with no leading slash, while both base
 * addresses end in a slash, so a base and a path join without a separator. Several paths are built
 * by concatenating USER_REST_API, so changing that prefix moves all of them at once. Some paths
 * end in a slash (TOPICS, API_FEED, TOPIC_CREATE, FEEDS_WITH_ID_API), so whatever is appended
 * becomes a further segment. Several distinct constant names hold the same string, so they are
 * interchangeable wherever that text is sent or read.
 */
package com.umeng.comm.core.constants;

/**
 * url规定约束
 */
public abstract class HttpProtocol {

    // 服务器地址
    public static final String SERVER_BASE_URL = "http://api.wsq.umeng.com/";

    /**
     * A second base address, distinct from the main server; like it, it ends in a slash, so
     * relative paths join without adding one.
     */
    public static final String BAICHUAN_IMG_UPLOAD_URL = "http://upload.media.aliyun.com/";

    // 切换图片服务器时使用
    public static final int IMG_SERVER_UMENG = 1;

    /**
     * The two image-server selectors are 0 and 1; any other value matches neither constant.
     */
    public static final int IMG_SERVER_BAICHUAN = 0;

    /**
     * Relative path with no leading slash, matching the trailing slash on the base addresses
     * above.
     */
    public static final String BAICHUAN_NORMAL_UPLOAD_IMG = "api/proxy/upload";

    /**
     * Ends in a slash and is concatenated into USER_PROFILEI, FEEDS_REST_API,
     * USER_LIKES_RECEIVED_REST_API, USER_FOLLOWS and USER_FOLLOW; for example, USER_REST_API +
     * "feeds" gives "v2/user/feeds".
     */
    public static final String USER_REST_API = "v2/user/";

    // 获得用户个人信息
    public static final String USER_PROFILEI = USER_REST_API + "profile";

    // 首页Feed列表
    public static final String FEEDS_REST_API = USER_REST_API + "feeds";

    // Feed点赞列表
    public static final String FEED_LIKES_REST_API = "v2/feed/likes";

    // 消息模块点赞列表
    public static final String USER_LIKES_RECEIVED_REST_API = USER_REST_API + "likes/received";

    // 获取Feed的评论列表
    public static final String FEED_COMMENTS_REST_API = "v2/feed/comments";

    // 点赞评论
    public static final String FEED_COMMENTS_LIKE_OR_UNLIKE_API = "v2/feed/comment/like";
    // 提到我的feed列表
    public static final String USER_FEEDS_BE_AT_REST_API = "v2/user/feeds/mentioned";

    /**
     * Same text as USER_LIKES_RECEIVED_REST_API, since "v2/user/" + "likes/received" equals this
     * literal, so either name produces the same request.
     */
    public static final String USER_FEEDS_BE_LIKE_REST_API = "v2/user/likes/received";

    /**
     * Same path as USER_COMMENTS_RECEIVED, and USER_COMM_SENT_REST_API matches USER_COMMENTS_SENT,
     * so both name pairs reach identical paths.
     */
    public static final String USER_COMM_RECV_REST_API = "v2/user/comments/received";

    public static final String USER_COMM_SENT_REST_API = "v2/user/comments/sent";

    /**
     * Report paths share the v2/spammer/ prefix: comment here, and feed and user further down as
     * SPAMMER_FEED and SPAMMER_USER.
     */
    public static final String SPAM_COMMENT_REST_API = "v2/spammer/comment";
    // 获得用户关注Topic列表
    public static final String USER_TOPICS = "v2/user/topics";
    // 获得Topic的Feed列表
    public static final String TOPICS = "v2/topics/";
    // 链接到所有topic搜索的链接
    public static final String SEARCH_TOPIC = "v2/topic/search";
    // 链接到所有feed搜索的链接
    public static final String SEARCH_FEED = "v2/feed/search";
    // 链接到所有用户搜索的链接
    public static final String SEARCH_USER = "v2/user/search";

    // 获得用户关注的用户列表
    public static final String USER_FOLLOWS = USER_REST_API + "followings";
    // 关注用户
    public static final String USER_FOLLOW = USER_REST_API + "follow";


    /****************************** 点赞，评论请求 ********************************/
    public static final String API_FEED = "v2/feed/";

    /**
     * Singular "like" path, one letter away from FEED_LIKES_REST_API ("likes"), so swapping them
     * targets a different path.
     */
    public static final String FEED_LIKE_API = "v2/feed/like";

    /******************************** topic api ***********************************/
    // 所有topic
    public static final String TOPIC_REST_API = "v2/topics";

    // Feed 评论
    public static final String FEED_COMMENT = "v2/feed/comment";

    // Topic new API
    public static final String TOPIC_CREATE = "v2/topic/";
    //关注话题
    public static final String TOPIC_FOCUS = "v2/topic/focus";

    //粉丝列表
    public static final String USER_FANS = "v2/user/fans";

    //用户首页时间线
    public static final String USER_TIMELINE = "v2/user/timeline";

    // 消息模块评论列表
    public static final String USER_COMMENTS_RECEIVED = "v2/user/comments/received";
    public static final String USER_COMMENTS_SENT = "v2/user/comments/sent";
    /**
     * Singular "topic" path, unlike TOPICS and TOPIC_REST_API, which use the plural "topics".
     */
    public static final String TOPIC_FEEDS = "v2/topic/feeds";
    // feed地理位置相关
    public static final String FEED_LOCATION = "v2/feed/location";
    // 举报
    public static final String SPAMMER_FEED = "v2/spammer/feed";
    public static final String SPAMMER_USER = "v2/spammer/user";
    // feed转发
    public static final String FEED_FORWARD = "v2/feed/forward";
    // 获取个人的头像设置
    public static final String USER_ICON = "v2/user/icon";
    // 个人推荐
    public static final String RECOMMENDED_USER_API = "v2/user/recommended_user";
    // 热门话题推荐
    public static final String RECOMMENDED_TOPIC_API = "v2/user/recommended_topic";
    // 个人feed推荐
    public static final String RECOMMENDED_FEED_API = "v2/user/recommended_feed";
    // 话题下用户推荐
    public static final String RECOMMENDED_TOPIC_USER_API = "v2/topic/recommended_user";
    //分享接口
    public static final String SHARE_ANALYSIS_API = "v2/feed/share_callback";
    // 获取上传图片凭证请求
    public static final String GET_UPLOAD_IMG_TOKEN = "v2/user/upload_image";
    // 相册列表请求
    public static final String ALBUM_API = "v2/user/album";
    /**
     * Image path under v2/feed/, separate from GET_UPLOAD_IMG_TOKEN and ALBUM_API, which sit under
     * v2/user/.
     */
    public static final String UPLOAD_IMAGE_API = "v2/feed/image";
    // 搜索附近Feed列表
    public static final String SEARCH_FEED_NEARBY_API = "v2/feed/nearby";

    /**
     * The message box and notices paths share the v2/notification/ prefix but are separate
     * requests.
     */
    public static final String USER_MESSAGES_API = "v2/notification/message_box";

    public static final String USER_NOTICE_API = "v2/notification/notices";
    /******************************** Favourite，收藏，喜欢请求 ***********************************/
    public static final String FAVOURITE_API = "v2/feed/favourite";

    /**
     * Plural path under v2/user/ for the list, one letter and one segment away from FAVOURITE_API
     * under v2/feed/.
     */
    public static final String FAVOURITES_API = "v2/user/favourites";
    public static final String REAL_TIME_API = "v2/feeds/stream";
    /**
     * Trailing slash, so an appended id becomes the final segment; FEEDS_WITH_ID_V1_API is the
     * same path under v1 instead of v2.
     */
    public static final String FEEDS_WITH_ID_API = "v2/feeds/";
    public static final String FEEDS_WITH_ID_V1_API = "v1/feeds/";
    //Edit user name
    public static final String CHECK_USER_NAME_API = "v2/user/check_username";
    public static final String TOPIC_RECOMMEND_FEED_API = "v2/topic/recommended_feed";

    public static final String INIT_CONFIG_API = "v2/user/initial_data";
    // 登录参数传递使用的key
    public static final String APPKEY_KEY = "appkey";
    /**
     * Login parameter names that follow APPKEY_KEY, from source_uid through open_uid.
     */
    public static final String SOURCE_UID_KEY = "source_uid";
    public static final String SOURCE_KEY = "source";
    public static final String USERNAME_POLICY_KEY = "name_p";
    public static final String USERNAME_LEN_POLICY_KEY = "name_l";
    public static final String USER_INFO_KEY = "user_info";
    public static final String NAME_KEY = "name";
    public static final String NTYPE_KEY = "ntype";
    public static final String GENDER_KEY = "gender";
    public static final String AGE_KEY = "age";
    public static final String LEVEL_KEY = "level";
    public static final String LEVEL_TITLE_KEY = "level_title";
    public static final String ICON_URL_KEY = "icon_url";
    public static final String ICON_KEY = "icon";
    public static final String CUSTOM_KEY = "custom";
    /**
     * OPENUID_KEY ("openuid") and OPEN_UID_KEY ("open_uid") differ only by an underscore, so each
     * must be used where its exact text is expected.
     */
    public static final String OPENUID_KEY = "openuid";
    public static final String OPEN_UID_KEY = "open_uid";

    /**
     * Carries a trailing space, unlike TOKEN_KEY, so concatenating a token after it gives "token "
     * followed by the value without adding a separator.
     */
    public static final String TOKEN_KEY_WITH_SPACING = "token ";

    /**
     * 传递token参数时使用的key
     */
    public static final String TOKEN_KEY = "token";

    /**
     * Same "uid" text as Constants.PROTOCOL_KEY_UID.
     */
    public static final String USER_UID_KEY = "uid";
    public static final String STATUS_KEY = "status";
    public static final String UNREAD_COUNT_KEY = "unread_count";
    public static final String ANONYMOUS_KEY = "anonymous";
    /**
     * 读取评论个数 "count"
     */
    public static final String COUNT_KEY = "count";

    public static final String FEED_TITLE = "title";

    /**
     * LONGITUDE_KEY and LATITUDE_KEY hold the same text as LNG_KEY and LAT_KEY further down, so
     * either pair names the same field.
     */
    public static final String LONGITUDE_KEY = "lng";

    public static final String LATITUDE_KEY = "lat";
    /**
     * 搜索过滤条件标签 "liked"
     */
    public static final String LIKED_KEY = "liked";

    // 分享连接
    public static final String SHARE_LINK_KEY = "share_link";
    // 点赞个数
    public static final String LIKE_COUNT_KEY = "likes_count";
    // 评论个数
    public static final String COMMENT_COUNT_KEY = "comments_count";
    // 转发个数 "forward_count"
    public static final String FORWARD_COUNT_KEY = "forward_count";

    public static final String START_KEY = "start";
    /**
     * ERR_CODE_KEY and ERR_MSG_KEY name the error fields, and DATA_KEY and ITEMS_KEY the payload
     * fields; the upload host uses other names, BAICHUAN_ERROR_CODE and BAICHUAN_ERROR_MSG.
     */
    public static final String ERR_CODE_KEY = "err_code";
    public static final String ERR_MSG_KEY = "err_msg";
    public static final String DATA_KEY = "data";
    public static final String ITEMS_KEY = "items";
    public static final String DESCRIPTION_KEY = "description";
    public static final String ID_KEY = "id";
    public static final String SEQ_KEY = "seq";
    public static final String REGISTERED_KEY = "registered";
    public static final String CREATE_TIME_KEY = "create_time";
    public static final String ADD_TIME_KEY = "add_time";
    public static final String FEED_ID_KEY = "feed_id";
    public static final String FEED_IDS_KEY = "feed_ids";
    public static final String COMMENT_ID_KEY = "comment_id";
    public static final String COMMENT_KEY = "comment";
    // 点赞 id 字段
    public static final String LIKE_ID_KEY = "like_id";
    // 评论 content
    public static final String CONTENT_KEY = "content";
    public static final String CONTENT_REPLY_TO_KEY = "content_reply_to";

    // Topic id 字段, 请求此Topic下Feed列表时使用
    public static final String CID_KEY = "cid";
    public static final String REPLY_UID_KEY = "reply_uid";

    /**
     * query参数：话题ID
     * 此选项为[关注TOPIC]时使用
     */
    public static final String TOPIC_ID_KEY = "topic_id";
    /**
     * 是否已经关注
     */
    public static final String IS_FOCUSED_KEY = "is_focused";
    public static final String KEYWORDS_KEY = "keywords";

    // 图片cover
    public static final String COVER_KEY = "cover";
    // 图片格式
    public static final String FORMAT_KEY = "format";
    // 放大缩小请求时使用的key
    public static final String NAVIGATOR_KEY = "navigator";
    // 用户 uid
    public static final String FUID_KEY = "fuid";
    // 图片大小标签
    // 原图
    public static final String ORIGIN_KEY = "origin";
    // 中等
    public static final String MIDDLE_KEY = "middle";
    // 小缩略图
    public static final String THUMBNAIL_KEY = "thumbnail";
    /**
     * Size labels are Strings rather than ints, so they go into a request as text without
     * conversion; "240" matches the int Constants.AVATAR_SIZE.
     */
    public static final String ICON_URL_240 = "240";
    public static final String ICON_URL_640 = "640";

    /**
     * Image size labels as text, separate from the icon sizes above.
     */
    public static final String IMAGE_360 = "360";
    public static final String IMAGE_750 = "750";
    public static final String IMAGE_60 = "60";
    public static final String IMAGE_900 = "900";
    // 头像的缩略图尺寸
    // 小尺寸的字段
    public static final String ICON_FORMAT = "format";

    public static final String CREATOR_KEY = "creator";
    public static final String IMAGE_URLS_KEY = "image_urls";
    /**
     * 用于分享的Topic id字段
     */
    public static final String TOPIC_IDS_KEY = "topic_ids";
    public static final String RELATED_USER_KEY = "related_user";
    public static final String ORIGIN_FEED_KEY = "origin_feed";
    // 类型字段
    public static final String TYPE_KEY = "type";

    // 地理位置
    public static final String LOCATION_KEY = "location";
    // 地理位置
    public static final String GEO_POINT_KEY = "geo_point";

    public static final String DEFAULT_KEY = "default";
    public static final String PARENT_FEED_ID_KEY = "parent_feed_id";

    public static final String PERMISSION_KEY = "permission";
    /**
     * Same text as LATITUDE_KEY and LONGITUDE_KEY above.
     */
    public static final String LAT_KEY = "lat";
    public static final String LNG_KEY = "lng";
    public static final String ADDR_KEY = "addr";

    public static final String DISTANCE_KEY = "distance";
    // 位置打点数据
    public static final String USER_MARK_KEY = "user_mark";
    public static final String POINT_KEY = "point";
    public static final String POIS_KEY = "pois";
    // 一般用于提取字段
    public static final String TOPICS_KEY = "topics";
    public static final String COMMENTS_KEY = "comments";
    public static final String IS_TOP_KEY = "is_top";
    /**
     * Same "is_recommended" text as IS_RECOMMENDED_KEY, declared later.
     */
    public static final String IS_RECOMM = "is_recommended";
    // 一般用于提取字段
    public static final String LIKES_KEY = "likes";
    // 计数字段
    public static final String FEED_COUNT_KEY = "feed_count";
    /**
     * Near-identical names map to different strings: FOLLOWING_KEY "following_count" versus
     * FOLLOW_KEY "follow_count", and FANS_KEY "fans_count" versus FAN_KEY "fan_count", so each
     * reads a separate field; FANS_KEY matches Constants.MY_FANS_COUNT.
     */
    public static final String FOLLOWING_KEY = "following_count";
    public static final String FOLLOW_KEY = "follow_count";
    public static final String FANS_KEY = "fans_count";
    public static final String FAN_KEY = "fan_count";

    
    public static final String POST_COUNT_KEY = "post_count";
    public static final String RELATED_UIDS_KEY = "related_uids";

    // 相册字段标签类
    public static final String IMAGES_KEY = "images";

    public static final String REPLY_USER_KEY = "reply_user";
    // topic目标ID
    public static final String TARGET_ID_KEY = "target_id";
    // 推荐类型
    public static final String ATYPE_KEY = "atype";
    
    /**
     * 获得用户列表和话题列表过滤字段
     */
    public static final String HAS_FOLLOWED_KEY = "has_followed";
    /**
     * 获得Feed列表或是Topic列表的过滤条件
     */
    public static final String HAS_COLLECTED_KEY = "has_collected";
    // 用于查询时间线之前或是之后的排序使用的字段
    public static final String ORDER_KEY = "order";
    // 平台
    public static final String PLATFORM_KEY = "platform";
    // 权限请求
    public static final String PERMISSIONS_KEY = "permissions";

    // 评论和回复的评论ID
    public static final String REPLY_COMMENT_ID_KEY = "reply_comment_id";

    // 消息模块使用的KEY
    public final static String UNREAD_LIKES_KEY = "like";
    public final static String UNREAD_AT_KEY = "at";
    /**
     * UNREAD_COMMENTS_KEY has the same "comment" text as COMMENT_KEY, and UNREAD_LIKES_KEY is the
     * singular "like", not the "likes" of LIKES_KEY.
     */
    public final static String UNREAD_COMMENTS_KEY = "comment";
    public final static String UNREAD_NOTICE_KEY = "notice";
    public final static String UNREAD_TOTAL_KEY = "total";

    // 热门页面推荐Feed列表数据字段
    public static final String TOP_ITEMS_KEY = "top_items";
    // 积分
    public static final String SCORE_KEY = "score";
    public static final String SCORE_INFO_KEY = "score_info";
    
    // 获取被赞的总数
    public static final String USER_LIKED_COUNT_KEY = "liked_count";
    // 获取赞别人的总数
    public static final String USER_LIKE_COUNT_KEY = "like_count";
    // 获得用户推荐列表使用的KEY
    public static final String IS_RECOMMENDED_KEY = "is_recommended";


    // 请求图床获取图片上传凭证使用的
    public static final String BAICHUAN_IMG_TOKEN = "token";
    /**
     * BAICHUAN_IMG_TOKEN and BAICHUAN_CONTENT_KEY share their text with TOKEN_KEY and CONTENT_KEY;
     * the separate names keep upload-host fields apart from main API fields even where the
     * spelling is the same.
     */
    public static final String BAICHUAN_CONTENT_KEY = "content";
    public static final String BAICHUAN_CONTENT_SIZE = "size";

    /**
     * Error fields for the upload host are "code" and "message", not the "err_code" and "err_msg"
     * of ERR_CODE_KEY and ERR_MSG_KEY, so its responses need these names.
     */
    public static final String BAICHUAN_ERROR_CODE = "code";
    public static final String BAICHUAN_ERROR_MSG = "message";
    public static final String BAICHUAN_IMG_URL = "url";
    public static final String BAICHUAN_IMG_NAME = "name";

    // 请求图床直接上传图片时请求参数图片集合key
    public static final String IMG_URL = "img_str";
    // 上传头像时返回
    public static final String IMG_URL_BAICHUAN_ICON = "icon_url_str";

    // 请求头使用的key值
    public static final String REQUEST_HEADER_GZIP_KEY = "gzip";
    /**
     * REQUEST_HEADER_GZIP_KEY holds "gzip", a content-coding token that serves as a value for the
     * Accept-Encoding header named here, not as a header name.
     */
    public static final String REQUEST_HEADER_ENCODING_KEY = "Accept-Encoding";
    public static final String REQUEST_HEADER_KEEP_ALIVE_KEY = "Keep-Alive";
    public static final String REQUEST_HEADER_KEEP_ALIVE_VALUE = "true";

    // 编码值
    public static final String REQUEST_ENCODING_VALUE = "UTF-8";

    // 获取未读消息
    public static final String MSG_BOX_KEY = "msg_box";

    // 初始化请求相关
    public static final String CONFIG_KEY = "config";
    /**
     * Feed length and image setting field names, grouped with CONFIG_KEY in the initialization
     * section.
     */
    public static final String FEED_LEN_KEY = "feed_length";
    public static final String IMG_SETTING = "image_setting";

}
