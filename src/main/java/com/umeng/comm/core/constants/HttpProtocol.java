/*
 * Collects the server base address, the relative REST paths used with it, and the field names read
 * from or written into server JSON. Paths carry no leading slash while the base ends in one, so
 * plain concatenation of base and path forms a full address. All members are compile-time String
 * constants, the class is abstract, and it has no methods. Several names share text with
 * Constants, such as "count", "type", "feed_id", "like_id" and "is_focused", so either constant
 * yields the same key.
 */
package com.umeng.comm.core.constants;

/**
 * 请求服务端的API和返回的Json数据的关键字
 * 
 */
public abstract class HttpProtocol {

	/**
	 * Ends in a slash so each relative path below can be appended directly: base + USER_FOLLOW
	 * gives the base followed by v1/user/follow with exactly one separator. A leading slash on any
	 * path would produce a double slash.
	 */
	public static final String SERVER_BASE_URL = "http://api.wsq.umeng.com/";
	/**
	 * 用户信息接口
	 */
	public static final String USER_REST_API = "v1/user/";
	/**
	 * 用户资料接口
	 */
	public static final String USER_PROFILEI = "v1/user/profile";
	/**
	 * Sits under the v1/user prefix beside USER_TOPICS, not under v1/feed like API_FEED and
	 * FEED_LIKE_API.
	 */
	public static final String FEEDS_REST_API = "v1/user/feeds";
	public static final String USER_TOPICS = "v1/user/topics";
	/**
	 * 话题列表接口
	 */
	public final static String TOPICS = "v1/topics/";
	/**
	 * 搜索话题
	 */
	public static final String SEARCH_TOPIC = "v1/topic/search";
	/**
	 * 搜索新鲜事
	 */
	public static final String SEARCH_FEED = "v1/feed/search";
	/**
	 * 搜索用户
	 */
	public static final String SEARCH_USER = "v1/user/search";
	/**
	 * 用户关注列表
	 */
	public static final String USER_FOLLOWS = "v1/user/followings";
	/**
	 * 关注用户接口
	 */
	public static final String USER_FOLLOW = "v1/user/follow";
	/**
	 * 获取新鲜事信息
	 */
	public static final String API_FEED = "v1/feed/";

	/**
	 * 点赞接口
	 */
	public static final String FEED_LIKE_API = "v1/feed/like";

	/**
	 * 话题接口
	 */
	public static final String TOPIC_REST_API = "v1/topics";

	/**
	 * 新鲜事评论接口
	 */
	public static final String FEED_COMMENT = "v1/feed/comment";

	/**
	 * 话题创建接口
	 */
	public static final String TOPIC_CREATE = "v1/topic/";

	/**
	 * 关注话题接口
	 */
	public static final String TOPIC_FOCUS = "v1/topic/focus";
	/**
	 * 用户粉丝列表接口
	 */
	public static final String USER_FANS = "v1/user/fans";

	/**
	 * 获取关注新鲜事接口
	 */
	public static final String USER_TIMELINE = "v1/user/timeline";

	/**
	 * 话题新鲜事接口
	 */
	public static final String TOPIC_FEEDS = "v1/topic/feeds";
	/**
	 * 根据位置查找新鲜事
	 */
	public static final String FEED_LOCATION = "v1/feed/location";

	/**
	 * 举报新鲜事接口
	 */
	public static final String SPAMMER_FEED = "v1/spammer/feed";

	/**
	 * 新鲜事转发接口
	 */
	public static final String FEED_FORWARD = "v1/feed/forward";

	/**
	 * 更新用戶头像
	 */
	public static final String USER_ICON = "v1/user/icon";

	/*
	 * 服务端推荐相关接口
	 */
	/**
	 * 推荐用户
	 */
	public static final String RECOMMENDED_USER_API = "v1/user/recommended_user";
	/**
	 * 推荐话题
	 */
	public static final String RECOMMENDED_TOPIC_API = "v1/user/recommended_topic";
	/**
	 * 推荐新鲜事
	 */
	public static final String RECOMMENDED_FEED_API = "v1/user/recommended_feed";
	/**
	 * 与话题相关的用户推荐
	 */
	public static final String RECOMMENDED_TOPIC_USER_API = "v1/topic/recommended_user";
	// -------- 请求服务端数据的关键字
	public static final String APPKEY_KEY = "appkey";
	public static final String SOURCE_UID_KEY = "source_uid";
	public static final String SOURCE_KEY = "source";
	// -------- 从请求的Json数据中获取的关键字
	public static final String USER_INFO_KEY = "user_info";
	/**
	 * Field names from here on are looked up in response JSON, whose keys are case-sensitive, so
	 * each literal must match the server's spelling exactly.
	 */
	public static final String NAME_KEY = "name";
	public static final String GENDER_KEY = "gender";
	public static final String AGE_KEY = "age";
	public static final String LEVEL_KEY = "level";
	/**
	 * Spelled "leveltitle" with no underscore, unlike most keys here.
	 */
	public static final String LEVEL_TITLE_KEY = "leveltitle";
	/**
	 * ICON_URL_KEY and ICON_KEY are distinct fields, "icon_url" and "icon".
	 */
	public static final String ICON_URL_KEY = "icon_url";
	public static final String ICON_KEY = "icon";
	public static final String CUSTOM_KEY = "custom";
	/**
	 * Two spellings exist: OPENUID_KEY is "openuid" and OPEN_UID_KEY is "open_uid". They are
	 * different JSON keys, so the one used must match the field name in the message at hand.
	 */
	public static final String OPENUID_KEY = "openuid";
	public static final String OPEN_UID_KEY = "open_uid";
	/**
	 * Carries a trailing space, so prefixing a token value gives "token " + "abc" = "token abc".
	 * TOKEN_KEY has no space and is a plain field name.
	 */
	public static final String TOKEN_KEY_WITH_SPACING = "token ";
	public static final String TOKEN_KEY = "token";
	/**
	 * Text "uid", equal to Constants.PROTOCOL_KEY_UID.
	 */
	public static final String USER_UID_KEY = "uid";
	/**
	 * 用户状态
	 */
	public static final String STATUS_KEY = "status";

	/*
	 * 消息计数
	 */
	public static final String UNREAD_COUNT_KEY = "unread_count";

	/**
	 * 匿名值，key为“anonymous”
	 */
	public static final String ANONYMOUS_KEY = "anonymous";

	/**
	 * 分页取值时，一次请求的总数,key为"count"
	 */
	public static final String COUNT_KEY = "count";

	/**
	 * 分页取值时，请求的当前位置,key值为"start"
	 */
	public static final String START_KEY = "start";

	/**
	 * 错误码,key为"err_code"
	 */
	public static final String ERR_CODE_KEY = "err_code";

	/**
	 * 错误描述,key为"err_msg"
	 */
	public static final String ERR_MSG_KEY = "err_msg";

	/**
	 * HTTP请求返回的数据
	 */
	public static final String DATA_KEY = "data";

	/*
	 * 集合,如新鲜事项
	 */
	public static final String ITEMS_KEY = "items";

	/**
	 * 描述
	 */
	public static final String DESCRIPTION_KEY = "description";

	/**
	 * id唯一标识
	 */
	public static final String ID_KEY = "id";

	/**
	 * 是否已注册
	 */
	public static final String REGISTERED_KEY = "registered";

	/**
	 * 创建时间
	 */
	public static final String CREATE_TIME_KEY = "create_time";

	/**
	 * 新鲜事ID
	 */
	public static final String FEED_ID_KEY = "feed_id";

	/**
	 * 点赞ID
	 */
	public static final String LIKE_ID_KEY = "like_id";

	/**
	 * 字段，如新鲜事、评论、标签名的内容
	 */
	public static final String CONTENT_KEY = "content";

	/**
	 * 评论id
	 */
	public static final String CID_KEY = "cid";

	/**
	 * 回复的用户id
	 */
	public static final String REPLY_UID_KEY = "reply_uid";

	/**
	 * 话题id
	 */
	public static final String TOPIC_ID_KEY = "topic_id";

	/**
	 * 是否关注话题
	 */
	public final static String IS_FOCUSED_KEY = "is_focused";

	/*
	 * 字段，搜索话题关键词
	 */
	public static final String KEYWORDS_KEY = "keywords";

	/**
	 * 导航字段
	 */
	public static final String NAVIGATOR_KEY = "navigator";

	/**
	 * 转发新鲜事id
	 */
	public static final String FUID_KEY = "fuid";

	/*
	 * 字段，实体图片来源
	 */
	public static final String ORIGIN_KEY = "origin";
	/**
	 * Together with ORIGIN_KEY these name three versions of an image: origin, middle and
	 * thumbnail.
	 */
	public static final String MIDDLE_KEY = "middle";
	public static final String THUMBNAIL_KEY = "thumbnail";
	/**
	 * 头像尺寸
	 */
	public static final String ICON_URL_240 = "240";
	/**
	 * Sizes are kept as strings, not ints, so they join directly into text; a numeric comparison
	 * would need parsing first.
	 */
	public static final String ICON_URL_640 = "640";
	/**
	 * 图片尺寸
	 */
	public static final String IMAGE_360 = "360";
	/**
	 * IMAGE_360 and IMAGE_750 form a size set separate from the 240 and 640 icon sizes.
	 */
	public static final String IMAGE_750 = "750";
	/**
	 * 图片格式
	 */
	public static final String ICON_FORMAT = "format";

	/**
	 * 创建者/回复实体评论人
	 */
	public static final String CREATOR_KEY = "creator";

	/**
	 * 新鲜事实体图片
	 */
	public static final String IMAGE_URLS_KEY = "image_urls";

	/**
	 * 话题id集合
	 */
	public static final String TOPIC_IDS_KEY = "topic_ids";

	/**
	 * 评论时回复的用户
	 */
	public static final String RELATED_USER_KEY = "related_user";
	/**
	 * 原始新鲜事
	 */
	public static final String ORIGIN_FEED_KEY = "origin_feed";
	/**
	 * 新鲜事类型
	 */
	public static final String TYPE_KEY = "type";
	/**
	 * 位置
	 */
	public static final String LOCATION_KEY = "location";
	/**
	 * 经纬度
	 */
	public static final String GEO_POINT_KEY = "geo_point";
	/**
	 * 默认
	 */
	public static final String DEFAULT_KEY = "default";
	/**
	 * 上一级新鲜事id
	 */
	public static final String PARENT_FEED_ID_KEY = "parent_feed_id";
	/**
	 * 是否公开可见
	 */
	public static final String PERMSSION_KEY = "permission";
	/**
	 * 纬度标识
	 */
	public static final String LAT_KEY = "lat";
	/**
	 * 经度标识
	 */
	public static final String LNG_KEY = "lng";
	/**
	 * 定位的地址
	 */
	public static final String ADDR_KEY = "addr";
	/**
	 * 距离当前用户所在位置距离
	 */
	public static final String DISTANCE_KEY = "distance";
	/**
	 * 坐标点
	 */
	public static final String POINT_KEY = "point";
	/**
	 * Poi点附近所有点
	 */
	public static final String POIS_KEY = "pois";

	/**
	 * 新鲜事话题
	 */
	public static final String TOPICS_KEY = "topics";

	/**
	 * 当前还有多少评论
	 */
	public static final String COMMENTS_KEY = "comments";

	/**
	 * 置顶标志
	 */
	public static final String IS_TOP_KEY = "is_top";
	/**
	 * 总点赞数
	 */
	public static final String LIKES_KEY = "likes";

	/**
	 * 新鲜事总数
	 */
	public static final String FEED_COUNT_KEY = "feed_count";

	/**
	 * 请求者关注人数
	 */
	public static final String FOLLOWING_KEY = "following_count";

	/**
	 * 请求者粉丝人数
	 */
	public static final String FANS_KEY = "fans_count";

	/**
	 * 粉丝数
	 */
	public static final String FAN_KEY = "fan_count";

	/**
	 * 查询点赞时的用户UID集合
	 */
	public static final String RELATED_UIDS_KEY = "related_uids";

	/**
	 * 话题的图片路径
	 */
	public static final String IMAGES_KEY = "images";

	/**
	 * 评论实体中，可能回复了谁某一个评论,评论所回复的人
	 */
	public static final String REPLY_USER_KEY = "reply_user";
	/**
	 * 消息关联的新鲜事id
	 */
	public static final String TARGET_ID_KEY = "target_id";
	/**
	 * 消息类型
	 */
	public static final String ATYPE_KEY = "atype";
	/**
	 * 是否关注
	 */
	public static final String HAS_FOLLOWED_KEY = "has_followed";
}
