/*
 * Integer result codes that client code compares against. Negative values mark local failures, 0
 * and 200 mark success, and the larger positive values are mostly grouped by leading digits: 10xxx
 * for users and favourites, 20xxx for feeds, likes and comments, 30xxx for topics, 40xxx for
 * cancel and report, 50003 for tokens and 70017 for closing the community. LIKED_CODE and
 * ERROR_COMMENT_LIKED share 20003, so a switch on these codes cannot list both as separate cases,
 * and one branch has to serve both.
 */
package com.umeng.comm.core.constants;

/**
 * 客户端的错误标志
 */
public final class ErrorCode {

    public static final int UNKNOW_ERROR = -1;
    // 正确
    public static final int NO_ERROR = 0;
    // 请求成功
    public static final int SUCCESS = 200;
    /**
     * The negative range stays apart from the server codes, so local network failures do not
     * overlap any positive code listed here.
     */
    public static final int CONNECTION_ERR_CODE = -101;
    public static final int TIMEOUT_ERR_CODE = -102;
    public static final int NO_NETWORK = -103;
    /** 无效用户，用户被禁用 */
    public static final int ERR_CODE_USER_DELETED = 10002;

    public static final int ERR_CODE_USER_NAME_LENGTH_ERROR = 10010;
    /**
     * 用户处于被禁言状态
     */
    public static final int USER_FORBIDDEN_ERR_CODE = 10011;
    /**
     * 包含敏感词 error_code
     */
    public static final int SENSITIVE_ERR_CODE = 10012;
    /**
     * 用户名已经存在
     */
    public static final int ERR_CODE_USER_NAME_DUPLICATE = 10013;
    /** 用户不合法，用户名包含非法字符 */
    public static final int ERR_CODE_USER_NAME_ILLEGAL_CHAR = 10016;
    /** 当前设备被禁止操作 */
    public static final int ERR_CODE_DEVICE_FORBIDDEN = 10017;
    /** 当前收藏数已达到上限 */
    public static final int ERR_CODE_FAVOURITED_OVER_FLOW = 10018;
    /** Feed已经收藏过 */
    public static final int ERR_CODE_FEED_FAVOURITED = 10019;
    /** Feed没有收藏过 */
    public static final int ERR_CODE_FEED_NOT_FAVOURITED = 10020;
    /** ErrorCode of remote server data, Feed不存在 */
    public static final int ERR_CODE_FEED_UNAVAILABLE = 20001;
    /**
     * 转发Feed时，原始Feed已经被删除
     */
    public static final int ORIGIN_FEED_DELETE_ERR_CODE = 20005;
    /**
     * 刷新Feed时，一次性传递的feed个数太多
     */
    public static final int TOO_MANY_FEED_IDS_ERR_CODE = 20011;
    /**
     * 刷新Topic时，原始Topic已经被删除
     */
    public static final int ORIGIN_TOPIC_DELETE_ERR_CODE = 30002;
    /**
     * token参数无效，未传递token信息
     */
    public static final int ERROR_INVALID_TOKEN = 50003;

    /**
     * 已经赞过此帖
     */
    public static final int LIKED_CODE = 20003;
    /**
     * 取消操作失败
     */
    public static final int CANCAL_CODE = 40000;
    /**
     * 已经举报过
     */
    public static final int SPAMMERED_CODE = 40002;

    /**
     * Topic pair: 30001 when already focused, 30005 when not, both in the 30xxx range with
     * ORIGIN_TOPIC_DELETE_ERR_CODE.
     */
    public static final int ERROR_TOPIC_FOCUSED = 30001;
    public static final int ERROR_TOPIC_NOT_FOCUSED = 30005;

    public static final int ERROR_USER_FOCUSED = 10007;
    /**
     * Six digits, outside the 10xxx range of its partner ERROR_USER_FOCUSED (10007).
     */
    public static final int ERROR_USER_NOT_FOCUSED = 110000;

    /**
     * 在数据库中找不到关闭社区的记录，社区未关闭
     */
    public static final int ERROR_CLOSE_COMMUNITY = 70017;
    /**
     * 评论已经被赞过
     */
    public static final int ERROR_COMMENT_LIKED = 20003;
    /**
     * 评论ID不存在，评论已被删除
     */
    public static final int ERROR_COMMENT_DELETE = 20014;
    /**
     * 取消赞评论时，评论尚未被点赞
     */
    public static final int ERROR_COMMENT_LIKE_CANCELED = 20012;
}
