/*
 * Integer status codes for comparison against operation results. Zero means success, and the
 * negative values cover connection, timeout and no-network conditions. The positive codes group by
 * leading digits: user (10xxx), feed (20xxx), topic (30xxx), spam (40xxx) and token (50xxx).
 */
package com.umeng.comm.core.constants;

public final class ErrorCode {
    public static final int      NO_ERROR                               = 0;
    public static final int      CONNECTION_ERR_CODE                    = -101;
    public static final int      TIMEOUT_ERR_CODE                       = -102;
    public static final int      NO_NETWORK                             = -103;
    public static final int      ERR_CODE_USER_DELETED                  = 10002;
    public static final int      ERR_CODE_USER_NAME_LENGTH_ERROR        = 10010;
    public static final int      USER_FORBIDDEN_ERR_CODE                = 10011;
    public static final int      SENSITIVE_ERR_CODE                  = 10012;

    public static final int      ERR_CODE_USER_NAME_DUPLICATE           = 10013;
    public static final int      ERR_CODE_USER_NAME_ILLEGAL_CHAR        = 10016;

    /**
     * These two constants share 20005, so an equality test matches either name, and a switch
     * cannot use both as case labels.
     */
    public static final int      FEED_CANOT_REPOSTED                    = 20005;
    public static final int      ORIGIN_FEED_DELETE_ERR_CODE            = 20005;
    public static final int      ORIGIN_TOPIC_DELETE_ERR_CODE           = 30002;
    public static final int      ERROR_INVALID_TOKEN                    = 50003;
    public static final int      LIKED_CODE                             = 20003;
    public static final int      SPAMMERED_CODE                         = 40002;

    /**
     * Follow-state codes come in pairs of "already followed" and "not followed" for topics and
     * users.
     */
    public static final int ERROR_TOPIC_FOCUSED     = 30001;
    public static final int ERROR_TOPIC_NOT_FOCUSED = 30005;
    public static final int ERROR_USER_FOCUSED      = 10007;
    public static final int ERROR_USER_NOT_FOCUSED      = 110000;
}
