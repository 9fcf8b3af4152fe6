/*
 * Maps platform identifier strings to enum constants. Each constant's toString returns its
 * identifier, and convertEnum scans all values for that identifier.
 */
package com.umeng.comm.core.beans;

import android.text.TextUtils;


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
            // WEIXIN reports "wxsession" rather than its own name, so only that exact string
            // converts back to it.
            return "wxsession";
        }
    },
    SELF_ACCOUNT {
        @Override
        public String toString() {
            return "self_account";
        }
    },
    OTHER {

        @Override
        public String toString() {
            return "other";
        }
    };

    /**
     * Null, empty, differently cased or unknown strings all yield OTHER, so the result is never
     * null.
     */
    public static Source convertEnum(String platform) {
        if (TextUtils.isEmpty(platform)) {
            return OTHER;
        }
        for (Source item : Source.values()) {
            if (item.toString().equals(platform)) {
                return item;
            }
        }
        return OTHER;
    }
}
