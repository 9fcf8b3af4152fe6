/*
 * Names the social platforms used for login and sharing, each mapped to the lowercase key its
 * toString returns. convertEnum turns such a key back into a constant.
 */
package com.umeng.comm.core.beans;

import android.text.TextUtils;

/**
 * 社区平台接口相关的登录、分享功能
 */
public enum Source {
    SINA {
        @Override
        public String toString() {
            return "sina";
        }
    },
    QQ {
        @Override
        public String toString() {
            return "qq";
        }
    },
    WEIXIN {
        @Override
        public String toString() {
            // The key for WEIXIN is "wxsession", not "weixin", so convertEnum("weixin") returns
            // null.
            return "wxsession";
        }
    },

    RENREN {
        @Override
        public String toString() {
            return "renren";
        }
    },
    DOUBAN {
        @Override
        public String toString() {
            return "douban";
        }
    },
    QZONE {
        @Override
        public String toString() {
            return "qzone";
        }
    },
    TENCENT {
        @Override
        public String toString() {
            return "tencent";
        }
    },
    FACEBOOK {
        @Override
        public String toString() {
            return "facebook";
        }
    },
    TWITTER {
        @Override
        public String toString() {
            return "twitter";
        }
    },
    YIXIN {
        @Override
        public String toString() {
            return "yixin";
        }
    },
    INSTAGRAM {
        @Override
        public String toString() {
            return "instagram";
        }
    },
    TUMBLR {
        @Override
        public String toString() {
            return "tumblr";
        }
    },
    LINE {
        @Override
        public String toString() {
            return "line";
        }
    },
    KAKAO_TALK {
        @Override
        public String toString() {
            return "kakaotalk";
        }
    },
    FLICKR {
        @Override
        public String toString() {
            return "flickr";
        }
    };

    /**
     * Scans values in declaration order and returns the first constant whose toString equals the
     * name exactly. Null, empty or unmatched names, including a different case such as "QQ", give
     * null, so callers must handle a null result.
     */
    public static Source convertEnum(String sourceName) {
        if (TextUtils.isEmpty(sourceName))
            return null;
        for (Source source : Source.values()) {
            if (source.toString().equals(sourceName))
                return source;
        }

        return null;
    }
}
